/*
 * Bridges route tracking to Antique Atlas global markers, calling the Atlas marker API by
 * reflection so this class loads and runs without that mod. Three per-player maps keyed by UUID
 * hold the in-progress state: the ids of markers placed for the active route, the position the
 * last dot was drawn from, and the route's normalized color. The expected sequence is
 * onRouteStart, then onRoutePoint for each recorded point, then onRouteStop or clearRealtimeState,
 * both of which move the id list into the level's AtlasMarkerStorage. deleteRoute removes markers
 * from the active list or, when that list is missing or empty, from the last stored route.
 */
package com.fentavik.RouteRelic.integration.atlas;

import com.fentavik.RouteRelic.RouteRelicMod;
import com.fentavik.RouteRelic.route.RouteSession;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

/**
 * Route Relic -> Antique Atlas integration.
 *
 * Uses Antique Atlas' global marker API through reflection:
 *   hunternif.mc.api.AtlasAPI.getMarkerAPI()
 *   putGlobalMarker(Level, boolean, ResourceLocation, Component, int, int)
 *   deleteGlobalMarker(Level, int)
 *
 * Visual rule:
 *
 * 1. Route start        -> no marker
 * 2. While tracking     -> small dots every 12 blocks
 * 3. Route stop         -> Red X marker
 *
 * Atlas route:
 * - The current route stores generated tiny marker IDs in memory.
 * - When the route stops, those marker IDs are saved into the level's persistent route storage.
 * - Shift + Left Click with Relic + Atlas in either hand deletes the active or latest saved route's markers.
 *
 * Fallback:
 * - If Antique Atlas is not installed, nothing crashes.
 */
public final class AtlasIntegration {
    /**
     * Used both for the loaded-mod check and as the item-registry namespace that marks an item as
     * an Atlas item.
     */
    private static final String MOD_ID = "antiqueatlas";

    // Distance in blocks between generated route dots.
    private static final double ROUTE_POINT_STEP = 12.0;

    /**
     * Ids of markers placed for each player's active route, in placement order; onRouteStop and
     * clearRealtimeState hand them to storage.
     */
    private static final Map<UUID, List<Integer>> CURRENT_ROUTE_MARKERS = new ConcurrentHashMap<>();
    /**
     * The position the last dot run was measured from. It only moves when dots are drawn, so short
     * moves add up until 12 blocks are covered.
     */
    private static final Map<UUID, LastPoint> LAST_POINTS = new ConcurrentHashMap<>();
    private static final Map<UUID, String> ROUTE_COLORS = new ConcurrentHashMap<>();

    private AtlasIntegration() {}

    /**
     * Checked at the top of most public methods so that no reflection is attempted without Antique
     * Atlas.
     */
    public static boolean isLoaded() {
        return ModList.get().isLoaded(MOD_ID);
    }

    /**
     * Any item registered under the antiqueatlas namespace counts, not only one particular atlas
     * item.
     */
    public static boolean hasAtlasInHands(Player player) {
        if (!isLoaded()) return false;

        return isAtlasItem(player.getMainHandItem())
                || isAtlasItem(player.getOffhandItem());
    }

    private static boolean isAtlasItem(ItemStack stack) {
        if (stack.isEmpty()) return false;

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return itemId != null && MOD_ID.equals(itemId.getNamespace());
    }

    /**
     * The anchor marker's id is not added to the route list, so deleteRoute never removes it.
     */
    public static boolean setAtlasRouteAnchor(ServerPlayer player, String color) {
        if (!isLoaded()) return false;

        Object marker = putGlobalMarker(
                player,
                getAnchorMarkerType(),
                Component.literal("Route Anchor"),
                (int) Math.floor(player.getX()),
                (int) Math.floor(player.getZ())
        );

        return marker != null;
    }

    /**
     * Clears any leftover state first, then seeds an empty id list and sets the start position as
     * the last point, so the first dot appears only after 12 blocks of travel.
     */
    public static void onRouteStart(ServerPlayer player, RouteSession session, String color) {
        if (!isLoaded()) return;

        UUID playerId = player.getUUID();

        CURRENT_ROUTE_MARKERS.remove(playerId);
        LAST_POINTS.remove(playerId);
        ROUTE_COLORS.remove(playerId);

        String routeColor = normalizeColor(color);
        ROUTE_COLORS.put(playerId, routeColor);

        CURRENT_ROUTE_MARKERS.put(playerId, new ArrayList<>());

        LAST_POINTS.put(playerId, new LastPoint(
                player.getX(),
                player.getZ()
        ));
    }

