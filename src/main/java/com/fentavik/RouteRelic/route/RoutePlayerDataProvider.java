/*
 * Attaches route data to a player as a capability. The provider owns one RoutePlayerData and
 * returns it through a lazy optional only when ROUTE_DATA is requested. It saves and loads that
 * data through RouteNbt. After invalidate is called, optionals already handed out report the data
 * as absent.
 */
package com.fentavik.RouteRelic.route;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RoutePlayerDataProvider implements ICapabilitySerializable<CompoundTag> {
    private final RoutePlayerData data = new RoutePlayerData();
    private final LazyOptional<RoutePlayerData> optional = LazyOptional.of(() -> data);

    public void invalidate() {
        optional.invalidate();
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The side argument is ignored, so only the identity of the requested capability decides
        // the answer.
        return cap == RouteCapability.ROUTE_DATA ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        return RouteNbt.save(data);
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag nbt) {
        RouteNbt.load(data, nbt);
    }
}
