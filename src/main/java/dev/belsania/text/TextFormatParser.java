package dev.belsania.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;

/**
 * Parser for the player-facing text format.
 *
 * <p>Produces a {@link TextNode} tree in one pass. Invalid tags render literally; an invalid
 * placeholder id like {@code %a rms%} degrades to a literal {@code %}. Each tag layer buffers
 * its children and wraps them on close, so mixed formats like {@code <i><g:red:blue>text</g></i>}
 * nest correctly without clobbering style or color.
 */
public final class TextFormatParser {

    /** A bold/italic/underline/strikethrough/obfuscated style and its matching tag names. */
    private static final Map<String, StyleState> NAMED_FORMATS = Map.of(
            "bold", StyleState.EMPTY.withFormat("bold"),
            "italic", StyleState.EMPTY.withFormat("italic"),
            "underline", StyleState.EMPTY.withFormat("underlined"),
            "strikethrough", StyleState.EMPTY.withFormat("strikethrough"),
            "obfuscated", StyleState.EMPTY.withFormat("obfuscated"));

    /**
     * Also read by parseColor, so these names work both as tags ("<red>") and as arguments
     * ("<g:red:blue>").
     */
    private static final Map<String, Integer> NAMED_COLORS = Map.ofEntries(
            Map.entry("black", 0x000000), Map.entry("dark_blue", 0x0000AA),
            Map.entry("dark_green", 0x00AA00), Map.entry("dark_aqua", 0x00AAAA),
            Map.entry("dark_red", 0xAA0000), Map.entry("dark_purple", 0xAA00AA),
            Map.entry("gold", 0xFFAA00), Map.entry("gray", 0xAAAAAA),
            Map.entry("dark_gray", 0x555555), Map.entry("blue", 0x5555FF),
            Map.entry("green", 0x55FF55), Map.entry("aqua", 0x55FFFF),
            Map.entry("red", 0xFF5555), Map.entry("light_purple", 0xFF55FF),
            Map.entry("yellow", 0xFFFF55), Map.entry("white", 0xFFFFFF));

    private static final String RESET = "clear";
    private static final String COLOR = "color";
    private static final String GRADIENT = "gradient";
    private static final String RAINBOW = "rainbow";

    /** Tag aliases, mapped to the canonical tag name the parser understands. */
    private static final Map<String, String> TAG_ALIASES = Map.ofEntries(
            Map.entry("b", "bold"),
            Map.entry("i", "italic"), Map.entry("em", "italic"),
            Map.entry("u", "underline"), Map.entry("underlined", "underline"),
            Map.entry("st", "strikethrough"),
            Map.entry("obf", "obfuscated"), Map.entry("matrix", "obfuscated"),
            Map.entry("c", COLOR), Map.entry("col", COLOR), Map.entry("colour", COLOR),
            Map.entry("g", GRADIENT), Map.entry("gr", GRADIENT), Map.entry("hgr", GRADIENT),
            Map.entry("rb", RAINBOW),
            Map.entry("r", RESET), Map.entry("reset", RESET),
            Map.entry("br", "newline"), Map.entry("newline", "newline"));

    private TextFormatParser() {}

    /**
     * Parse a player-facing text string into a node tree. The same string is reusable across
     * renders with different contexts — the result is not cached here, so callers that render
     * the same template every tick should hold on to the returned node.
     *
     * <p>Single-pass: tags, placeholders, and escapes end at the first matching delimiter,
     * with no backtracking. Malformed input degrades to literals.
     */
    public static TextNode parse(String input) {
        if (input == null || input.isEmpty()) {
            return TextNode.empty();
        }
        Parser state = new Parser();
        state.run(input);
        return state.finish();
    }

    /** A pending style/color layer: the tag name being undone plus the state and color source it carried. */
    private record Layer(String name, StyleState state, ColorSource colorSource) {}

