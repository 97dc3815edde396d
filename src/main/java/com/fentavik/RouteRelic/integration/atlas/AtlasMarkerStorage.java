/*
 * Keeps, per player UUID, a persistent history of routes saved with the level, where each route is
 * an ordered list of integer marker ids. The level's data storage creates or loads the single
 * instance under one name, and load and save translate between the map and NBT. Mutators change
 * the map and call setDirty so the data storage writes it back through save. Routes are kept as a
 * stack per player: new routes are appended and removeLastRoute pops the most recent.
 */
package com.fentavik.RouteRelic.integration.atlas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class AtlasMarkerStorage extends SavedData {
    /**
     * Key under which the level's data storage files this data; renaming it makes previously saved
     * routes unreachable.
     */
    private static final String DATA_NAME = "routerelic_atlas_markers";

    /**
     * Invariant kept by the mutators and by load: no route list is empty and no player maps to an
     * empty list of routes.
     */
    private final Map<UUID, List<List<Integer>>> playerRoutes = new HashMap<>();

    /**
     * Returns the existing instance for this level, or builds one with the no-arg constructor when
     * nothing is stored, or with load when saved data exists.
     */
    public static AtlasMarkerStorage get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(AtlasMarkerStorage::new, AtlasMarkerStorage::load, null),
                DATA_NAME
        );
    }

    /**
     * Players without a UUID are skipped, and a player whose routes all turn out empty is left out
     * entirely rather than stored with an empty list.
     */
    public static AtlasMarkerStorage load(CompoundTag tag, HolderLookup.Provider registries) {
        AtlasMarkerStorage storage = new AtlasMarkerStorage();
        // Only compound entries are read; list entries of any other type are not.
        ListTag players = tag.getList("Players", Tag.TAG_COMPOUND);

        for (int i = 0; i < players.size(); i++) {
            CompoundTag playerTag = players.getCompound(i);
            if (!playerTag.hasUUID("Player")) {
                continue;
            }

            UUID playerId = playerTag.getUUID("Player");
            List<List<Integer>> routes = new ArrayList<>();

            // The "Routes" key takes precedence; the older single-route "Ids" key is only read
            // when "Routes" is absent, so an entry carrying both loads just the list.
            if (playerTag.contains("Routes")) {
                ListTag routeTags = playerTag.getList("Routes", Tag.TAG_COMPOUND);
                for (int r = 0; r < routeTags.size(); r++) {
                    CompoundTag routeTag = routeTags.getCompound(r);
                    // A route compound without "Ids" yields an empty array, so that route is
                    // dropped by the emptiness check below.
                    int[] ids = routeTag.getIntArray("Ids");
                    List<Integer> routeIds = new ArrayList<>();
                    for (int id : ids) {
                        routeIds.add(id);
                    }
                    if (!routeIds.isEmpty()) {
                        routes.add(routeIds);
                    }
                }
            } else if (playerTag.contains("Ids")) {
                // Older format: a single route stored directly on the player entry
                int[] ids = playerTag.getIntArray("Ids");
                List<Integer> oldRoute = new ArrayList<>();
                for (int id : ids) {
                    oldRoute.add(id);
                }
                if (!oldRoute.isEmpty()) {
                    routes.add(oldRoute);
                }
            }

            if (!routes.isEmpty()) {
                storage.playerRoutes.put(playerId, routes);
            }
        }

        return storage;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Always writes the newer "Routes" layout, so data loaded from the older "Ids" form is
        // converted on the next save.
        ListTag players = new ListTag();
        for (var entry : playerRoutes.entrySet()) {
            CompoundTag playerTag = new CompoundTag();
            playerTag.putUUID("Player", entry.getKey());

            ListTag routeTags = new ListTag();
            for (List<Integer> route : entry.getValue()) {
                if (route.isEmpty()) {
                    continue;
                }
                CompoundTag routeTag = new CompoundTag();
                int[] ids = route.stream().mapToInt(Integer::intValue).toArray();
                routeTag.putIntArray("Ids", ids);
                routeTags.add(routeTag);
            }

            playerTag.put("Routes", routeTags);
            players.add(playerTag);
        }

        tag.put("Players", players);
        return tag;
    }

    /**
     * Stores a copy of markerIds, so later changes to the caller's list do not alter the saved
     * route; null or empty input is ignored and does not mark the data dirty.
     */
    public void addRoute(UUID playerId, List<Integer> markerIds) {
        if (markerIds == null || markerIds.isEmpty()) {
            return;
        }

        playerRoutes.computeIfAbsent(playerId, ignored -> new ArrayList<>()).add(new ArrayList<>(markerIds));
        setDirty();
    }

    /**
     * Pops the most recently added route for the player and returns a copy of it, or a fresh empty
     * list when the player has none. Removing the player's last route also drops the player key to
     * keep the no-empty-list invariant.
     */
    public List<Integer> removeLastRoute(UUID playerId) {
        List<List<Integer>> routes = playerRoutes.get(playerId);
        if (routes == null || routes.isEmpty()) {
            return new ArrayList<>();
        }

        List<Integer> removed = routes.remove(routes.size() - 1);
        if (routes.isEmpty()) {
            playerRoutes.remove(playerId);
        }

        setDirty();
        return new ArrayList<>(removed);
    }

    /**
     * Marks the data dirty even when the player had no routes, causing an unneeded but harmless
     * save.
     */
    public void clearRoutes(UUID playerId) {
        playerRoutes.remove(playerId);
        setDirty();
    }
}
