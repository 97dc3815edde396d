// Stand-in for Minecraft 1.21.1 (not the real game): only what the mod, the example and the tests use.
package net.minecraft.world.level.saveddata.maps;

/** A map's 128x128 colour ids, its centre and its scale. */
public class MapItemSavedData {
    public final int centerX;
    public final int centerZ;
    public final byte scale;
    public final byte[] colors = new byte[128 * 128];
    private boolean dirty;

    public MapItemSavedData(int centerX, int centerZ, byte scale) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.scale = scale;
    }

    /** Returns true when the pixel took a new colour. */
    public boolean updateColor(int x, int y, byte color) {
        byte old = colors[x + y * 128];
        colors[x + y * 128] = color;
        return old != color;
    }

    public void setDirty() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }
}