    /**
     * Streaming state. {@code buffers} is parallel to {@code stack}: index 0 is the root
     * buffer, and each open tag layer owns a buffer at index {@code layer + 1}.
     */
    private static final class Parser {
        private final List<Layer> stack = new ArrayList<>();
        private final List<List<TextNode>> buffers = new ArrayList<>();
        private final StringBuilder literal = new StringBuilder();

        Parser() {
            buffers.add(TextNodes.newBuffer());
        }

        void run(String input) {
            int i = 0;
            int length = input.length();
            while (i < length) {
                char ch = input.charAt(i);
                switch (ch) {
                    case '\n' -> {
                        i++;
                        newline();
                    }
                    // The escaped character keeps its backslash and never starts a tag,
                    // placeholder or slot; the backslash is removed at render, per the render
                    // flag.
                    case '\\' -> {
                        if (i + 1 < length) {
                            literal.append(ch).append(input.charAt(i + 1));
                            i += 2;
                        } else {
                            literal.append(ch);
                            i++;
                        }
                    }
                    // With no later '>', '<' is literal; otherwise the tag ends at the first '>'.
                    // Pending text is flushed first, into the layer open before this tag.
                    case '<' -> {
                        int close = input.indexOf('>', i + 1);
                        if (close < 0) {
                            literal.append(ch);
                            i++;
                        } else {
                            flush();
                            handleTag(input.substring(i + 1, close));
                            i = close + 1;
                        }
                    }
                    // "%%" gives one '%'. An invalid id emits only the first '%' and resumes after
                    // it, so in "50% off %p:name%" the span " off " fails and "%p:name%" still
                    // resolves.
                    case '%' -> {
                        if (i + 1 < length && input.charAt(i + 1) == '%') {
                            literal.append('%');
                            i += 2;
                        } else {
                            int close = input.indexOf('%', i + 1);
                            String id = close < 0 ? null : input.substring(i + 1, close);
                            if (id != null && isPlaceholderId(id)) {
                                flush();
                                current().add(TextNodes.placeholder(id));
                                i = close + 1;
                            } else {
                                literal.append('%');
                                i++;
                            }
                        }
                    }
                    // "${key}" becomes a slot whose fallback is built from the raw "${key}" text;
                    // an empty key or a missing '}' leaves '$' literal.
                    case '$' -> {
                        if (i + 1 < length && input.charAt(i + 1) == '{') {
                            int close = input.indexOf('}', i + 2);
                            String key = close < 0 ? null : input.substring(i + 2, close);
                            if (key == null || key.isEmpty()) {
                                literal.append(ch);
                                i++;
                            } else {
                                flush();
                                current().add(TextNodes.dynamic(key, Component.m_237113_("${" + key + "}")));
                                i = close + 1;
                            }
                        } else {
                            literal.append(ch);
                            i++;
                        }
                    }
                    default -> {
                        literal.append(ch);
                        i++;
                    }
                }
            }
            // Unclosed tags close at end of input, so "<b>text" still renders bold.
            flush();
            closeAll();
        }

        TextNode finish() {
            closeAll();
            return TextNodes.sequence(buffers.get(0));
        }

        private List<TextNode> current() {
            return buffers.get(buffers.size() - 1);
        }

        /**
         * Layers inherit the enclosing state, so "<b><red>" yields bold red; gradient and rainbow
         * layers pass it on unchanged.
         */
        private StyleState currentState() {
            return stack.isEmpty() ? StyleState.EMPTY : stack.get(stack.size() - 1).state();
        }

        private void flush() {
            if (literal.length() > 0) {
                current().add(TextNodes.literal(literal.toString()));
                literal.setLength(0);
            }
        }

        /**
         * Formatting never spans a line break: every open layer closes before the newline joins
         * the root buffer, so in "<b>a\nb" the second "b" is plain.
         */
        private void newline() {
            flush();
            closeAll();
            current().add(TextNodes.literal("\n"));
        }

        private void push(Layer layer) {
            stack.add(layer);
            buffers.add(TextNodes.newBuffer());
        }

