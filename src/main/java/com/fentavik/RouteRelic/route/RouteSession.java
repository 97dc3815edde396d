/*
 * Tracks the route a player is currently recording, a saved copy of the last finished route and an
 * optional map anchor. A route begins with start and grows through tryAddPoint, which accepts
 * points only while tracking. stop copies the live points, distance and dimension into the
 * last-finished fields. reset clears the live route and the anchor but keeps that copy. loadRaw
 * and copyFrom overwrite every field at once, and the point lists are exposed only as read-only
 * views.
 */
package com.fentavik.RouteRelic.route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class RouteSession {
    private final List<RoutePoint> points = new ArrayList<>();
    /**
     * Copy of the points taken at the last stop. It survives reset and a new start, and is
     * replaced only by the next stop, loadRaw or copyFrom.
     */
    private final List<RoutePoint> lastFinishedPoints = new ArrayList<>();
    private boolean tracking;
    /**
     * Sum of the straight-line gaps between consecutive accepted points in the same dimension.
     * Dimension changes add nothing to it.
     */
    private double totalDistance;
    private String currentDimension = "";
    private double lastFinishedDistance;
    private String lastFinishedDimension = "";
    private boolean hasAnchor;
    /**
     * -1 is the value both before any anchor is set and after reset.
     */
    private int anchorMapId = -1;
    private String anchorMarkerId = "";
    private String anchorDimension = "";
    private BlockPos anchorPos = BlockPos.ZERO;

    public void start(String dimension, Vec3 startPos, long gameTime) {
        // Starting discards the live points and distance but leaves the finished copy and the
        // anchor unchanged. The start position becomes the first point.
        points.clear();
        totalDistance = 0.0D;
        tracking = true;
        currentDimension = dimension;
        points.add(new RoutePoint(dimension, startPos.x, startPos.y, startPos.z, gameTime));
    }

    public void stop() {
        tracking = false;
        // The copy is a separate list, so later changes to points do not alter it. Calling stop
        // while not tracking still overwrites it with the current points.
        lastFinishedPoints.clear();
        lastFinishedPoints.addAll(points);
        lastFinishedDistance = totalDistance;
        lastFinishedDimension = currentDimension;
    }

    /**
     * The last-finished fields are not touched here, so a finished route outlives a reset.
     */
    public void reset() {
        points.clear();
        totalDistance = 0.0D;
        tracking = false;
        currentDimension = "";
        hasAnchor = false;
        anchorMapId = -1;
        anchorMarkerId = "";
        anchorDimension = "";
        anchorPos = BlockPos.ZERO;
    }

    public boolean tryAddPoint(String dimension, Vec3 pos, long gameTime, double minDistance) {
        if (!tracking) {
            return false;
        }

        // When there is no earlier point, which can happen after loading an empty list while
        // tracking, the position is taken as is and no distance is added.
        if (points.isEmpty()) {
            points.add(new RoutePoint(dimension, pos.x, pos.y, pos.z, gameTime));
            currentDimension = dimension;
            return true;
        }

        RoutePoint last = points.get(points.size() - 1);
        // A change of dimension always records the point and adds no distance, because coordinates
        // from different dimensions are not measured against each other.
        if (!last.dimension().equals(dimension)) {
            points.add(new RoutePoint(dimension, pos.x, pos.y, pos.z, gameTime));
            currentDimension = dimension;
            return true;
        }

        double dx = pos.x - last.x();
        double dy = pos.y - last.y();
        double dz = pos.z - last.z();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Example with minDistance 2.0: a move from (0,64,0) to (1,64,1) gives about 1.41 and is
        // dropped, so the last accepted point stays put and small steps add up until one lands 2.0
        // away from it. A move from (0,64,0) to (3,64,4) gives 5.0 and is added to the total.
        if (dist >= minDistance) {
            totalDistance += dist;
            points.add(new RoutePoint(dimension, pos.x, pos.y, pos.z, gameTime));
            currentDimension = dimension;
            return true;
        }

        return false;
    }

    public void loadRaw(boolean tracking,
                        double totalDistance,
                        String currentDimension,
                        List<RoutePoint> loadedPoints,
                        boolean hasAnchor,
                        int anchorMapId,
                        String anchorMarkerId,
                        String anchorDimension,
                        BlockPos anchorPos,
                        List<RoutePoint> lastFinishedPoints,
                        double lastFinishedDistance,
                        String lastFinishedDimension) {
        points.clear();
        points.addAll(loadedPoints);
        this.tracking = tracking;
        this.totalDistance = totalDistance;
        this.currentDimension = currentDimension;
        this.hasAnchor = hasAnchor;
        this.anchorMapId = anchorMapId;
        this.anchorMarkerId = anchorMarkerId;
        this.anchorDimension = anchorDimension;
        // immutable() keeps a mutable position passed in from changing the stored anchor later.
        this.anchorPos = anchorPos.immutable();
        this.lastFinishedPoints.clear();
        this.lastFinishedPoints.addAll(lastFinishedPoints);
        this.lastFinishedDistance = lastFinishedDistance;
        this.lastFinishedDimension = lastFinishedDimension;
    }

    public void setAnchor(int mapId, String markerId, String dimension, BlockPos pos) {
        hasAnchor = true;
        anchorMapId = mapId;
        anchorMarkerId = markerId;
        anchorDimension = dimension;
        anchorPos = pos.immutable();
    }

    public List<RoutePoint> getPoints() {
        // Callers cannot edit this view, but it still reflects later changes to the live list.
        return Collections.unmodifiableList(points);
    }

    public List<RoutePoint> getLastFinishedPoints() {
        return Collections.unmodifiableList(lastFinishedPoints);
    }

    public boolean hasFinishedRoute() {
        // A finished route exists once a stop has captured at least one point.
        return !lastFinishedPoints.isEmpty();
    }

    public double getLastFinishedDistance() {
        return lastFinishedDistance;
    }

    public String getLastFinishedDimension() {
        return lastFinishedDimension;
    }

    public boolean isTracking() {
        return tracking;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public String getCurrentDimension() {
        return currentDimension;
    }

    public boolean hasAnchor() {
        return hasAnchor;
    }

    public int getAnchorMapId() {
        return anchorMapId;
    }

    public String getAnchorMarkerId() {
        return anchorMarkerId;
    }

    public String getAnchorDimension() {
        return anchorDimension;
    }

    public BlockPos getAnchorPos() {
        return anchorPos;
    }

    /**
     * Copies every field, including the finished copy. The lists are refilled in place, so this
     * session keeps its own list objects rather than sharing the other session's lists.
     */
    public void copyFrom(RouteSession other) {
        points.clear();
        points.addAll(other.points);
        tracking = other.tracking;
        totalDistance = other.totalDistance;
        currentDimension = other.currentDimension;
        hasAnchor = other.hasAnchor;
        anchorMapId = other.anchorMapId;
        anchorMarkerId = other.anchorMarkerId;
        anchorDimension = other.anchorDimension;
        anchorPos = other.anchorPos.immutable();
        lastFinishedPoints.clear();
        lastFinishedPoints.addAll(other.lastFinishedPoints);
        lastFinishedDistance = other.lastFinishedDistance;
        lastFinishedDimension = other.lastFinishedDimension;
    }
}
