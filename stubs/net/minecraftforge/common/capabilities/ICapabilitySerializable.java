// Stand-in for Forge 52 (not the real loader): only what the mod, the example and the tests use.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.Tag;
import net.minecraftforge.common.util.LazyOptional;

/** Hands out capabilities and saves them with its owner. */
public interface ICapabilitySerializable<T extends Tag> {
    <C> LazyOptional<C> getCapability(Capability<C> cap, Direction side);

    T serializeNBT(HolderLookup.Provider provider);

    void deserializeNBT(HolderLookup.Provider provider, T nbt);
}
