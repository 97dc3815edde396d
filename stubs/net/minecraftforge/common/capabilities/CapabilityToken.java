// Stand-in for Forge 52 (not the real loader): only what the mod, the example and the tests use.
package net.minecraftforge.common.capabilities;

/** Subclassed anonymously so that its type argument names the capability's type. */
public abstract class CapabilityToken<T> {
}
