// Stand-in for Forge 52 (not the real loader): only what the mod, the example and the tests use.
package net.minecraftforge.common.capabilities;

/** One kind of data that providers can hand out; there is one instance for each type. */
public final class Capability<T> {
}
