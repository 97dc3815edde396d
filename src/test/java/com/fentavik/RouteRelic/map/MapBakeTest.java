/*
 * Tests the relic's map features through the test host. Using the relic on a block with a map in
 * the other hand sets a route anchor, and interacting with an item frame bakes the last finished
 * route and the anchor into the framed map's pixels. Each test starts with a player at the origin,
 * the relic in the main hand and a frame holding a scale-0 map centred on the origin, so world x
 * and z fall on pixel x + 64 and z + 64.
 */
package com.fentavik.RouteRelic.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentavik.RouteRelic.item.RouteRelicItem;
import com.fentavik.RouteRelic.route.RouteAccess;
import com.fentavik.RouteRelic.route.RouteSession;

import host.GameHost;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MapBakeTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    /**
     * A map pixel byte is a base colour index times four plus a shade from 0 to 3; these are the
     * values the bake is expected to write.
     */
    private static final byte RED = 28 << 2 | 1;
    private static final byte LIME = 19 << 2 | 1;
    private static final byte ANCHOR_YELLOW = 18 << 2 | 2;

    @TempDir
    Path serverDir;
    GameHost host;
    ServerLevel overworld;
    ServerPlayer player;
    ItemStack relic;
    ItemStack map;
    ItemFrame frame;

    @BeforeEach
    void setUp() {
        host = new GameHost(serverDir);
        overworld = host.level(GameHost.OVERWORLD);
        player = host.join(0, 64, 0);
        relic = GameHost.stack("routerelic:route_relic");
        player.setItemInHand(MAIN, relic);
        map = host.filledMap(overworld, 0, 0, 0);
        frame = new ItemFrame(overworld);
        frame.setItem(map, false);
    }

    private RouteSession session() {
        return RouteAccess.get(player).getSession();
    }

    /**
     * A ten-block route from (0, 0) to (10, 0), finished so that it can be baked.
     */
    private void walkRouteAlongX() {
        GameHost.useItem(player, MAIN);
        GameHost.walkTo(player, 10, 64, 0);
        GameHost.useItem(player, MAIN);
    }

    /**
     * The colour array is 128 by 128, stored row by row with the z offset as the row.
     */
    private static byte pixel(MapItemSavedData data, int x, int y) {
        return data.colors[x + y * 128];
    }

    @Test
    void rightClickOnBlockWithMapInOtherHandSetsTheAnchor() {
        player.setItemInHand(InteractionHand.OFF_HAND, map);
        GameHost.useOnBlock(player, MAIN, new BlockPos(5, 63, 5));
        assertEquals("Route anchor set", GameHost.lastMessage(player));
        assertTrue(session().hasAnchor());
        assertEquals(map.get(DataComponents.MAP_ID).id(), session().getAnchorMapId());
        assertEquals(GameHost.OVERWORLD, session().getAnchorDimension());
        assertEquals(new BlockPos(5, 63, 5), session().getAnchorPos());
        assertFalse(session().isTracking());

        // A filled map with no map id does not count as a map, so the same click toggles the route
        // instead.
        player.setItemInHand(InteractionHand.OFF_HAND, GameHost.stack("minecraft:filled_map"));
        GameHost.useOnBlock(player, MAIN, new BlockPos(5, 63, 5));
        assertEquals("Route started", GameHost.lastMessage(player));
    }

    @Test
    void interactingWithAFramedMapBakesTheRouteAndTheAnchor() {
        player.setItemInHand(InteractionHand.OFF_HAND, map);
        GameHost.useOnBlock(player, MAIN, new BlockPos(5, 63, 5));
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        walkRouteAlongX();

        PlayerInteractEvent event = GameHost.interactEntity(player, MAIN, frame);
        assertEquals("Route baked onto the map", GameHost.lastMessage(player));
        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.SUCCESS, event.getCancellationResult());
        MapItemSavedData data = overworld.getMapData(map.get(DataComponents.MAP_ID));
        // Route x 0 to 10 on z = 0 covers pixels 64 to 74 of row 64 in the undyed relic's red, and
        // pixel 75 stays untouched.
        for (int x = 64; x <= 74; x++) assertEquals(RED, pixel(data, x, 64));
        assertEquals(0, pixel(data, 75, 64));
        // The anchor at (5, 5) is a plus of five pixels centred on (69, 69); the diagonal (68, 68)
        // stays empty.
        for (int[] p : new int[][] {{69, 69}, {68, 69}, {70, 69}, {69, 68}, {69, 70}}) {
            assertEquals(ANCHOR_YELLOW, pixel(data, p[0], p[1]));
        }
        assertEquals(0, pixel(data, 68, 68));
        assertTrue(data.isDirty());
        // The frame ends up with a new stack that carries the same map id.
        assertNotSame(map, frame.getItem());
        assertEquals(map.get(DataComponents.MAP_ID), frame.getItem().get(DataComponents.MAP_ID));
    }

    @Test
    void aDyedRelicBakesInItsColourThroughTheSpecificInteraction() {
        RouteRelicItem.setRelicColor(relic, "lime");
        walkRouteAlongX();
        // The handler also answers EntityInteractSpecific on its own, which the host only posts
        // when EntityInteract was not cancelled.
        PlayerInteractEvent event = new PlayerInteractEvent.EntityInteractSpecific(player, MAIN, frame);
        MinecraftForge.EVENT_BUS.post(event);
        assertTrue(event.isCanceled());
        // Pixel (70, 64) is world x = 6 on the route.
        assertEquals(LIME, pixel(overworld.getMapData(map.get(DataComponents.MAP_ID)), 70, 64));
    }

    @Test
    void failedBakesSayWhyAndLeaveTheEventAlone() {
        ItemFrame emptyFrame = new ItemFrame(overworld);
        // No route has been finished yet, but the empty frame is reported first, so the frame is
        // checked before the route. Every failure leaves the event uncancelled.
        assertFalse(GameHost.interactEntity(player, MAIN, emptyFrame).isCanceled());
        assertEquals("This frame holds no map", GameHost.lastMessage(player));

        assertFalse(GameHost.interactEntity(player, MAIN, frame).isCanceled());
        assertEquals("No finished route to bake", GameHost.lastMessage(player));

        walkRouteAlongX();
        ItemStack lostMap = GameHost.stack("minecraft:filled_map");
        // Id 999 was never given data in the level.
        lostMap.set(DataComponents.MAP_ID, new MapId(999));
        frame.setItem(lostMap, false);
        assertFalse(GameHost.interactEntity(player, MAIN, frame).isCanceled());
        assertEquals("This map has no data", GameHost.lastMessage(player));

        // A map centred 10,000 blocks away cannot hold a route from (0, 0) to (10, 0).
        frame.setItem(host.filledMap(overworld, 10_000, 10_000, 0), false);
        assertFalse(GameHost.interactEntity(player, MAIN, frame).isCanceled());
        assertEquals("The route is not on this map", GameHost.lastMessage(player));
    }

    @Test
    void withoutTheRelicOrWithoutAFrameNothingHappens() {
        walkRouteAlongX();
        int shown = player.getShownMessages().size();
        // Neither another player as the target nor a dye in place of the relic cancels the event
        // or adds a message.
        assertFalse(GameHost.interactEntity(player, MAIN, host.join(1, 64, 1)).isCanceled());
        player.setItemInHand(MAIN, GameHost.stack("minecraft:red_dye"));
        assertFalse(GameHost.interactEntity(player, MAIN, frame).isCanceled());
        assertEquals(shown, player.getShownMessages().size());
    }
}
