/*
 * Converts a player's route session to and from an NBT compound. save reads every session field
 * through its getters into flat keys, plus nested tags for the anchor position and the two point
 * lists. load reads the same keys back and hands them all to the session's loadRaw in a single
 * call. Both directions must use identical key names. A key missing on load reads as its type's
 * default (false, 0, empty string or empty list), so partial data still loads.
 */
package com.fentavik.RouteRelic.route;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public final class RouteNbt {
    private RouteNbt() {
    }

    public static CompoundTag save(RoutePlayerData data) {
        CompoundTag root = new CompoundTag();
        RouteSession session = data.getSession();
        root.putBoolean("Tracking", session.isTracking());
        root.putDouble("TotalDistance", session.getTotalDistance());
        root.putString("CurrentDimension", session.getCurrentDimension());
        root.putBoolean("HasAnchor", session.hasAnchor());
        root.putInt("AnchorMapId", session.getAnchorMapId());
        root.putString("AnchorMarkerId", session.getAnchorMarkerId());
        root.putString("AnchorDimension", session.getAnchorDimension());
        // The anchor position is written even when no anchor is set. In that case it holds the
        // session's default of 0,0,0.
        CompoundTag anchorPos = new CompoundTag();
        anchorPos.putInt("X", session.getAnchorPos().getX());
        anchorPos.putInt("Y", session.getAnchorPos().getY());
        anchorPos.putInt("Z", session.getAnchorPos().getZ());
        root.put("AnchorPos", anchorPos);
        root.put("Points", writePoints(session.getPoints()));
        root.put("LastFinishedPoints", writePoints(session.getLastFinishedPoints()));
        root.putDouble("LastFinishedDistance", session.getLastFinishedDistance());
        root.putString("LastFinishedDimension", session.getLastFinishedDimension());
        return root;
    }

    public static void load(RoutePlayerData data, CompoundTag root) {
        boolean tracking = root.getBoolean("Tracking");
        double totalDistance = root.getDouble("TotalDistance");
        String currentDimension = root.getString("CurrentDimension");
        boolean hasAnchor = root.getBoolean("HasAnchor");
        int anchorMapId = root.getInt("AnchorMapId");
        String anchorMarkerId = root.getString("AnchorMarkerId");
        String anchorDimension = root.getString("AnchorDimension");

        // A missing AnchorPos compound reads as empty, which gives position 0,0,0.
        CompoundTag anchorPosTag = root.getCompound("AnchorPos");
        BlockPos anchorPos = new BlockPos(anchorPosTag.getInt("X"), anchorPosTag.getInt("Y"), anchorPosTag.getInt("Z"));

        // A list holding another type reads as empty.
        List<RoutePoint> loadedPoints = readPoints(root.getList("Points", Tag.TAG_COMPOUND));
        List<RoutePoint> lastFinishedPoints = readPoints(root.getList("LastFinishedPoints", Tag.TAG_COMPOUND));
        double lastFinishedDistance = root.getDouble("LastFinishedDistance");
        String lastFinishedDimension = root.getString("LastFinishedDimension");

        // All values are read first and then applied in one loadRaw call, so the session's
        // previous contents are fully replaced rather than merged.
        data.getSession().loadRaw(tracking, totalDistance, currentDimension, loadedPoints,
                hasAnchor, anchorMapId, anchorMarkerId, anchorDimension, anchorPos,
                lastFinishedPoints, lastFinishedDistance, lastFinishedDimension);
    }

    /**
     * Each point becomes a compound holding its dimension, three double coordinates and game time.
     * List order is kept, so the route reloads in the same sequence.
     */
    private static ListTag writePoints(List<RoutePoint> points) {
        ListTag list = new ListTag();
        for (RoutePoint point : points) {
            CompoundTag pt = new CompoundTag();
            pt.putString("Dimension", point.dimension());
            pt.putDouble("X", point.x());
            pt.putDouble("Y", point.y());
            pt.putDouble("Z", point.z());
            pt.putLong("GameTime", point.gameTime());
            list.add(pt);
        }
        return list;
    }

    private static List<RoutePoint> readPoints(ListTag list) {
        List<RoutePoint> points = new ArrayList<>();
        for (Tag tag : list) {
            // The cast holds because load only passes lists requested as compound-typed.
            CompoundTag pt = (CompoundTag) tag;
            points.add(new RoutePoint(
                    pt.getString("Dimension"),
                    pt.getDouble("X"),
                    pt.getDouble("Y"),
                    pt.getDouble("Z"),
                    pt.getLong("GameTime")
            ));
        }
        return points;
    }
}
