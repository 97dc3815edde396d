// Stand-in for Minecraft 1.21.1 (not the real game): only what the mod, the example and the tests use.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/** An entity in a level; on creation it asks the Forge bus for its capabilities. */
public class Entity {
    private final UUID uuid;
    private Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean removed;
    private boolean capsValid = true;
    private final Map<ResourceLocation, ICapabilitySerializable<CompoundTag>> capabilities = new LinkedHashMap<>();
    private final List<Runnable> invalidationListeners = new ArrayList<>();

    public Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities.putAll(event.getCapabilities());
        invalidationListeners.addAll(event.getListeners());
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        if (capsValid) {
            for (ICapabilitySerializable<CompoundTag> provider : capabilities.values()) {
                LazyOptional<T> found = provider.getCapability(cap, null);
                if (found.resolve().isPresent()) return found;
            }
        }
        return LazyOptional.empty();
    }

    public void reviveCaps() {
        capsValid = true;
    }

    public void invalidateCaps() {
        capsValid = false;
        invalidationListeners.forEach(Runnable::run);
    }

    /** Each attached capability's data under its id, as the entity is saved. */
    public CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        capabilities.forEach((id, provider) -> tag.put(id.toString(), provider.serializeNBT(null)));
        return tag;
    }

    public void deserializeCaps(CompoundTag tag) {
        capabilities.forEach((id, provider) -> provider.deserializeNBT(null, tag.getCompound(id.toString())));
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        // Only the stored vector changes; Minecraft also moves the bounding box with the position.
        position = new Vec3(x, y, z);
    }

    public double getX() {
        return position.x;
    }

    public double getZ() {
        return position.z;
    }

    public UUID getUUID() {
        return uuid;
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * Only sets the removed flag; unlike Minecraft, the entity stays in its level and its
     * capabilities are not invalidated here.
     */
    public void discard() {
        removed = true;
    }
}
