/*
 * Drives the relic with the Antique Atlas integration marked as loaded and reads the atlas's
 * global overworld markers to check route dots, end and anchor markers, the saved route-id storage
 * and deletion by sneak left-click. Each test starts with a relic in the main hand of a player at
 * x = -0.5, z = -0.5, so walking along x to a value v covers v + 0.5 blocks. Markers belong to the
 * level, so markers() holds every player's markers in placement order.
 */
package com.fentavik.RouteRelic.integration.atlas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentavik.RouteRelic.item.RouteRelicItem;

import host.GameHost;

import hunternif.mc.api.AtlasAPI;
import hunternif.mc.api.MarkerAPI.Marker;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AtlasIntegrationTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    private static final InteractionHand OFF = InteractionHand.OFF_HAND;

    @TempDir
    Path serverDir;
    GameHost host;
    ServerLevel level;
    ServerPlayer player;
    ItemStack relic;

    @BeforeEach
    void setUp() {
        host = new GameHost(serverDir);
        GameHost.installAtlas(true);
        level = host.level(GameHost.OVERWORLD);
        player = host.join(-0.5, 64, -0.5);
        relic = GameHost.stack("routerelic:route_relic");
        player.setItemInHand(MAIN, relic);
    }

    /**
     * The loaded flag that installAtlas sets lives in the process-wide mod list, so it is cleared
     * after each test to keep it out of later tests.
     */
    @AfterEach
    void uninstall() {
        GameHost.installAtlas(false);
    }

    private List<Marker> markers() {
        return AtlasAPI.getMarkerAPI().getGlobalMarkers(level);
    }

    private List<String> markerTypes() {
        return markers().stream().map(marker -> marker.type().toString()).toList();
    }

    /**
     * Starts a route, takes one tick at each x along z = -0.5 and stops, leaving a finished route
     * behind.
     */
    private void walkRoute(double... xs) {
        GameHost.useItem(player, MAIN);
        for (double x : xs) GameHost.walkTo(player, x, 64, -0.5);
        GameHost.useItem(player, MAIN);
    }

    /**
     * Sneak is held only for this one click, so later uses in the same test are plain uses.
     */
    private void sneakLeftClick(boolean expectCancelled) {
        player.setShiftKeyDown(true);
        assertEquals(expectCancelled, GameHost.leftClickBlock(player).isCanceled());
        player.setShiftKeyDown(false);
    }

    @Test
    void withoutAtlasNoMarkerIsPlacedAndSneakUseTogglesTheUnit() {
        GameHost.installAtlas(false);
        // From x = -0.5 to 29.5 is 30 blocks, hence 30.0 m.
        walkRoute(29.5);
        assertEquals("Route stopped: 30.0 m", GameHost.lastMessage(player));
        assertTrue(markers().isEmpty());
        player.setShiftKeyDown(true);
        GameHost.useItem(player, MAIN);
        assertEquals("Distance unit: Blocks", GameHost.lastMessage(player));
    }

    @Test
    void dotsEveryTwelveBlocksInTheColourFixedAtStart() {
        RouteRelicItem.setRelicColor(relic, "lime");
        GameHost.useItem(player, MAIN);
        GameHost.walkTo(player, 10, 64, -0.5);
        assertTrue(markers().isEmpty());
        GameHost.walkTo(player, 29.5, 64, -0.5);
        // The colour changes mid-route, yet every dot stays lime, because the colour is taken when
        // the route starts.
        RouteRelicItem.setRelicColor(relic, "blue");
        GameHost.walkTo(player, 41.5, 90, -0.5);
        assertEquals(List.of("routerelic:route_dot_lime", "routerelic:route_dot_lime", "routerelic:route_dot_lime"), markerTypes());
        assertEquals(List.of(14, 29, 41), markers().stream().map(Marker::x).toList());
        // z = -0.5 is stored as -1, so block coordinates are floored rather than truncated toward
        // zero.
        assertEquals(-1, markers().get(0).z());

        ServerPlayer other = host.join(0, 64, 0);
        other.setItemInHand(MAIN, GameHost.stack("routerelic:route_relic"));
        // A second player with an undyed relic adds the fourth marker after 12 blocks, which shows
        // that undyed dots are red.
        GameHost.useItem(other, MAIN);
        GameHost.walkTo(other, 12, 64, 0);
        assertEquals("routerelic:route_dot_red", markerTypes().get(3));
    }

    @Test
    void stopPlacesTheEndMarkerAndStoresTheRouteIds() {
        // The stop at (23.5, -0.5) puts the end marker at the floored position (23, -1).
        walkRoute(11.5, 23.5);
        Marker end = markers().get(markers().size() - 1);
        assertEquals("antiqueatlas:red_x_small", end.type().toString());
        assertEquals("Route End", end.label());
        assertEquals(23, end.x());
        assertEquals(-1, end.z());

        // The saved entry holds the player's UUID and a Routes list whose Ids array lists the
        // route's marker ids in placement order, the end marker included.
        CompoundTag saved = AtlasMarkerStorage.get(level).save(new CompoundTag(), null);
        CompoundTag entry = saved.getList("Players", Tag.TAG_COMPOUND).getCompound(0);
        assertEquals(player.getUUID(), entry.getUUID("Player"));
        int[] ids = entry.getList("Routes", Tag.TAG_COMPOUND).getCompound(0).getIntArray("Ids");
        assertEquals(markers().stream().map(Marker::id).toList(), Arrays.stream(ids).boxed().toList());
    }

    @Test
    void storedRoutesSurviveARestartNewestDeletedFirst() {
        // From -0.5 to 12 the first route leaves one dot and its end marker, which is why the
        // first two markers are taken as that route.
        walkRoute(12);
        walkRoute(-12);
        List<Integer> firstRoute = markers().subList(0, 2).stream().map(Marker::id).toList();
        // After the restart, each sneak left-click with an atlas removes one whole route, newest
        // first.
        level.restart();

        player.setItemInHand(OFF, GameHost.stack("antiqueatlas:antique_atlas"));
        sneakLeftClick(true);
        assertEquals("Atlas route deleted", GameHost.lastMessage(player));
        assertEquals(firstRoute, markers().stream().map(Marker::id).toList());
        sneakLeftClick(true);
        assertTrue(markers().isEmpty());
    }

    @Test
    void theOlderSingleIdsFormLoadsAndBrokenEntriesAreDropped() {
        Marker a = AtlasAPI.getMarkerAPI().putGlobalMarker(level, true, ResourceLocation.parse("antiqueatlas:google"), Component.empty(), 0, 0);
        // Three raw entries: the older form with Ids directly on the player entry, a player whose
        // only route has no ids, and ids with no player. Only the first survives loading.
        CompoundTag legacy = new CompoundTag();
        legacy.putUUID("Player", player.getUUID());
        legacy.putIntArray("Ids", new int[] {a.id()});
        CompoundTag empty = new CompoundTag();
        empty.putUUID("Player", UUID.randomUUID());
        ListTag emptyRoutes = new ListTag();
        emptyRoutes.add(new CompoundTag());
        empty.put("Routes", emptyRoutes);
        CompoundTag anonymous = new CompoundTag();
        anonymous.putIntArray("Ids", new int[] {7});
        ListTag players = new ListTag();
        players.add(legacy);
        players.add(empty);
        players.add(anonymous);
        CompoundTag file = new CompoundTag();
        file.put("Players", players);
        level.getDataStorage().files.put("routerelic_atlas_markers", file);

        ListTag loaded = AtlasMarkerStorage.get(level).save(new CompoundTag(), null).getList("Players", Tag.TAG_COMPOUND);
        assertEquals(1, loaded.size());
        player.setItemInHand(OFF, GameHost.stack("antiqueatlas:antique_atlas"));
        // Deleting removes the marker named by the older entry, so its ids were read as one route.
        sneakLeftClick(true);
        assertTrue(markers().isEmpty());
    }

    @Test
    void deleteNeedsSneakTheRelicAndAnAtlasAndTakesTheActiveRouteFirst() {
        // A finished route (a dot and an end marker), then an active route whose 24 blocks from x
        // = 12 to 36 add two dots: four markers in all.
        walkRoute(12);
        GameHost.useItem(player, MAIN);
        GameHost.walkTo(player, 36, 64, -0.5);
        assertEquals(4, markers().size());

        // The cancelled flag shows whether deletion ran. A plain click, a sneak click without an
        // atlas, and a sneak click with the atlas but no relic in the main hand all leave it off.
        assertFalse(GameHost.leftClickBlock(player).isCanceled());
        sneakLeftClick(false);
        player.setItemInHand(OFF, GameHost.stack("antiqueatlas:antique_atlas"));
        player.setItemInHand(MAIN, ItemStack.EMPTY);
        sneakLeftClick(false);
        assertEquals(4, markers().size());

        player.setItemInHand(MAIN, relic);
        // The active route's two dots go first, then the finished route's two markers.
        sneakLeftClick(true);
        assertEquals(2, markers().size());
        sneakLeftClick(true);
        assertTrue(markers().isEmpty());
    }

    @Test
    void sneakUseWithAnAtlasPlacesTheAnchorMarkerInsteadOfSwitchingTheUnit() {
        player.setItemInHand(OFF, GameHost.stack("antiqueatlas:antique_atlas"));
        player.setPos(5.5, 64, -3.2);
        player.setShiftKeyDown(true);
        GameHost.useItem(player, MAIN);
        assertEquals("Route anchor set", GameHost.lastMessage(player));
        Marker anchor = markers().get(0);
        assertEquals("antiqueatlas:google", anchor.type().toString());
        assertEquals("Route Anchor", anchor.label());
        // Position (5.5, -3.2) becomes (5, -4), since both coordinates are floored.
        assertEquals(List.of(5, -4), List.of(anchor.x(), anchor.z()));
        // With an atlas in the other hand, sneak-use sets the anchor and leaves the unit
        // unchanged.
        assertEquals("metric", RouteRelicItem.getDistanceUnit(relic));
    }

    @Test
    void reachingThePointCapPlacesNoEndMarkerAndKeepsTheCappedRouteDeletable() {
        walkRoute(12);
        List<Integer> firstRoute = markers().stream().map(Marker::id).toList();
        // Start records a point at x = 12, and the walks to x = 1 through 9,999 fill the
        // 10,000-point cap, so the walk to 10,000 is the tick that stops tracking.
        GameHost.useItem(player, MAIN);
        for (int i = 1; i <= 10_000; i++) GameHost.walkTo(player, i, 64, -0.5);
        assertEquals("Route point limit reached: tracking stopped", GameHost.lastMessage(player));
        assertFalse(markerTypes().subList(2, markers().size()).contains("antiqueatlas:red_x_small"));

        player.setItemInHand(OFF, GameHost.stack("antiqueatlas:antique_atlas"));
        sneakLeftClick(true);
        // The capped route is still stored, so one deletion removes it and leaves exactly the
        // first route.
        assertEquals(firstRoute, markers().stream().map(Marker::id).toList());
    }
}
