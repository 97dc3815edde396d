// Stand-in for Minecraft 1.21.1 (not the real game): only what the mod, the example and the tests use.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListTag implements Tag, Iterable<Tag> {
    private final List<Tag> items = new ArrayList<>();

    public boolean add(Tag tag) {
        return items.add(tag);
    }

    public int size() {
        return items.size();
    }

    public CompoundTag getCompound(int index) {
        return items.get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** The element type, or 0 for an empty list. */
    public int getElementType() {
        return items.isEmpty() ? 0 : items.get(0).getId();
    }

    @Override
    public Iterator<Tag> iterator() {
        return items.iterator();
    }

    @Override
    public int getId() {
        return 9;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        items.forEach(tag -> copy.add(tag.copy()));
        return copy;
    }
}
