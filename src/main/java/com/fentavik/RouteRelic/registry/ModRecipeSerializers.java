/*
 * Registers the dye recipe's serializer as route_relic_dye in the routerelic namespace through a
 * deferred register. That register only takes effect after register attaches it to an event bus,
 * so the entry cannot be resolved before then.
 */
package com.fentavik.RouteRelic.registry;

import com.fentavik.RouteRelic.recipe.RouteRelicDyeRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRecipeSerializers {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "routerelic");

    public static final RegistryObject<RecipeSerializer<RouteRelicDyeRecipe>> ROUTE_RELIC_DYE =
            RECIPE_SERIALIZERS.register("route_relic_dye", () -> new SimpleCraftingRecipeSerializer<>(RouteRelicDyeRecipe::new));

    private ModRecipeSerializers() {
    }

    public static void register(IEventBus bus) {
        RECIPE_SERIALIZERS.register(bus);
    }
}
