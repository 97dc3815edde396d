// Stand-in for Minecraft 1.21.1 (not the real game): only what the mod, the example and the tests use.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.saveddata.maps.MapId;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>();
    public static final DataComponentType<MapId> MAP_ID = new DataComponentType<>();

    private DataComponents() {
    }
}
