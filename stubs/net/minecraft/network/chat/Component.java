// Stand-in for Minecraft's Component: a text with a style and sibling components.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** literal(text) */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    /** empty() */
    static MutableComponent m_237119_() {
        return new MutableComponent("");
    }

    /** This component's own text, without its siblings. */
    String getContents();

    Style getStyle();

    /** getSiblings() */
    List<Component> m_7360_();

    default String getString() {
        StringBuilder out = new StringBuilder(getContents());
        for (Component sibling : m_7360_()) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    /** plainCopy(): own content only. */
    default MutableComponent m_6879_() {
        return new MutableComponent(getContents());
    }

    /** copy(): content, style and siblings. */
    default MutableComponent m_6881_() {
        MutableComponent copy = m_6879_().m_6270_(getStyle());
        m_7360_().forEach(copy::m_7220_);
        return copy;
    }
}
