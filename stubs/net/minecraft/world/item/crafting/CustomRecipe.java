// Stand-in for Minecraft 1.21.1 (not the real game): only what the mod, the example and the tests use.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A crafting recipe whose matching is code rather than a pattern. */
public abstract class CustomRecipe {
    protected CustomRecipe(CraftingBookCategory category) {
    }

    public abstract boolean matches(CraftingInput input, Level level);

    public abstract ItemStack assemble(CraftingInput input, HolderLookup.Provider registries);

    public abstract ItemStack getResultItem(HolderLookup.Provider registries);

    public abstract boolean canCraftInDimensions(int width, int height);

    public abstract boolean isSpecial();

    public abstract RecipeSerializer<?> getSerializer();
}
