// Stand-in for Minecraft 1.21.1 (not the real game): only what the mod, the example and the tests use.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_COMPOUND = 10;

    int getId();

    Tag copy();
}
