/*
 * Draws the player's last finished route into an existing map's pixel data. bakeLastRouteToMap
 * takes consecutive pairs of route points and converts their world X/Z to map pixels using the
 * map's center and scale. It draws each pair as a line, then adds a yellow cross for the anchor
 * when the anchor belongs to this map. Every write goes through setPixel, which ignores
 * coordinates outside the 128×128 grid. The map data is marked dirty only when some write actually
 * changed a pixel.
 */
package com.fentavik.RouteRelic.map;

import com.fentavik.RouteRelic.route.RoutePoint;
import com.fentavik.RouteRelic.route.RouteSession;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public final class RouteMapPainter {
    private static final int MAP_SIZE = 128;
    private static final int MAP_HALF = 64;

    private RouteMapPainter() {}

    public static boolean bakeLastRouteToMap(ItemStack mapStack, MapItemSavedData data, RouteSession session, String relicColor) {
        // At least two points are needed to form a segment, so empty or single-point routes return
        // false without touching the map.
        if (!session.hasFinishedRoute()) return false;
        List<RoutePoint> points = session.getLastFinishedPoints();
        if (points.size() < 2) return false;

        MapId id = mapStack.get(DataComponents.MAP_ID);
        if (id == null) return false;

        String finishedDim = session.getLastFinishedDimension();
        byte routeColor = getRouteMapColor(relicColor);
        byte anchorColor = MapColor.COLOR_YELLOW.getPackedId(MapColor.Brightness.HIGH);
        boolean changed = false;

        // Segments run between neighbouring points. A segment with either end in another dimension
        // is skipped, which leaves a gap where the route changed dimension.
        for (int i = 1; i < points.size(); i++) {
            RoutePoint prev = points.get(i - 1);
            RoutePoint cur = points.get(i);
            if (!finishedDim.equals(prev.dimension()) || !finishedDim.equals(cur.dimension())) continue;

            // Floor rather than a cast so that fractional negative coordinates land on the correct
            // block, for example -0.5 becomes block -1, not 0.
            int x0 = worldBlockToMapPixelX((int) Math.floor(prev.x()), data.centerX, data.scale);
            int y0 = worldBlockToMapPixelY((int) Math.floor(prev.z()), data.centerZ, data.scale);
            int x1 = worldBlockToMapPixelX((int) Math.floor(cur.x()), data.centerX, data.scale);
            int y1 = worldBlockToMapPixelY((int) Math.floor(cur.z()), data.centerZ, data.scale);
            // Segments lying wholly off the map are dropped before running Bresenham over possibly
            // long off-map stretches.
            if (!lineTouchesMap(x0, y0, x1, y1)) continue;
            changed |= drawLine(data, x0, y0, x1, y1, routeColor);
        }

        // The anchor is drawn only if it was set with this exact map's ID and in the same
        // dimension as the finished route.
        if (session.hasAnchor() && session.getAnchorMapId() == id.id() && session.getAnchorDimension().equals(finishedDim)) {
            BlockPos anchor = session.getAnchorPos();
            int px = worldBlockToMapPixelX(anchor.getX(), data.centerX, data.scale);
            int py = worldBlockToMapPixelY(anchor.getZ(), data.centerZ, data.scale);
            if (insideMap(px, py)) {
                // small cross marking the anchor
                changed |= setPixel(data, px, py, anchorColor);
                changed |= setPixel(data, px - 1, py, anchorColor);
                changed |= setPixel(data, px + 1, py, anchorColor);
                changed |= setPixel(data, px, py - 1, anchorColor);
                changed |= setPixel(data, px, py + 1, anchorColor);
            }
        }

        // Marking dirty only on a real change avoids re-saving map data that already held these
        // colours.
        if (changed) data.setDirty();
        return changed;
    }

    /**
     * Relic colour names map to the nearest map palette entry at normal brightness. Any
     * unrecognised name falls back to red.
     */
    private static byte getRouteMapColor(String relicColor) {
        MapColor mapColor = switch (relicColor) {
            case "white" -> MapColor.SNOW;
            case "orange" -> MapColor.COLOR_ORANGE;
            case "magenta" -> MapColor.COLOR_MAGENTA;
            case "light_blue" -> MapColor.COLOR_LIGHT_BLUE;
            case "yellow" -> MapColor.COLOR_YELLOW;
            case "lime" -> MapColor.COLOR_LIGHT_GREEN;
            case "pink" -> MapColor.COLOR_PINK;
            case "gray" -> MapColor.COLOR_GRAY;
            case "light_gray" -> MapColor.COLOR_LIGHT_GRAY;
            case "cyan" -> MapColor.COLOR_CYAN;
            case "purple" -> MapColor.COLOR_PURPLE;
            case "blue" -> MapColor.COLOR_BLUE;
            case "brown" -> MapColor.COLOR_BROWN;
            case "green" -> MapColor.COLOR_GREEN;
            case "red" -> MapColor.COLOR_RED;
            case "black" -> MapColor.COLOR_BLACK;
            default -> MapColor.COLOR_RED;
        };
        return mapColor.getPackedId(MapColor.Brightness.NORMAL);
    }

    /**
     * Each pixel covers 2^scale blocks, and the map center sits at pixel 64. For example, with
     * scale 1, centerX 0 and blockX -3, floorDiv(-3, 2) = -2, giving pixel 62. floorDiv keeps
     * negative offsets rounding toward negative infinity.
     */
    private static int worldBlockToMapPixelX(int blockX, int centerX, int mapScale) {
        int blocksPerPixel = 1 << mapScale;
        return MAP_HALF + Math.floorDiv(blockX - centerX, blocksPerPixel);
    }

    private static int worldBlockToMapPixelY(int blockZ, int centerZ, int mapScale) {
        int blocksPerPixel = 1 << mapScale;
        return MAP_HALF + Math.floorDiv(blockZ - centerZ, blocksPerPixel);
    }

    private static boolean insideMap(int x, int y) {
        return x >= 0 && x < MAP_SIZE && y >= 0 && y < MAP_SIZE;
    }

    // true if an endpoint is on the map or the segment's bounding box overlaps it
    private static boolean lineTouchesMap(int x0, int y0, int x1, int y1) {
        // Example: a segment from (-10, 50) to (200, 50) has neither end inside, but its box spans
        // x -10..200 at y 50, so it is still drawn and clipped pixel by pixel.
        return insideMap(x0, y0) || insideMap(x1, y1) || (Math.min(x0, x1) < MAP_SIZE && Math.max(x0, x1) >= 0 && Math.min(y0, y1) < MAP_SIZE && Math.max(y0, y1) >= 0);
    }

    // Bresenham line; pixels outside the map are skipped
    private static boolean drawLine(MapItemSavedData data, int x0, int y0, int x1, int y1, byte color) {
        boolean changed = false;
        int dx = Math.abs(x1 - x0);
        int dy = Math.abs(y1 - y0);
        int sx = x0 < x1 ? 1 : -1;
        int sy = y0 < y1 ? 1 : -1;
        // err tracks the offset from the ideal line. Each step moves along x, y or both, so the
        // loop always reaches (x1, y1) and terminates.
        int err = dx - dy;

        int x = x0;
        int y = y0;
        while (true) {
            changed |= setPixel(data, x, y, color);
            if (x == x1 && y == y1) break;
            int e2 = err * 2;
            if (e2 > -dy) { err -= dy; x += sx; }
            if (e2 < dx) { err += dx; y += sy; }
        }
        return changed;
    }

    private static boolean setPixel(MapItemSavedData data, int x, int y, byte color) {
        if (!insideMap(x, y)) return false;
        // The returned flag reports whether this pixel's colour changed. Callers OR these flags
        // together to decide whether to mark the map dirty.
        return data.updateColor(x, y, color);
    }
}
