/*
 * Registers the serializable route_data player attachment under "routerelic", created from
 * RoutePlayerData's constructor and copied on death.
 */
package com.fentavik.RouteRelic.registry;

import com.fentavik.RouteRelic.route.RoutePlayerData;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Attachment type registry.
 */
public final class ModAttachmentTypes {
	public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
		DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "routerelic");

	public static final Supplier<AttachmentType<RoutePlayerData>> ROUTE_DATA =
		ATTACHMENT_TYPES.register(
			"route_data",
			() -> AttachmentType.serializable(RoutePlayerData::new)
				.copyOnDeath()
				.build()
		);

	private ModAttachmentTypes() {
	}

	/**
	 * Must be called with the mod event bus, or ROUTE_DATA never resolves.
	 */
	public static void register(IEventBus bus) {
		ATTACHMENT_TYPES.register(bus);
	}
}
