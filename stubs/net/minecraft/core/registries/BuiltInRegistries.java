// Stand-in for Minecraft 1.21.1 (not the real game): only what the mod, the example and the tests use.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class BuiltInRegistries {
    /** The same registry Forge fills. */
    public static final Registry<Item> ITEM = ForgeRegistries.ITEMS;

    private BuiltInRegistries() {
    }
}
