// Stand-in for Minecraft's Style: immutable; each wither returns a changed copy.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Without an equals override, two styles with the same fields are unequal under equals, unlike
 * Minecraft's Style, which compares them field by field; it also has no insertion or font.
 */
public final class Style {
    /** Style.EMPTY */
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null, null);

    public final TextColor color;
    public final Boolean bold;
    public final Boolean italic;
    public final Boolean underlined;
    public final Boolean strikethrough;
    public final Boolean obfuscated;
    public final ClickEvent clickEvent;
    public final HoverEvent hoverEvent;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
            Boolean obfuscated, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    /** applyFormat */
    public Style m_131140_(ChatFormatting formatting) {
        return m_178520_(formatting.color);
    }

    /** withColor(rgb) */
    public Style m_178520_(int rgb) {
        return m_131148_(TextColor.m_131266_(rgb));
    }

    /** withColor(TextColor) */
    public Style m_131148_(TextColor color) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withBold */
    public Style m_131136_(Boolean bold) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withItalic */
    public Style m_131155_(Boolean italic) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withUnderlined */
    public Style m_131162_(Boolean underlined) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withStrikethrough */
    public Style m_178522_(Boolean strikethrough) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withObfuscated */
    public Style m_178524_(Boolean obfuscated) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withClickEvent */
    public Style m_131142_(ClickEvent clickEvent) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withHoverEvent */
    public Style m_131144_(HoverEvent hoverEvent) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }
}
