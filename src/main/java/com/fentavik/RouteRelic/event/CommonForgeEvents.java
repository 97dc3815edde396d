/*
 * Forge event handlers that connect each player's route data to gameplay. A route-data capability
 * is attached to every player entity and copied over when the player is cloned. At the end of each
 * server tick, a tracking session tries to record the player's position, and each added point is
 * forwarded to the Atlas integration with the held relic's color. The session is stopped once it
 * holds the point cap. Using a relic on a framed map paints the last finished route onto it, and
 * shift-left-clicking a block with a relic and an Atlas item deletes the Atlas route.
 */
package com.fentavik.RouteRelic.event;

import com.fentavik.RouteRelic.RouteRelicMod;
import com.fentavik.RouteRelic.integration.atlas.AtlasIntegration;
import com.fentavik.RouteRelic.item.RouteRelicItem;
import com.fentavik.RouteRelic.map.RouteMapPainter;
import com.fentavik.RouteRelic.route.RouteAccess;
import com.fentavik.RouteRelic.route.RouteCapability;
import com.fentavik.RouteRelic.route.RoutePlayerDataProvider;
import com.fentavik.RouteRelic.route.RouteSession;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = RouteRelicMod.MOD_ID)
public class CommonForgeEvents {
    /**
     * Passed to RouteSession.tryAddPoint as its step argument on every tracked tick.
     */
    private static final double MIN_ROUTE_STEP = 0.75;
    /**
     * The cap is checked before a point is added, so a session can hold exactly this many points
     * and is stopped on the following tick.
     */
    private static final int MAX_POINTS = 10_000;

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players get route data; the capability is keyed as routerelic:route_data, and the
        // provider's invalidate runs when the entity's capabilities are invalidated.
        if (event.getObject() instanceof Player) {
            RoutePlayerDataProvider provider = new RoutePlayerDataProvider();
            event.addCapability(ResourceLocation.fromNamespaceAndPath(RouteRelicMod.MOD_ID, "route_data"), provider);
            event.addListener(provider::invalidate);
        }
    }

    @SubscribeEvent
    public static void playerClone(PlayerEvent.Clone event) {
        // The old player's capabilities are already invalidated by the time Clone fires, so they
        // are revived just long enough to read them, then invalidated again once the data has been
        // copied.
        event.getOriginal().reviveCaps();
        event.getOriginal().getCapability(RouteCapability.ROUTE_DATA).ifPresent(oldStore ->
                event.getEntity().getCapability(RouteCapability.ROUTE_DATA).ifPresent(newStore ->
                        newStore.copyFrom(oldStore)
                )
        );
        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, and only on the logical server, so client ticks
        // never modify route data.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.level().isClientSide) return;
        if (event.player.isRemoved() || event.player.isDeadOrDying()) return;

        var dataOptional = RouteAccess.getOptional(event.player);
        if (dataOptional.isEmpty()) return;

        RouteSession session = dataOptional.get().getSession();
        // A player with no capability, or whose session is not tracking, is skipped without any
        // further work.
        if (!session.isTracking()) return;


        if (session.getPoints().size() >= MAX_POINTS) {
            session.stop();

            // The in-memory Atlas state is cleared and its dot ids are stored. No end marker is
            // placed and onRouteStop is not called.
            if (event.player instanceof ServerPlayer serverPlayerForLimit) {
                AtlasIntegration.clearRealtimeState(serverPlayerForLimit);
            }

            // The true flag shows the message in the action bar rather than in chat.
            event.player.displayClientMessage(
                    Component.translatable("message.routerelic.route_limit"),
                    true
            );
            return;
        }

        // The dimension is stored as its id string, for example "minecraft:overworld", and the
        // point is stamped with the level's game time. The Atlas gets an update only when this
        // call reports that a point was actually recorded.
        boolean added = session.tryAddPoint(
                event.player.level().dimension().location().toString(),
                event.player.position(),
                event.player.level().getGameTime(),
                MIN_ROUTE_STEP
        );

        // Atlas Integration: only write markers if Antique Atlas exists.
        // If Atlas is not installed, Route Relic still works normally.
        if (added && event.player instanceof ServerPlayer serverPlayer) {
            // The color is read from whatever relic is held right now. The Atlas side still
            // prefers a color stored when the route started, and it turns "default" into red.
            String routeColor = getHeldRelicColor(serverPlayer);
            AtlasIntegration.onRoutePoint(
                    serverPlayer,
                    session,
                    routeColor
            );
        }
    }

    /**
     * The main hand wins when both hands hold a relic; "default" is returned when neither does.
     */
    private static String getHeldRelicColor(Player player) {
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();

        if (main.getItem() instanceof RouteRelicItem) {
            return RouteRelicItem.getRelicColor(main);
        }

        if (off.getItem() instanceof RouteRelicItem) {
            return RouteRelicItem.getRelicColor(off);
        }

        return "default";
    }

    /**
     * Both entity-interaction variants are sent to the same handler, and the handler cancels the
     * event only after a successful bake.
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        handleFrameMapBake(event.getEntity(), event.getTarget(), event.getItemStack(), event);
    }

    @SubscribeEvent
    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        handleFrameMapBake(event.getEntity(), event.getTarget(), event.getItemStack(), event);
    }

    /**
     * The event is cancelled only after the route has been deleted, so every other left click,
     * including sneaking ones, still mines or attacks as usual.
     */
    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        Player player = event.getEntity();

        if (player.level().isClientSide) return;

        // Normal shift-left-click/mining must still work.
        // Only Shift + Left Click while holding Route Relic + Antique Atlas deletes the Atlas route.
        if (!player.isShiftKeyDown()) return;

        if (!(player instanceof ServerPlayer serverPlayer)) return;

        boolean holdingRouteRelic =
                player.getMainHandItem().getItem() instanceof RouteRelicItem ||
                        player.getOffhandItem().getItem() instanceof RouteRelicItem;

        if (!holdingRouteRelic) return;

        // The Atlas check also returns false when Antique Atlas is not loaded, so without it this
        // gesture does nothing.
        if (!AtlasIntegration.hasAtlasInHands(player)) return;

        AtlasIntegration.deleteRoute(serverPlayer);

        player.displayClientMessage(
                Component.literal("Atlas route deleted").withStyle(ChatFormatting.RED),
                true
        );

        event.setCanceled(true);
    }

    /**
     * The checks run in a fixed order (server side, relic held, target is a frame, frame holds a
     * map, capability present, finished route present, map data present), and each failed check
     * except the server-side, relic, frame and capability ones shows its own action-bar message.
     */
    private static void handleFrameMapBake(Player player, Entity target, ItemStack held, PlayerInteractEvent event) {
        if (player.level().isClientSide) return;
        if (!(held.getItem() instanceof RouteRelicItem)) return;
        if (!(target instanceof ItemFrame frame)) return;

        ItemStack framed = frame.getItem();
        if (framed.isEmpty() || !(framed.getItem() instanceof MapItem)) {
            player.displayClientMessage(Component.translatable("message.routerelic.frame_has_no_map"), true);
            return;
        }

        var dataOptional = RouteAccess.getOptional(player);
        if (dataOptional.isEmpty()) return;
        RouteSession session = dataOptional.get().getSession();

        // Only a finished route can be baked, not the one currently being tracked.
        if (!session.hasFinishedRoute()) {
            player.displayClientMessage(Component.translatable("message.routerelic.no_finished_route"), true);
            return;
        }

        // The saved data can be null when the map's id has no data in this level.
        MapItemSavedData mapData = MapItem.getSavedData(framed, player.level());
        if (mapData == null) {
            player.displayClientMessage(Component.translatable("message.routerelic.map_data_missing"), true);
            return;
        }

        String relicColor = RouteRelicItem.getRelicColor(held);
        // The relic being used picks the paint color; a false result is reported with the
        // route_not_on_this_map message.
        boolean baked = RouteMapPainter.bakeLastRouteToMap(framed, mapData, session, relicColor);
        if (baked) {
            // Marking the data dirty makes the painted pixels get saved with the map.
            mapData.setDirty();
            // Putting a copy of the stack back into the frame refreshes the frame's item, and the
            // true flag also updates neighbouring blocks.
            frame.setItem(framed.copy(), true);
            player.displayClientMessage(Component.translatable("message.routerelic.route_baked_to_map"), true);
            // Cancelling with SUCCESS stops the vanilla frame interaction, such as rotating the
            // map, from also running.
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
        } else {
            player.displayClientMessage(Component.translatable("message.routerelic.route_not_on_this_map"), true);
        }
    }
}
