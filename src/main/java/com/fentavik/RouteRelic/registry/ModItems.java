/*
 * Registers the relic item under the routerelic namespace through a Forge deferred register. The
 * item is described only by a supplier, and register hooks the deferred register to the given bus,
 * so the supplier runs and the item is added when that bus fires its registry event.
 */
package com.fentavik.RouteRelic.registry;

import com.fentavik.RouteRelic.item.RouteRelicItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "routerelic");

    /**
     * Registered as routerelic:route_relic.
     */
    public static final RegistryObject<Item> ROUTE_RELIC =
            ITEMS.register("route_relic", () -> new RouteRelicItem(new Item.Properties()));

    private ModItems() {
    }

    /**
     * This must get the mod event bus, or the item is never registered.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
