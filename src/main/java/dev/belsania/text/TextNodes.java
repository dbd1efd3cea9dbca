/*
 * Builds and implements the immutable node tree that TextFormatParser emits and that renders
 * against a TextRenderContext. The factory methods fold trivial cases into shared or existing
 * nodes: empty text becomes EMPTY, and a sequence of one child becomes that child. Composite nodes
 * render their children recursively, passing the same context and backslash flag down. isDynamic
 * follows the same shape: placeholder and dynamic leaves report true, wrappers defer to their
 * child, a sequence is dynamic if any child is, and empty and literal nodes keep the interface
 * default of false.
 */
package dev.belsania.text;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Constructors and package-private implementations for parsed {@link TextNode} trees.
 */
public final class TextNodes {
    public static final TextNode EMPTY = new EmptyNode();

    private TextNodes() {}

    public static TextNode literal(String text) {
        // A null or empty string maps to the shared EMPTY node, so no node ever holds a
        // zero-length literal.
        return text == null || text.isEmpty() ? EMPTY : new LiteralNode(text);
    }

    /** Zero-child → EMPTY, single-child → the child, otherwise a sequence. */
    public static TextNode sequence(List<TextNode> children) {
        if (children.isEmpty()) {
            return EMPTY;
        }
        if (children.size() == 1) {
            return children.get(0);
        }
        // List.copyOf snapshots the buffer, so later appends by the caller cannot change the node;
        // it also rejects null children with a NullPointerException.
        return new SequenceNode(List.copyOf(children));
    }

    public static TextNode styled(StyleState state, TextNode child) {
        return new StyledNode(state, child);
    }

    public static TextNode colorSource(ColorSource source, StyleState state, TextNode child) {
        return new ColorSourceNode(source, state, child);
    }

    public static TextNode placeholder(String id) {
        return new PlaceholderNode(id);
    }

    public static TextNode dynamic(String key, Component fallback) {
        return new DynamicNode(key, fallback);
    }

    /** Child buffer used while assembling a tag's contents. */
    static List<TextNode> newBuffer() {
        // A fresh mutable list is returned on every call because each open tag layer appends to
        // its own buffer.
        return new ArrayList<>();
    }

    private static final class EmptyNode implements TextNode {
        @Override
        public MutableComponent toComponent(TextRenderContext ctx, boolean removeBackslashes) {
            return Component.m_237119_();
        }
    }

    // --- Leaf nodes --------------------------------------------------------

    private record LiteralNode(String text) implements TextNode {
        @Override
        public MutableComponent toComponent(TextRenderContext ctx, boolean removeBackslashes) {
            // The parser keeps a backslash together with the character it escapes, so input "\<b>"
            // arrives here as the literal "\<b>"; the render flag decides whether
            // ComponentColorizer.stripEscapes is applied.
            return Component.m_237113_(removeBackslashes ? ComponentColorizer.stripEscapes(text) : text);
        }
    }

    // --- Composite nodes ---------------------------------------------------

    private record SequenceNode(List<TextNode> children) implements TextNode {
        @Override
        public MutableComponent toComponent(TextRenderContext ctx, boolean removeBackslashes) {
            MutableComponent out = Component.m_237119_();
            for (TextNode child : children) {
                // Children are rendered in order with the same context and flag and appended one
                // after another.
                out.m_7220_(child.toComponent(ctx, removeBackslashes));
            }
            return out;
        }

        @Override
        public boolean isDynamic() {
            // Returns as soon as one child is dynamic, so a sequence made only of literals and
            // styled literals reports false.
            for (TextNode child : children) {
                if (child.isDynamic()) {
                    return true;
                }
            }
            return false;
        }
    }

    private record StyledNode(StyleState state, TextNode child) implements TextNode {
        @Override
        public MutableComponent toComponent(TextRenderContext ctx, boolean removeBackslashes) {
            // The child is rendered first and state.toStyle() is then applied to its result, so
            // the layer's style covers the whole subtree.
            return child.toComponent(ctx, removeBackslashes).m_6270_(state.toStyle());
        }

        @Override
        public boolean isDynamic() {
            return child.isDynamic();
        }
    }

    private record ColorSourceNode(ColorSource source, StyleState state, TextNode child) implements TextNode {
        @Override
        public MutableComponent toComponent(TextRenderContext ctx, boolean removeBackslashes) {
            // The child, including any resolved placeholders, is rendered first and then handed
            // whole to colorPerCharacter with this layer's source and state.
            return ComponentColorizer.colorPerCharacter(child.toComponent(ctx, removeBackslashes), source, state);
        }

        @Override
        public boolean isDynamic() {
            return child.isDynamic();
        }
    }

    // --- Dynamic resolution points -----------------------------------------

    private record PlaceholderNode(String id) implements TextNode {
        @Override
        public MutableComponent toComponent(TextRenderContext ctx, boolean removeBackslashes) {
            return Placeholders.resolve(ctx, id);
        }

        @Override
        public boolean isDynamic() {
            // Always dynamic, because the value comes from Placeholders.resolve at each render.
            return true;
        }
    }

    private record DynamicNode(String key, Component fallback) implements TextNode {
        @Override
        public MutableComponent toComponent(TextRenderContext ctx, boolean removeBackslashes) {
            // When the context has no value for the key, the fallback is used, and with no
            // fallback an empty component; the parser always passes the literal "${key}" as
            // fallback, so an unset slot shows its own source text.
            Component value = ctx.dynamic(key);
            return value == null
                    ? (fallback == null ? Component.m_237119_() : fallback.m_6881_())
                    : value.m_6881_();
        }

        @Override
        public boolean isDynamic() {
            return true;
        }
    }
}
