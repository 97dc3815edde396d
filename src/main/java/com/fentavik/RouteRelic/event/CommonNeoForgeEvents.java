/*
 * Records and uses player routes on the server through NeoForge event handlers. Each player tick
 * adds the player's position to their tracking RouteSession, stops tracking at a point cap and
 * passes each added point to AtlasIntegration with the held relic's color. Using a relic on an
 * item frame that holds a map bakes the last finished route onto that map. Shift-left-clicking a
 * block while holding a relic and an atlas deletes the atlas route.
 */
package com.fentavik.RouteRelic.event;

import com.fentavik.RouteRelic.integration.atlas.AtlasIntegration;
import com.fentavik.RouteRelic.item.RouteRelicItem;
import com.fentavik.RouteRelic.map.RouteMapPainter;
import com.fentavik.RouteRelic.route.RouteAccess;
import com.fentavik.RouteRelic.route.RouteSession;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "routerelic")
public final class CommonNeoForgeEvents {
	/**
	 * Minimum step handed to tryAddPoint on each tick; the session decides whether the new
	 * position is far enough to become a point.
	 */
	private static final double MIN_ROUTE_STEP = 0.75D;
	/**
	 * Point cap checked before each add; reaching it ends tracking instead of adding.
	 */
	private static final int MAX_POINTS = 10000;

	private CommonNeoForgeEvents() {
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player player = event.getEntity();
		// Only the server copy of the player records points, so each tick is counted once.
		if (player.level().isClientSide()) {
			return;
		}
		if (player.isRemoved() || player.isDeadOrDying()) {
			return;
		}

		RouteSession session = RouteAccess.get(player).getSession();
		if (!session.isTracking()) {
			return;
		}

		// At the cap the session is stopped and the atlas realtime state is cleared before the
		// player is told, so no later tick adds more points.
		if (session.getPoints().size() >= MAX_POINTS) {
			session.stop();
			if (player instanceof ServerPlayer serverPlayer) {
				AtlasIntegration.clearRealtimeState(serverPlayer);
			}
			player.displayClientMessage(Component.translatable("message.routerelic.route_limit"), true);
			return;
		}

		// The dimension is stored as its resource location string, such as "minecraft:overworld",
		// with the position and game time.
		boolean addedPoint = session.tryAddPoint(player.level().dimension().location().toString(),
			player.position(), player.level().getGameTime(), MIN_ROUTE_STEP);
		// The atlas is updated only when the session actually accepted a point, not on every tick.
		if (addedPoint && player instanceof ServerPlayer serverPlayer) {
			AtlasIntegration.onRoutePoint(serverPlayer, session, getHeldRelicColor(player));
		}
	}

	/**
	 * The main hand wins when both hands hold relics; "default" is returned when neither does.
	 */
	private static String getHeldRelicColor(Player player) {
		ItemStack mainHand = player.getMainHandItem();
		ItemStack offHand = player.getOffhandItem();
		if (mainHand.getItem() instanceof RouteRelicItem) {
			return RouteRelicItem.getRelicColor(mainHand);
		}
		if (offHand.getItem() instanceof RouteRelicItem) {
			return RouteRelicItem.getRelicColor(offHand);
		}
		return "default";
	}

	@SubscribeEvent
	public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
		// Both entity interaction events go through tryBake; the event is cancelled only after a
		// successful bake.
		tryBake(event.getEntity(), event.getTarget(), event.getItemStack(), () -> event.setCanceled(true));
	}

	@SubscribeEvent
	public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
		tryBake(event.getEntity(), event.getTarget(), event.getItemStack(), () -> event.setCanceled(true));
	}

	@SubscribeEvent
	public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
		Player player = event.getEntity();
		if (player.level().isClientSide()) {
			return;
		}
		// Deletion needs sneaking, a ServerPlayer, a relic in either hand and an atlas in hand,
		// checked in that order.
		if (!player.isShiftKeyDown()) {
			return;
		}
		if (!(player instanceof ServerPlayer serverPlayer)) {
			return;
		}

		boolean hasRelic = player.getMainHandItem().getItem() instanceof RouteRelicItem
			|| player.getOffhandItem().getItem() instanceof RouteRelicItem;
		if (!hasRelic) {
			return;
		}

		// Only delete if Atlas is in hands (pair Atlas + Route Relic)
		if (!AtlasIntegration.hasAtlasInHands(player)) {
			return;
		}

		AtlasIntegration.deleteRoute(serverPlayer);
		player.displayClientMessage(Component.literal("Atlas route deleted")
				.withStyle(ChatFormatting.RED),
			true);
		// Cancelling stops further handling of this left click.
		event.setCanceled(true);
	}

	/**
	 * Each failed check returns early, and the three later failures also show the player a
	 * message; the interaction is cancelled only when baking succeeds.
	 */
	private static void tryBake(Player player, Entity target, ItemStack held, Runnable cancelAction) {
		if (player.level().isClientSide()) {
			return;
		}
		if (!(held.getItem() instanceof RouteRelicItem)) {
			return;
		}
		if (!(target instanceof ItemFrame frame)) {
			return;
		}

		ItemStack framed = frame.getItem();
		if (framed.isEmpty() || !(framed.getItem() instanceof MapItem)) {
			player.displayClientMessage(Component.translatable("message.routerelic.frame_has_no_map"), true);
			return;
		}

		RouteSession session = RouteAccess.get(player).getSession();
		if (!session.hasFinishedRoute()) {
			player.displayClientMessage(Component.translatable("message.routerelic.no_finished_route"), true);
			return;
		}

		// Null means the framed map has no saved data on this level.
		MapItemSavedData mapData = MapItem.getSavedData(framed, player.level());
		if (mapData == null) {
			player.displayClientMessage(Component.translatable("message.routerelic.map_data_missing"), true);
			return;
		}

		String relicColor = RouteRelicItem.getRelicColor(held);
		boolean baked = RouteMapPainter.bakeLastRouteToMap(framed, mapData, session, relicColor);
		if (baked) {
			// Marking the map data dirty makes the painted route get saved.
			mapData.setDirty();
			// Putting a copy of the stack back into the frame refreshes the framed item after the
			// bake.
			frame.setItem(framed.copy(), true);
			player.displayClientMessage(Component.translatable("message.routerelic.route_baked_to_map"), true);
			cancelAction.run();
		} else {
			player.displayClientMessage(Component.translatable("message.routerelic.route_not_on_this_map"), true);
		}
	}
}
