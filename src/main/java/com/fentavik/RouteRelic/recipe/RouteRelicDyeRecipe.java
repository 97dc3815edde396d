/*
 * Defines a special crafting recipe that takes exactly one route relic and exactly one dye, placed
 * in any slots, and gives back a copy of the relic with the dye's color name set on it. The game
 * calls matches to test the grid and then assemble to build the result. assemble scans the grid
 * again on its own rather than sharing any state with matches. The recipe points to its serializer
 * in ModRecipeSerializers, which creates it from a crafting book category.
 */
package com.fentavik.RouteRelic.recipe;

import com.fentavik.RouteRelic.item.RouteRelicItem;
import com.fentavik.RouteRelic.registry.ModItems;
import com.fentavik.RouteRelic.registry.ModRecipeSerializers;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class RouteRelicDyeRecipe extends CustomRecipe {
    public RouteRelicDyeRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        ItemStack relic = ItemStack.EMPTY;
        ItemStack dye = ItemStack.EMPTY;

        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) {
                continue;
            }

            if (stack.getItem() == ModItems.ROUTE_RELIC.get()) {
                // A second relic, a second dye or any other non-empty item rejects the whole grid.
                // The shape is therefore free, but the contents must be exact.
                if (!relic.isEmpty()) {
                    return false;
                }
                relic = stack;
            } else if (stack.getItem() instanceof DyeItem) {
                if (!dye.isEmpty()) {
                    return false;
                }
                dye = stack;
            } else {
                return false;
            }
        }

        return !relic.isEmpty() && !dye.isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        ItemStack relic = ItemStack.EMPTY;
        DyeItem dye = null;

        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) {
                continue;
            }
            if (stack.getItem() == ModItems.ROUTE_RELIC.get()) {
                // The copy is what gets recolored, so the input stack in the grid is left as it
                // was. The result keeps the relic's existing data and count.
                relic = stack.copy();
            } else if (stack.getItem() instanceof DyeItem dyeItem) {
                dye = dyeItem;
            }
        }
        // If either piece is absent, the recipe produces an empty result instead of a colored
        // relic.
        if (relic.isEmpty() || dye == null) {
            return ItemStack.EMPTY;
        }
        RouteRelicItem.setRelicColor(relic, dye.getDyeColor().getName());
        return relic;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Returns a plain uncolored relic; only assemble builds the colored output.
        return new ItemStack(ModItems.ROUTE_RELIC.get());
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Two slots are the least that can hold a relic and a dye. For example, a 1x1 grid gives 1
        // and is refused, while a 2x1 grid gives 2 and is accepted.
        return width * height >= 2;
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipeSerializers.ROUTE_RELIC_DYE.get();
    }
}
