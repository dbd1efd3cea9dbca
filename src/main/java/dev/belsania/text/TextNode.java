package dev.belsania.text;

import net.minecraft.network.chat.MutableComponent;

/**
 * One node of a parsed player-facing text template.
 *
 * <p>Nodes are immutable and render themselves against a {@link TextRenderContext} — parsed
 * once, rendered many times.
 *
 * <p>The render flag passed to {@link #toComponent} toggles escape stripping: {@code true}
 * (the default) strips escape backslashes from literals; {@code false} keeps them.
 */
@FunctionalInterface
public interface TextNode {
    MutableComponent toComponent(TextRenderContext ctx, boolean removeBackslashes);

    default MutableComponent toComponent(TextRenderContext ctx) {
        return toComponent(ctx, true);
    }

    /** Whether re-rendering this node can yield a result different from the first render. */
    default boolean isDynamic() {
        return false;
    }

    /** The empty node — renders to an empty component. */
    static TextNode empty() {
        return TextNodes.EMPTY;
    }
}