    public static void onRoutePoint(ServerPlayer player, RouteSession session, String color) {
        if (!isLoaded()) return;

        UUID playerId = player.getUUID();

        LastPoint last = LAST_POINTS.get(playerId);
        double currentX = player.getX();
        double currentZ = player.getZ();

        // Without a stored last point, for example after deleteRoute cleared it mid-route, this
        // call only records the current position and draws nothing.
        if (last == null) {
            LAST_POINTS.put(playerId, new LastPoint(currentX, currentZ));
            return;
        }

        double dx = currentX - last.x();
        double dz = currentZ - last.z();
        double distance = Math.sqrt((dx * dx) + (dz * dz));

        // Distance is measured on X and Z only, so climbing or falling never adds dots.
        if (distance < ROUTE_POINT_STEP) {
            return;
        }

        // A color fixed at route start wins over the color passed in for this point.
        String routeColor = ROUTE_COLORS.getOrDefault(playerId, normalizeColor(color));

        // Example: from (0,0) to (30,0) the distance is 30, so steps = floor(30/12) = 2. With t =
        // 0.5 and t = 1.0 the dots land at x = 15 and x = 30, which means the last dot always sits
        // on the current position and the spacing can exceed 12 blocks.
        int steps = Math.max(1, (int) Math.floor(distance / ROUTE_POINT_STEP));

        for (int i = 1; i <= steps; i++) {
            double t = i / (double) steps;

            // floor rounds toward negative infinity, so -0.5 becomes -1 rather than 0.
            int x = (int) Math.floor(last.x() + (dx * t));
            int z = (int) Math.floor(last.z() + (dz * t));

            putRouteMarkerAndStore(
                    player,
                    getRouteDotMarkerType(routeColor),
                    Component.empty(),
                    x,
                    z
            );
        }

        LAST_POINTS.put(playerId, new LastPoint(currentX, currentZ));
    }

    /**
     * The end marker is placed through putRouteMarkerAndStore before the list is removed, so its
     * id is saved with the route and deleted along with it.
     */
    public static void onRouteStop(ServerPlayer player, RouteSession session, String color) {
        if (!isLoaded()) return;

        UUID playerId = player.getUUID();

        // The route end is marked with a red X.
        putRouteMarkerAndStore(
                player,
                getEndMarkerType(),
                Component.literal("Route End"),
                (int) Math.floor(player.getX()),
                (int) Math.floor(player.getZ())
        );

        List<Integer> finishedRoute = CURRENT_ROUTE_MARKERS.remove(playerId);
        // A missing or empty list is not stored, so a route that placed no markers leaves no entry
        // behind.
        if (finishedRoute != null && !finishedRoute.isEmpty() && player.level() instanceof ServerLevel serverLevel) {
            AtlasMarkerStorage.get(serverLevel).addRoute(playerId, finishedRoute);
        }

        LAST_POINTS.remove(playerId);
        ROUTE_COLORS.remove(playerId);
    }

    /**
     * Clears temporary in-memory route-building state.
     *
     * Called when the route reaches the point cap.
     * It does not remove Atlas markers from the world and does not remove
     * persistent saved route IDs, so finished routes stay deletable.
     */
    public static void clearRealtimeState(ServerPlayer player) {
        if (player == null) return;

        UUID playerId = player.getUUID();
        // The active route's collected ids are stored as a finished route, so a later deleteRoute
        // still removes its dots.
        List<Integer> activeRoute = CURRENT_ROUTE_MARKERS.remove(playerId);
        if (activeRoute != null && player.level() instanceof ServerLevel serverLevel) {
            AtlasMarkerStorage.get(serverLevel).addRoute(playerId, activeRoute);
        }
        LAST_POINTS.remove(playerId);
        ROUTE_COLORS.remove(playerId);
    }

    /**
     * Removes markers from the current active route only.
     * If there is no active route, removes the latest persistent finished route for this player.
     */
    public static void deleteRoute(ServerPlayer player) {
        if (!isLoaded() || player == null) return;

        UUID playerId = player.getUUID();
        List<Integer> markerIds = new ArrayList<>();

        // An active list that is missing or empty falls through to the last stored route for this
        // player. If tracking goes on afterwards, the next dot recreates the list through
        // computeIfAbsent.
        List<Integer> activeRoute = CURRENT_ROUTE_MARKERS.remove(playerId);
        if (activeRoute != null && !activeRoute.isEmpty()) {
            markerIds.addAll(activeRoute);
        } else if (player.level() instanceof ServerLevel serverLevel) {
            List<Integer> storedRouteIds = AtlasMarkerStorage.get(serverLevel).removeLastRoute(playerId);
            markerIds.addAll(storedRouteIds);
        }

        LAST_POINTS.remove(playerId);
        ROUTE_COLORS.remove(playerId);

        if (markerIds.isEmpty()) return;

        // distinct prevents the same id from being deleted twice.
        markerIds.stream()
                .distinct()
                .forEach(markerId -> deleteGlobalMarker(player, markerId));
    }

