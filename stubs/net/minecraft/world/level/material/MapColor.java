// Stand-in for Minecraft 1.21.1 (not the real game): only what the mod, the example and the tests use.
package net.minecraft.world.level.material;

/** The map colours the mod uses, with the game's colour ids. */
public final class MapColor {
    public static final MapColor SNOW = new MapColor(8);
    public static final MapColor COLOR_ORANGE = new MapColor(15);
    public static final MapColor COLOR_MAGENTA = new MapColor(16);
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor(17);
    public static final MapColor COLOR_YELLOW = new MapColor(18);
    public static final MapColor COLOR_LIGHT_GREEN = new MapColor(19);
    public static final MapColor COLOR_PINK = new MapColor(20);
    public static final MapColor COLOR_GRAY = new MapColor(21);
    public static final MapColor COLOR_LIGHT_GRAY = new MapColor(22);
    public static final MapColor COLOR_CYAN = new MapColor(23);
    public static final MapColor COLOR_PURPLE = new MapColor(24);
    public static final MapColor COLOR_BLUE = new MapColor(25);
    public static final MapColor COLOR_BROWN = new MapColor(26);
    public static final MapColor COLOR_GREEN = new MapColor(27);
    public static final MapColor COLOR_RED = new MapColor(28);
    public static final MapColor COLOR_BLACK = new MapColor(29);

    private final int id;

    private MapColor(int id) {
        this.id = id;
    }

    /** A map pixel holds the colour id in its upper six bits and the brightness in the lower two. */
    public byte getPackedId(Brightness brightness) {
        return (byte) (id << 2 | brightness.id);
    }

    public enum Brightness {
        NORMAL(1), HIGH(2);

        final int id;

        Brightness(int id) {
            this.id = id;
        }
    }
}
