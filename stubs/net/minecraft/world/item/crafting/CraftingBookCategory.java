// Stand-in for Minecraft 1.21.1 (not the real game): only what the mod, the example and the tests use.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    MISC
}
