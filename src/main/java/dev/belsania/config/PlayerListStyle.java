/*
 * Holds one style whose header and footer frames are parsed once on load. They are then rendered
 * on each send with a per-player context and an animation frame number. The frame number is taken
 * modulo the frame count, so animations loop.
 */
package dev.belsania.config;

import dev.belsania.config.data.StyleData;
import dev.belsania.predicate.BuiltinPredicates;
import dev.belsania.text.TextFormatParser;
import dev.belsania.text.TextNode;
import dev.belsania.text.TextRenderContext;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * A loaded style: its header and footer frames parsed once, rendered per player on each send.
 */
public final class PlayerListStyle {
    public final String name;
    public final boolean hidden;
    public final int updateRate;
    private final BuiltinPredicates.Permission require;
    private final List<TextNode> header;
    private final List<TextNode> footer;

    public PlayerListStyle(StyleData data) {
        this.name = data.name;
        this.hidden = data.hidden;
        this.updateRate = data.updateRate;
        this.require = data.require;
        this.header = parseFrames(data.header);
        this.footer = parseFrames(data.footer);
    }

    private static List<TextNode> parseFrames(StyleData.Frames frames) {
        // The lines of one frame are joined with newlines into a single parsed node: [["a","b"]]
        // gives one frame that reads "a\nb".
        return frames.values.stream().map(lines -> TextFormatParser.parse(String.join("\n", lines))).toList();
    }

    /** Whether the player passes the style's {@code require}; a style without one is open to all. */
    public boolean hasPermission(ServerPlayer player) {
        // A style whose require is null is open to every player.
        return require == null || require.test(player);
    }

    public Component getHeader(TextRenderContext ctx, int frame) {
        return render(header, ctx, frame);
    }

    public Component getFooter(TextRenderContext ctx, int frame) {
        return render(footer, ctx, frame);
    }

    private static Component render(List<TextNode> frames, TextRenderContext ctx, int frame) {
        // With no frames this returns Component.m_237119_() rather than indexing. Otherwise the
        // frame number cycles: frame 5 with 2 frames renders index 1.
        return frames.isEmpty() ? Component.m_237119_() : frames.get(frame % frames.size()).toComponent(ctx);
    }
}
