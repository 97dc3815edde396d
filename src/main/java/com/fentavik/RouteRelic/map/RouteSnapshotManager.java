/*
 * Renders the player's last finished route to a 512×512 PNG with a transparent background, in a
 * per-UUID folder under the server directory. It then deletes all but the three newest PNGs there.
 * computeBounds and project fit the route's X/Z extent into the image. The route is drawn with a
 * thick red antialiased stroke, with a green dot at the start and a gold dot at the end. Any
 * IOException is caught and ignored, so the call never throws to its caller.
 */
package com.fentavik.RouteRelic.map;

import com.fentavik.RouteRelic.route.RoutePoint;
import com.fentavik.RouteRelic.route.RouteSession;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.server.level.ServerPlayer;

public final class RouteSnapshotManager {
    private static final int SIZE = 512;

    private RouteSnapshotManager() {}

    public static void saveLastFinishedRoutePng(ServerPlayer player, RouteSession session) {
        if (!session.hasFinishedRoute()) return;
        List<RoutePoint> points = session.getLastFinishedPoints();
        if (points.size() < 2) return;

        try {
            Path dir = player.server.getServerDirectory().resolve("routerelic").resolve("routes").resolve(player.getUUID().toString());
            Files.createDirectories(dir);
            BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            // Alpha 0 makes the background fully transparent, so only the route and dots are
            // visible in the PNG.
            g.setColor(new Color(20, 20, 20, 0));
            g.fillRect(0, 0, SIZE, SIZE);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setStroke(new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.setColor(new Color(255, 60, 60, 255));

            Bounds b = computeBounds(points);
            if (b != null) {
                Point prev = null;
                for (RoutePoint p : points) {
                    Point cur = project(p, b);
                    // The first point only seeds prev. Each later point draws a segment from its
                    // predecessor.
                    if (prev != null) g.drawLine(prev.x, prev.y, cur.x, cur.y);
                    prev = cur;
                }

                RoutePoint start = points.get(0);
                RoutePoint end = points.get(points.size() - 1);
                Point sp = project(start, b);
                Point ep = project(end, b);
                g.setColor(new Color(80, 255, 120, 255));
                // Offsetting by 4 with an 8-pixel oval centres each dot on its projected point.
                g.fillOval(sp.x - 4, sp.y - 4, 8, 8);
                g.setColor(new Color(255, 215, 74, 255));
                g.fillOval(ep.x - 4, ep.y - 4, 8, 8);
            }

            g.dispose();
            // The millisecond timestamp keeps file names distinct and roughly in creation order.
            String fileName = "route_" + System.currentTimeMillis() + ".png";
            ImageIO.write(image, "PNG", dir.resolve(fileName).toFile());
            cleanupOldFiles(dir, 3);
        } catch (IOException ignored) {
        }
    }

    // keeps only the newest PNG files in the directory
    private static void cleanupOldFiles(Path dir, int keepLatest) throws IOException {
        List<Path> files;
        try (Stream<Path> stream = Files.list(dir)) {
            files = stream.filter(p -> p.getFileName().toString().endsWith(".png"))
                    .sorted(Comparator.comparingLong(RouteSnapshotManager::lastModified).reversed())
                    .toList();
        }
        // The list is sorted newest first, so every index from keepLatest onward is an older file
        // to delete.
        for (int i = keepLatest; i < files.size(); i++) Files.deleteIfExists(files.get(i));
    }

    private static long lastModified(Path path) {
        // A file whose time can't be read counts as time 0, sorting it as the oldest so it is
        // removed first.
        try { return Files.getLastModifiedTime(path).toMillis(); } catch (IOException e) { return 0L; }
    }

    private static Bounds computeBounds(List<RoutePoint> points) {
        if (points.isEmpty()) return null;
        double minX = Double.MAX_VALUE;
        double minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxZ = -Double.MAX_VALUE;
        for (RoutePoint p : points) {
            minX = Math.min(minX, p.x());
            minZ = Math.min(minZ, p.z());
            maxX = Math.max(maxX, p.x());
            maxZ = Math.max(maxZ, p.z());
        }
        // A route with no spread on an axis would give a zero width and a division by zero in
        // project. Shifting min down by one leaves a span of one block, for example all x = 10
        // gives 9..10.
        if (minX == maxX) minX -= 1;
        if (minX == maxX) maxX += 1;
        if (minZ == maxZ) minZ -= 1;
        if (minZ == maxZ) maxZ += 1;
        return new Bounds(minX, minZ, maxX, maxZ);
    }

    // fits the route into the image with a margin; image Y grows with Z, so north is at the top
    private static Point project(RoutePoint p, Bounds b) {
        int margin = 24;
        double w = b.maxX - b.minX;
        double h = b.maxZ - b.minZ;
        // One scale factor serves both axes, which keeps the aspect ratio. For example, a route
        // 100 wide and 50 tall gets s = min(464/100, 464/50) = 4.64, so x fills 24..488 and z
        // fills 24..256.
        double s = Math.min((SIZE - margin * 2) / w, (SIZE - margin * 2) / h);
        int px = (int) Math.round((p.x() - b.minX) * s) + margin;
        int py = (int) Math.round((p.z() - b.minZ) * s) + margin;
        return new Point(px, py);
    }

    private record Bounds(double minX, double minZ, double maxX, double maxZ) {}
}