    /**
     * Marker types are named routerelic:route_dot_<color>, and any unrecognized color becomes red
     * first.
     */
    private static ResourceLocation getRouteDotMarkerType(String color) {
        return ResourceLocation.fromNamespaceAndPath(
                RouteRelicMod.MOD_ID,
                "route_dot_" + normalizeColor(color)
        );
    }

    private static ResourceLocation getAnchorMarkerType() {
        return ResourceLocation.fromNamespaceAndPath(
                "antiqueatlas",
                "google"
        );
    }

    private static ResourceLocation getEndMarkerType() {
        return ResourceLocation.fromNamespaceAndPath(
                "antiqueatlas",
                "red_x_small"
        );
    }

    /**
     * Any name outside the sixteen dye colors, including "default", maps to "red".
     */
    private static String normalizeColor(String color) {
        return switch (color) {
            case "red",
                 "orange",
                 "yellow",
                 "lime",
                 "green",
                 "cyan",
                 "light_blue",
                 "blue",
                 "purple",
                 "magenta",
                 "pink",
                 "white",
                 "light_gray",
                 "gray",
                 "black",
                 "brown" -> color;
            default -> "red";
        };
    }

    /**
     * Returns false only when placement failed. A marker whose id cannot be read still counts as
     * placed, but it is not tracked, so deleteRoute cannot remove it.
     */
    private static boolean putRouteMarkerAndStore(ServerPlayer player, ResourceLocation markerType, Component label, int x, int z) {
        Object marker = putGlobalMarker(player, markerType, label, x, z);
        if (marker == null) return false;

        Integer markerId = extractMarkerId(marker);
        if (markerId != null) {
            CURRENT_ROUTE_MARKERS
                    .computeIfAbsent(player.getUUID(), ignored -> new ArrayList<>())
                    .add(markerId);
        } else {
            System.out.println("RouteRelic Atlas: marker placed, but marker id was not found.");
        }

        return true;
    }

    /**
     * The API and method are looked up again on every call. Any failure, including Atlas being
     * absent or the signature not matching, is printed and turned into a null result.
     */
    private static Object putGlobalMarker(ServerPlayer player, ResourceLocation markerType, Component label, int x, int z) {
        try {
            Class<?> atlasApiClass = Class.forName("hunternif.mc.api.AtlasAPI");
            Object markerApi = atlasApiClass.getMethod("getMarkerAPI").invoke(null);

            Method method = markerApi.getClass().getMethod(
                    "putGlobalMarker",
                    Level.class,
                    boolean.class,
                    ResourceLocation.class,
                    Component.class,
                    int.class,
                    int.class
            );

            return method.invoke(markerApi, player.level(), true, markerType, label, x, z);
        } catch (Throwable ex) {
            System.out.println("RouteRelic Atlas error:");
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Failures are printed and swallowed, so a run of deletions goes on past an id that fails.
     */
    private static void deleteGlobalMarker(ServerPlayer player, int markerId) {
        try {
            Class<?> atlasApiClass = Class.forName("hunternif.mc.api.AtlasAPI");
            Object markerApi = atlasApiClass.getMethod("getMarkerAPI").invoke(null);

            Method method = markerApi.getClass().getMethod(
                    "deleteGlobalMarker",
                    Level.class,
                    int.class
            );

            method.invoke(markerApi, player.level(), markerId);
        } catch (Throwable ex) {
            System.out.println("RouteRelic Atlas delete error:");
            ex.printStackTrace();
        }
    }

    /**
     * No-argument methods are tried before fields, each in list order, and the first Integer
     * result wins; a value of any other type, such as a Long, is skipped.
     */
    private static Integer extractMarkerId(Object marker) {
        // Try common method names first.
        for (String methodName : List.of("getId", "id", "getID", "getMarkerId", "markerId")) {
            try {
                Method method = marker.getClass().getMethod(methodName);
                Object result = method.invoke(marker);

                if (result instanceof Integer integer) {
                    return integer;
                }
            } catch (Throwable ignored) {
                // Keep trying.
            }
        }

        // Try common field names.
        for (String fieldName : List.of("id", "ID", "markerId", "markerID")) {
            try {
                // getDeclaredField looks only at the marker's own runtime class, not its
                // superclasses, and setAccessible is needed to read private fields.
                Field field = marker.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);

                Object result = field.get(marker);
                if (result instanceof Integer integer) {
                    return integer;
                }
            } catch (Throwable ignored) {
                // Keep trying.
            }
        }

        return null;
    }

    /**
     * Horizontal position only, since dot spacing ignores height.
     */
    private record LastPoint(double x, double z) {
    }
}
