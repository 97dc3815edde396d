// Stand-in for Minecraft 1.21.1 (not the real game): only what the mod, the example and the tests use.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Named values; a missing or mistyped key reads as false, 0, "", an empty array or an empty tag. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Needs the exact stored Java type, so an int read through getDouble or getLong gives the
     * fallback here, while Minecraft converts between numeric tags.
     */
    private <T> T read(String key, Class<T> type, T fallback) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : fallback;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void put(String key, Tag tag) {
        values.put(key, tag);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putIntArray(String key, int[] value) {
        values.put(key, value.clone());
    }

    /**
     * Stores the UUID object itself, where Minecraft writes it as a four-int array, so getIntArray
     * on this key gives an empty array here.
     */
    public void putUUID(String key, UUID value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return read(key, Boolean.class, false);
    }

    public double getDouble(String key) {
        return read(key, Double.class, 0.0D);
    }

    public String getString(String key) {
        return read(key, String.class, "");
    }

    public int getInt(String key) {
        return read(key, Integer.class, 0);
    }

    public long getLong(String key) {
        return read(key, Long.class, 0L);
    }

    public int[] getIntArray(String key) {
        return read(key, int[].class, new int[0]).clone();
    }

    public boolean hasUUID(String key) {
        return values.get(key) instanceof UUID;
    }

    public UUID getUUID(String key) {
        return read(key, UUID.class, null);
    }

    public CompoundTag getCompound(String key) {
        return read(key, CompoundTag.class, new CompoundTag());
    }

    /** The list under key when it is empty or holds elements of the given type, else an empty list. */
    public ListTag getList(String key, int type) {
        ListTag list = read(key, ListTag.class, null);
        return list != null && (list.size() == 0 || list.getElementType() == type) ? list : new ListTag();
    }

    @Override
    public int getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key,
                value instanceof Tag tag ? tag.copy() : value instanceof int[] ints ? ints.clone() : value));
        return copy;
    }
}
