// Stand-in for Minecraft 1.21.1 (not the real game): only what the mod, the example and the tests use.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/** One dimension: its id, its game time and its maps. */
public class Level {
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    protected long gameTime;
    private final Map<MapId, MapItemSavedData> maps = new HashMap<>();

    public Level(String dimension, boolean clientSide) {
        this.dimension = new ResourceKey<>(ResourceLocation.parse(dimension));
        this.isClientSide = clientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    public MapItemSavedData getMapData(MapId id) {
        return maps.get(id);
    }

    public void setMapData(MapId id, MapItemSavedData data) {
        maps.put(id, data);
    }
}
