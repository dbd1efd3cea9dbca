package dev.belsania.text;

import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

/** Accumulated style state as an immutable record; null fields are inherited. Color is packed 0xRRGGBB. */
public record StyleState(
        Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated, Integer color
) {

    /**
     * Every field is inherited, so toStyle on this applies nothing.
     */
    public static final StyleState EMPTY = new StyleState(null, null, null, null, null, null);

    /** Copy with the named format flag forced on; unknown names return this unchanged. */
    public StyleState withFormat(String which) {
        // Names are matched case-sensitively and only turn a flag on; no name sets a flag to
        // false.
        return switch (which) {
            case "bold" -> new StyleState(true, italic, underlined, strikethrough, obfuscated, color);
            case "italic" -> new StyleState(bold, true, underlined, strikethrough, obfuscated, color);
            case "underlined" -> new StyleState(bold, italic, true, strikethrough, obfuscated, color);
            case "strikethrough" -> new StyleState(bold, italic, underlined, true, obfuscated, color);
            case "obfuscated" -> new StyleState(bold, italic, underlined, strikethrough, true, color);
            default -> this;
        };
    }

    /** Copy with the active color replaced by the packed 0xRRGGBB value. */
    public StyleState withColor(int packedRgb) {
        // Bits above the low 24 are dropped: 0xFF112233 becomes 0x112233.
        return new StyleState(bold, italic, underlined, strikethrough, obfuscated, packedRgb & 0xFFFFFF);
    }

    /** Copy with non-null fields of {@code overlay} applied on top. */
    public StyleState merge(StyleState overlay) {
        // An overlay field wins whenever it is set, an explicit false included; only null falls
        // through to this.
        if (overlay == null) return this;
        return new StyleState(
                overlay.bold != null ? overlay.bold : this.bold,
                overlay.italic != null ? overlay.italic : this.italic,
                overlay.underlined != null ? overlay.underlined : this.underlined,
                overlay.strikethrough != null ? overlay.strikethrough : this.strikethrough,
                overlay.obfuscated != null ? overlay.obfuscated : this.obfuscated,
                overlay.color != null ? overlay.color : this.color);
    }

    /** Builds a Style carrying only the explicitly-set fields (null fields stay inherited). */
    public Style toStyle() {
        Style style = Style.f_131099_;
        // Null fields are skipped so they inherit from the surrounding component.
        if (color != null) style = style.m_131148_(TextColor.m_131266_(color));
        if (bold != null) style = style.m_131136_(bold);
        if (italic != null) style = style.m_131155_(italic);
        if (underlined != null) style = style.m_131162_(underlined);
        if (strikethrough != null) style = style.m_178522_(strikethrough);
        if (obfuscated != null) style = style.m_178524_(obfuscated);
        return style;
    }

}
