// Stand-in for Minecraft 1.21.1 (not the real game): only what the mod, the example and the tests use.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

/** Makes a recipe from its data file. */
public interface RecipeSerializer<T extends CustomRecipe> {
    T fromJson(JsonObject json);
}
