// Stand-in for Minecraft 1.21.1 (not the real game): only what the mod, the example and the tests use.
package net.minecraft.world.entity.decoration;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemFrame(Level level) {
        super(level, UUID.randomUUID());
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item, boolean update) {
        this.item = item;
    }
}
