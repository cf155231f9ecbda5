// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;

    MutableComponent(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.withColor(format.getColor());
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> edit) {
        style = edit.apply(style);
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    /** A key with no translation shows as itself, as in the game. */
    @Override
    public String getString() {
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        try {
            return String.format(Language.getInstance().getOrDefault(key), shown);
        } catch (IllegalFormatException e) {
            return key;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
