// Stand-in for Minecraft 1.21.1 (not the real game): only what the mod, the example and the tests use.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** A literal text or a translation key with arguments, read through the loaded language. */
public class Component {
    private final String text;
    private final boolean translate;
    private final Object[] args;

    private Component(String text, boolean translate, Object[] args) {
        this.text = text;
        this.translate = translate;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, true, args);
    }

    public static Component literal(String text) {
        return new Component(text, false, new Object[0]);
    }

    public static Component empty() {
        return literal("");
    }

    /** Colours are the renderer's; the stand-in shows the text alone. */
    public Component withStyle(ChatFormatting style) {
        return this;
    }

    /** The text as the player reads it; %s takes the next argument. */
    public String getString() {
        if (!translate) return text;
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        return String.format(Language.getOrDefault(text), shown);
    }
}
