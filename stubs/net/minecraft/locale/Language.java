// Stand-in for Minecraft 1.21.1 (not the real game): only what the mod, the example and the tests use.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

/** The en_us translations of every loaded mod. */
public final class Language {
    private static final Map<String, String> STRINGS = new HashMap<>();

    private Language() {
    }

    public static void add(Map<String, String> translations) {
        STRINGS.putAll(translations);
    }

    public static String getOrDefault(String key) {
        return STRINGS.getOrDefault(key, key);
    }
}