        /** Close the layer at {@code index}, wrapping its buffered children and appending the result to the parent buffer. */
        private void popAt(int index) {
            // The child buffer is removed first, so buffers.get(index) then names the parent
            // buffer. Both callers only pop the top layer.
            List<TextNode> buffer = buffers.remove(index + 1);
            Layer layer = stack.remove(index);
            TextNode child = TextNodes.sequence(buffer);
            TextNode node = layer.colorSource != null
                    ? TextNodes.colorSource(layer.colorSource, layer.state, child)
                    : TextNodes.styled(layer.state, child);
            buffers.get(index).add(node);
        }

        private void closeAll() {
            while (!stack.isEmpty()) {
                popAt(stack.size() - 1);
            }
        }

        /** Close the nearest pending layer named {@code name} and every layer opened after it; no-op if none is open. */
        private boolean closeNamed(String name) {
            // Example: in "<b><i>x</b>y" the italic ends with the bold. Named, hex and argument
            // colors share the COLOR layer name, so "</color>" closes whichever opened last.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).name().equals(name)) {
                    while (stack.size() > i) {
                        popAt(stack.size() - 1);
                    }
                    return true;
                }
            }
            return false;
        }

        private void handleTag(String rawTag) {
            if (rawTag.isEmpty()) {
                return;
            }
            boolean closing = rawTag.charAt(0) == '/';
            String body = closing ? rawTag.substring(1) : rawTag;
            // Only color, gradient and rainbow names take arguments; any other tag with ':' keeps
            // it in the name and renders literally.
            int separator = indexOfArgSeparator(body);
            // Locale.ROOT keeps lowercasing independent of the default locale; tag names match
            // case-insensitively.
            String rawName = (separator < 0 ? body : body.substring(0, separator)).trim().toLowerCase(Locale.ROOT);
            String args = separator < 0 ? "" : cleanArgument(body.substring(separator + 1).trim());

            // A closing hex tag is ignored, and an unparseable hex drops the tag without literal
            // output.
            if (rawName.startsWith("#")) {
                if (closing) {
                    return;
                }
                Integer rgb = parseColor(rawName);
                if (rgb != null) {
                    push(new Layer(COLOR, currentState().withColor(rgb), null));
                }
                return;
            }

            String name = canonical(rawName);
            if (name.equals("newline")) {
                newline();
                return;
            }

            // Unknown closing tags vanish without output; "</r>" acts like "<r>", and a named
            // color like "</red>" closes the nearest COLOR layer, as "</color>" does.
            if (closing) {
                if (RESET.equals(name)) {
                    closeAll();
                } else {
                    closeNamed(NAMED_COLORS.containsKey(name) ? COLOR : name);
                }
                return;
            }

            if (RESET.equals(name)) {
                closeAll();
                return;
            }

            StyleState named = NAMED_FORMATS.get(name);
            if (named != null) {
                push(new Layer(name, currentState().merge(named), null));
                return;
            }

            Integer namedColor = NAMED_COLORS.get(name);
            if (namedColor != null) {
                push(new Layer(COLOR, currentState().withColor(namedColor), null));
                return;
            }

            // `<code>` with no known format falls through here and is emitted literally.
            switch (name) {
                case COLOR -> {
                    Integer rgb = parseColor(args);
                    // An unparseable argument still opens a layer, in white, so "</c>" has a layer
                    // to close.
                    push(new Layer(COLOR, currentState().withColor(rgb != null ? rgb : 0xFFFFFF), null));
                }
                case GRADIENT -> pushGradient(args);
                case RAINBOW -> pushRainbow(args);
                default -> current().add(TextNodes.literal("<" + rawTag + ">"));
            }
        }

        private void pushGradient(String args) {
            if (args.isEmpty()) {
                return;
            }
            // split drops trailing empties: "red:blue:" gives two stops, while "red::blue" has an
            // empty stop and drops the whole gradient.
            String[] parts = args.split(":");
            int[] colors = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                Integer rgb = parseColor(parts[i]);
                if (rgb == null) {
                    // Nothing is pushed, so a later "</g>" closes an enclosing gradient if any.
                    return;
                }
                colors[i] = rgb;
            }
            push(new Layer(GRADIENT, currentState(), ColorSource.gradient(colors)));
        }

        private void pushRainbow(String args) {
            String[] parts = args.isEmpty() ? new String[0] : args.split(":");
            // Fields are speed:saturation:phase, each falling back on its own: "<rb:2:x>" gives
            // speed 2, saturation 1, phase 0.
            float speed = parts.length > 0 ? parseFloat(parts[0], 1.0f) : 1.0f;
            float saturation = parts.length > 1 ? parseFloat(parts[1], 1.0f) : 1.0f;
            float phase = parts.length > 2 ? parseFloat(parts[2], 0.0f) : 0.0f;
            push(new Layer(RAINBOW, currentState(), ColorSource.rainbow(speed, saturation, phase)));
        }

        private static float parseFloat(String raw, float fallback) {
            try {
                // Accepts whatever Float.parseFloat does, including "NaN" and "Infinity".
                return Float.parseFloat(raw.trim());
            } catch (NumberFormatException ignored) {
                return fallback;
            }
        }
    }

    /**
     * Unaliased names pass through, so canonical names like "clear" or "color" work as tags too.
     */
    private static String canonical(String name) {
        return TAG_ALIASES.getOrDefault(name, name);
    }

    /**
     * Strips one enclosing pair of single quotes: "'red'" gives "red", "''" gives "". A lone "'"
     * stays.
     */
    static String cleanArgument(String raw) {
        if (raw.length() >= 2 && raw.charAt(0) == '\'' && raw.charAt(raw.length() - 1) == '\'') {
            return raw.substring(1, raw.length() - 1);
        }
        return raw;
    }

    /** First {@code :} that introduces arguments, or -1. A plain {@code : } after text is not a split. */
    private static int indexOfArgSeparator(String body) {
        for (int i = 0; i < body.length(); i++) {
            if (body.charAt(i) == ':') {
                String head = body.substring(0, i).toLowerCase(Locale.ROOT);
                // Keep this list in step with the COLOR, GRADIENT and RAINBOW aliases. The head is
                // not trimmed, so "<color :red>" renders literally.
                if (head.equals("color") || head.equals("colour") || head.equals("c") || head.equals("col")
                        || head.equals("gr") || head.equals("g") || head.equals("gradient") || head.equals("hgr")
                        || head.equals("rb") || head.equals("rainbow")) {
                    return i;
                }
            }
        }
        return -1;
    }

    static Integer parseColor(String raw) {
        if (raw == null) {
            return null;
        }
        String value = raw.trim();
        if (value.isEmpty()) {
            return null;
        }
        // Names match only without '#'.
        if (value.charAt(0) == '#') {
            value = value.substring(1);
        } else {
            Integer named = NAMED_COLORS.get(value.toLowerCase(Locale.ROOT));
            if (named != null) {
                return named;
            }
        }
        // "#f80" expands to "ff8800". Bare hex also works, as in "<c:f80>", while "#red" becomes
        // "rreedd" and fails.
        if (value.length() == 3) {
            StringBuilder expanded = new StringBuilder(6);
            for (int i = 0; i < 3; i++) {
                expanded.append(value.charAt(i)).append(value.charAt(i));
            }
            value = expanded.toString();
        }
        if (value.length() != 6) {
            return null;
        }
        try {
            // The mask keeps the result in 0..0xFFFFFF even for signed input: "-00001" gives
            // 0xFFFFFF.
            return (int) (Long.parseLong(value, 16) & 0xFFFFFF);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /** A valid placeholder id is non-empty, contains no '%', and has a colon that is neither first nor last. */
    static boolean isPlaceholderId(String id) {
        if (id.isEmpty() || id.indexOf('%') >= 0) {
            return false;
        }
        int colon = id.indexOf(':');
        return colon > 0 && colon < id.length() - 1;
    }
}
