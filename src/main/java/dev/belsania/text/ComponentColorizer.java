package dev.belsania.text;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Applies a {@link ColorSource} per character to an arbitrary Component: walks the tree, colors each character over
 * a base style, and returns a fresh mutable component.
 */
public final class ComponentColorizer {

    private ComponentColorizer() {}

    /** Colors {@code source} per character using the active {@code base} state. */
    public static MutableComponent colorPerCharacter(Component source, ColorSource colors, StyleState base) {
        Style baseStyle = base.toStyle();
        int total = (int) source.getString().codePoints().count();
        // A one-element array lets the recursion share one running index. Because total counts the
        // whole tree, the colors span all nodes rather than restarting in each.
        int[] index = new int[] {0};
        MutableComponent result = Component.m_237119_();
        copyColored(source, result, colors, baseStyle, total, index);
        return result;
    }

    private static void copyColored(Component src, MutableComponent dst, ColorSource colors, Style base,
            int total, int[] index) {
        List<Component> siblings = src.m_7360_();
        if (siblings.isEmpty()) {
            String text = src.getString();
            if (text.isEmpty()) return;
            // Every character becomes its own component, styled with the base plus that
            // character's color; a surrogate pair such as an emoji stays one character.
            for (int i = 0, end; i < text.length(); i = end) {
                end = text.offsetByCodePoints(i, 1);
                char ch = text.charAt(i);
                int color = colors.colorAt(index[0]++, total, ch);
                dst.m_7220_(Component.m_237113_(text.substring(i, end))
                    .m_6270_(base.m_178520_(color)));
            }
            return;
        }
        MutableComponent mine = Component.m_237119_().m_6270_(base);
        // the node's own text comes before its siblings
        copyColored(src.m_6879_(), mine, colors, base, total, index);
        for (Component sibling : siblings) copyColored(sibling, mine, colors, base, total, index);
        dst.m_7220_(mine);
    }

    /** Drops each backslash and keeps the character after it; a trailing lone backslash is dropped. */
    public static String stripEscapes(String text) {
        // The same string is returned when there is nothing to unescape.
        if (text.indexOf('\\') < 0) return text;
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // An escaped backslash is kept. Example: a\\b becomes a\b, and a\b becomes ab.
            if (c == '\\' && i + 1 < text.length()) {
                out.append(text.charAt(++i));
            } else if (c != '\\') {
                out.append(c);
            }
        }
        return out.toString();
    }

}
