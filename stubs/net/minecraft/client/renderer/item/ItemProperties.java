// Stand-in for Minecraft 1.21.1 (not the real game): only what the mod, the example and the tests use.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The item properties that item models read, by item and property id. */
public final class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, PropertyFunction>> PROPERTIES = new HashMap<>();

    private ItemProperties() {
    }

    public static void register(Item item, ResourceLocation id, PropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, ignored -> new HashMap<>()).put(id, function);
    }

    /** The property an item model reads for this stack, or null when none is registered. */
    public static PropertyFunction getProperty(ItemStack stack, ResourceLocation id) {
        return PROPERTIES.getOrDefault(stack.getItem(), Map.of()).get(id);
    }

    @FunctionalInterface
    public interface PropertyFunction {
        float call(ItemStack stack, Level level, Entity entity, int seed);
    }
}
