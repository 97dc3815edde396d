// Stand-in for Minecraft 1.21.1 (not the real game): only what the mod, the example and the tests use.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_GREEN, DARK_AQUA, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE
}
