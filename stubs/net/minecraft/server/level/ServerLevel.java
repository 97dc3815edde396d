// Stand-in for Minecraft 1.21.1 (not the real game): only what the mod, the example and the tests use.
package net.minecraft.server.level;

import java.util.HashMap;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private DimensionDataStorage dataStorage = new DimensionDataStorage(new HashMap<>());

    public ServerLevel(String dimension) {
        super(dimension, false);
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public void tickTime() {
        gameTime++;
    }

    /** Host: saves the dirty data, then reads it back into a new storage, as a server restart does. */
    public void restart() {
        dataStorage.save();
        dataStorage = new DimensionDataStorage(dataStorage.files);
    }
}
