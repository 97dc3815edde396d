/*
 * Tests route recording through the test host. A right-click in the air, or on a block without a
 * map, starts and stops a route, and ticks of a live server player add points and distance. The
 * tests also cover the unit stored on the relic, the 10,000-point cap, the PNGs written on stop,
 * and session data across saving and respawn. Each test starts with a player at (0, 64, 0) holding
 * the relic, and sessions are read through RouteAccess.
 */
package com.fentavik.RouteRelic.route;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentavik.RouteRelic.item.RouteRelicItem;

import host.GameHost;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RouteRecordingTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    @TempDir
    Path serverDir;
    GameHost host;
    ServerPlayer player;
    ItemStack relic;

    @BeforeEach
    void join() {
        host = new GameHost(serverDir);
        player = host.join(0, 64, 0);
        relic = GameHost.stack("routerelic:route_relic");
        player.setItemInHand(MAIN, relic);
    }

    private RouteSession session(Player who) {
        return RouteAccess.get(who).getSession();
    }

    /**
     * Starts at (0, 0), walks 5 blocks to (3, 4), stops and starts again there. This leaves a
     * two-point finished route and a new route holding its first point.
     */
    private void finishAFiveBlockRouteAndStartAnother() {
        GameHost.useItem(player, MAIN);
        GameHost.walkTo(player, 3, 64, 4);
        GameHost.useItem(player, MAIN);
        GameHost.useItem(player, MAIN);
    }

    @Test
    void rightClickStartsRecordsAndStopsWithDistance() {
        GameHost.useItem(player, MAIN);
        assertEquals("Route started", GameHost.lastMessage(player));
        // The half-block step adds no point: the start at (0, 0), then (3, 4) and (3, 10) make
        // three points, and 5 + 6 blocks give 11.0 m.
        GameHost.walkTo(player, 0.5, 64, 0.5);
        GameHost.walkTo(player, 3, 64, 4);
        GameHost.walkTo(player, 3, 64, 10);
        assertEquals(3, session(player).getPoints().size());
        GameHost.useItem(player, MAIN);
        assertEquals("Route stopped: 11.0 m", GameHost.lastMessage(player));
        assertFalse(session(player).isTracking());
    }

    @Test
    void rightClickOnBlockWithoutMapTogglesTheRoute() {
        GameHost.useOnBlock(player, MAIN, new BlockPos(1, 63, 1));
        assertEquals("Route started", GameHost.lastMessage(player));
        GameHost.walkTo(player, 3, 64, 4);
        GameHost.useOnBlock(player, MAIN, new BlockPos(1, 63, 1));
        assertEquals("Route stopped: 5.0 m", GameHost.lastMessage(player));
    }

    @Test
    void startTicksClientSideAndDeadOrRemovedPlayersRecordNothing() {
        GameHost.useItem(player, MAIN);
        player.setPos(5, 64, 0);
        // Start records one point, and a START-phase tick at a new position adds none.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        assertEquals(1, session(player).getPoints().size());

        // A dead player (health 0) and a discarded one add no point on their ticks.
        player.setHealth(0);
        GameHost.tick(player);
        assertEquals(1, session(player).getPoints().size());
        player.setHealth(20);
        player.discard();
        GameHost.tick(player);
        assertEquals(1, session(player).getPoints().size());

        // For a player in a client-side level, a tick after a five-block move still leaves only
        // the start point.
        Player client = new Player(new Level(GameHost.OVERWORLD, true), UUID.randomUUID());
        session(client).start(GameHost.OVERWORLD, client.position(), 0);
        GameHost.walkTo(client, 5, 64, 0);
        assertEquals(1, session(client).getPoints().size());
    }

    @Test
    void dimensionChangeRecordsAPointButNoDistance() {
        GameHost.useItem(player, MAIN);
        GameHost.walkTo(player, 3, 64, 4);
        // The move into the nether records (100, 70, 100) as point 2 without adding distance. The
        // 5 blocks before it and the 6 after it give 11.0 m.
        player.setLevel(host.level("minecraft:the_nether"));
        GameHost.walkTo(player, 100, 70, 100);
        GameHost.walkTo(player, 100, 70, 106);
        List<RoutePoint> points = session(player).getPoints();
        assertEquals("minecraft:the_nether", points.get(2).dimension());
        GameHost.useItem(player, MAIN);
        assertEquals("Route stopped: 11.0 m", GameHost.lastMessage(player));
    }

    @Test
    void theTickAfterTenThousandPointsStopsTracking() {
        GameHost.useItem(player, MAIN);
        // The start's point plus 9,999 one-block walks reach exactly 10,000 points. The next tick
        // stops tracking, and later ticks add nothing.
        for (int i = 1; i < 10_000; i++) GameHost.walkTo(player, i, 64, 0);
        assertEquals(10_000, session(player).getPoints().size());
        GameHost.walkTo(player, 10_000, 64, 0);
        assertEquals("Route point limit reached: tracking stopped", GameHost.lastMessage(player));
        assertFalse(session(player).isTracking());
        GameHost.walkTo(player, 10_001, 64, 0);
        assertEquals(10_000, session(player).getPoints().size());
    }

    @Test
    void sneakUseSwitchesTheUnitUsedByStopMessageAndTooltip() {
        assertTrue(GameHost.tooltip(relic).contains("Unit: Metric"));
        player.setShiftKeyDown(true);
        // The unit is stored on the relic stack, so the tooltip of that same stack shows the
        // change.
        GameHost.useItem(player, MAIN);
        assertEquals("Distance unit: Blocks", GameHost.lastMessage(player));
        assertTrue(GameHost.tooltip(relic).contains("Unit: Blocks"));
        player.setShiftKeyDown(false);
        GameHost.useItem(player, MAIN);
        GameHost.walkTo(player, 3, 64, 4);
        GameHost.useItem(player, MAIN);
        // With blocks as the unit, the same five blocks read 5.0 blocks instead of 5.0 m.
        assertEquals("Route stopped: 5.0 blocks", GameHost.lastMessage(player));
        player.setShiftKeyDown(true);
        GameHost.useItem(player, MAIN);
        assertEquals("Distance unit: Metric", GameHost.lastMessage(player));
    }

    @Test
    void sneakUseOnBlockResetsLiveRouteAndAnchorButKeepsTheFinishedOne() {
        finishAFiveBlockRouteAndStartAnother();
        session(player).setAnchor(0, "anchor", GameHost.OVERWORLD, new BlockPos(1, 2, 3));
        player.setShiftKeyDown(true);
        // Sneak-use on a block clears the live route's points and the anchor, but keeps the
        // two-point finished route.
        GameHost.useOnBlock(player, MAIN, BlockPos.ZERO);
        assertEquals("Route reset", GameHost.lastMessage(player));
        RouteSession session = session(player);
        assertFalse(session.isTracking() || session.hasAnchor() || !session.getPoints().isEmpty());
        assertEquals(2, session.getLastFinishedPoints().size());
    }

    @Test
    void stoppingWritesARoutePngAndKeepsTheNewestThree() throws Exception {
        Path dir = serverDir.resolve("routerelic/routes/" + player.getUUID());
        GameHost.useItem(player, MAIN);
        GameHost.useItem(player, MAIN);
        // A route stopped with only its start point writes no PNG and does not even create the
        // folder.
        assertFalse(Files.exists(dir));

        for (int stop = 1; stop <= 4; stop++) {
            GameHost.useItem(player, MAIN);
            GameHost.walkTo(player, 0, 64, 100);
            GameHost.walkTo(player, 100, 64, 100);
            GameHost.useItem(player, MAIN);
            player.setPos(0, 64, 0);
            // The 20 ms pause separates the four stops in time. The newest is read as the last
            // file in name order, and only three files are kept.
            Thread.sleep(20);
        }
        List<Path> pngs = list(dir);
        assertEquals(3, pngs.size());
        BufferedImage image = ImageIO.read(pngs.get(pngs.size() - 1).toFile());
        assertEquals(512, image.getWidth());
        assertEquals(512, image.getHeight());
        // The route spans 100 blocks on each axis, drawn into 464 pixels between 24-pixel margins.
        // The start (0, 0) lands at (24, 24), the stop (100, 100) at (488, 488), and the first leg
        // along z passes (24, 256).
        assertEquals(0xFF50FF78, image.getRGB(24, 24));
        assertEquals(0xFFFFD74A, image.getRGB(488, 488));
        assertEquals(0xFFFF3C3C, image.getRGB(24, 256));
    }

    /**
     * Files are returned in name order, and the stream is closed because Files.list keeps the
     * directory open.
     */
    private static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> files = Files.list(dir)) {
            return files.sorted().toList();
        }
    }

    @Test
    void tooltipShowsUsageColourOnceSetAndUnit() {
        assertEquals(List.of("Right-click: start or stop a route",
                "Sneak + right-click: switch the distance unit; on a block: reset the route",
                "Right-click a block with a map in the other hand: set the map anchor",
                "Right-click a framed map: bake the last route onto it",
                "Unit: Metric"), GameHost.tooltip(relic));
        RouteRelicItem.setRelicColor(relic, "light_blue");
        // Once a colour is set, its line goes in before the unit line, at index 4.
        assertEquals("Colour: Light Blue", GameHost.tooltip(relic).get(4));
    }

    @Test
    void routeDataSurvivesSavingAndRespawn() {
        finishAFiveBlockRouteAndStartAnother();
        player.setLevel(host.level("minecraft:the_nether"));
        GameHost.walkTo(player, 8, 64, 4);
        session(player).setAnchor(7, "anchor", GameHost.OVERWORLD, new BlockPos(1, 2, 3));

        // The session comes only from serialized capabilities copied into a new player with the
        // same UUID.
        ServerPlayer loaded = host.saveAndRejoin(player);
        RouteSession session = session(loaded);
        assertTrue(session.isTracking());
        assertEquals("minecraft:the_nether", session.getPoints().get(1).dimension());
        assertEquals(new BlockPos(1, 2, 3), session.getAnchorPos());
        assertEquals(7, session.getAnchorMapId());
        assertEquals(5.0, session.getLastFinishedDistance());
        // The rejoined player starts in the overworld, so it is put back in the nether. The move
        // from (8, 4) to (8, 10) adds 6 blocks, and the earlier jump into the nether added none.
        loaded.setLevel(host.level("minecraft:the_nether"));
        GameHost.walkTo(loaded, 8, 64, 10);
        assertEquals(6.0, session.getTotalDistance());

        // Respawn posts the Clone event, and the live route's three points and the finished
        // route's two carry over.
        ServerPlayer respawned = host.respawn(loaded);
        assertEquals(3, session(respawned).getPoints().size());
        assertEquals(2, session(respawned).getLastFinishedPoints().size());
    }
}
