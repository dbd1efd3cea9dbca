/*
 * Resolves placeholder bodies such as "server:uptime hh:mm" into chat components through a shared,
 * case-insensitive registry of providers. register and registerBuiltins write the registry;
 * resolve splits the body into namespace, key, colon arguments and a free-text argument after the
 * first space, then calls the matching provider. registerBuiltins has to run before resolve can
 * find the built-in ids; until then they render literally. Built-in providers use the small
 * server, player and level helpers for null guards, text to wrap values, and the duration and
 * clock helpers for formatting numbers.
 */
package dev.belsania.text;

import dev.belsania.SPLConstants;
import dev.belsania.config.ConfigManager;
import dev.belsania.data.PlayerStyleStorage;
import dev.belsania.util.ServerMetrics;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

/** Placeholder registry: {@code namespace:key args...} placeholders resolved to components. */
public final class Placeholders {

    /**
     * Keys are lowercase ids. The map is shared by every render and written at runtime, so a
     * concurrent map is used.
     */
    private static final Map<String, PlaceholderProvider> PROVIDERS = new ConcurrentHashMap<>();

    private Placeholders() {}

    /** Registers a provider under {@code namespace:key}; replaces any existing provider for that id. */
    public static void register(String id, PlaceholderProvider provider) {
        // Lowercasing with Locale.ROOT matches resolve, which lowercases namespace and key before
        // the lookup, so "Server:TPS" finds "server:tps".
        PROVIDERS.put(id.toLowerCase(Locale.ROOT), provider);
    }

    /** Whether a provider is registered for {@code id}. */
    public static boolean isRegistered(String id) {
        return PROVIDERS.containsKey(id.toLowerCase(Locale.ROOT));
    }

    /** Parses {@code id args} from the placeholder body and invokes the provider; unknown ids render literally, failing ones render empty. */
    static MutableComponent resolve(TextRenderContext ctx, String raw) {
        String argument = null;
        int sp = raw.indexOf(' ');
        // Everything after the first space is the free-text argument: "server:uptime hh:mm" gives
        // raw "server:uptime" and argument "hh:mm". A trailing space gives an empty argument,
        // which durationOr treats like none.
        if (sp >= 0) { argument = raw.substring(sp + 1); raw = raw.substring(0, sp); }
        // binds to the FIRST colon, so item:namespace:sandstone = provider item:namespace, args [sandstone]
        int colon = raw.indexOf(':');
        String ns = (colon < 0 ? raw : raw.substring(0, colon)).toLowerCase(Locale.ROOT);
        String rest = colon < 0 ? "" : raw.substring(colon + 1);
        int colon2 = rest.indexOf(':');
        String key = (colon2 < 0 ? rest : rest.substring(0, colon2)).toLowerCase(Locale.ROOT);
        // Only namespace and key are lowercased; args keep their case, and String.split drops
        // trailing empty segments, so "a:b:c:" yields args [c].
        List<String> args = colon2 < 0 ? List.of() : List.of(rest.substring(colon2 + 1).split(":"));
        PlaceholderProvider provider = PROVIDERS.get(ns + ":" + key);
        // With no key, "spl" looks up "spl:" first and then "spl"; the built-ins never register a
        // bare namespace.
        if (provider == null && colon2 < 0) provider = PROVIDERS.get(ns); // bare {namespace} shortcut
        // raw has already lost the part after the space, so an unknown "%foo bar%" comes back as
        // "%foo%".
        if (provider == null) return Component.m_237113_("%" + raw + "%");
        try {
            Component out = provider.get(ctx, key, args, argument);
            return out == null ? Component.m_237119_() : out.m_6881_();
        } catch (Throwable t) {
            return Component.m_237119_();
        }
    }

    /** Registers the built-in server/player/world/spl providers, including short-key aliases (replaces existing entries). */
    public static void registerBuiltins() {
        // Entries are collected locally and then merged with putAll, so built-ins overwrite equal
        // ids but leave other registered providers in place.
        Map<String, PlaceholderProvider> b = new HashMap<>();
        // server
        put(b, "server:max_players", (c, k, a, arg) -> text(c, server(c) == null ? "" : server(c).m_7418_()));
        // The aliases share one provider instance, so the ids render identically.
        aliases(b, (c, k, a, arg) -> text(c, server(c) == null ? "" : server(c).m_7416_()),
                "server:online", "server:player_count", "server:players");
        // Unlike mspt, tps goes through String.valueOf and is not rounded to two decimals.
        put(b, "server:tps", (c, k, a, arg) -> text(c, server(c) == null ? "" : ServerMetrics.tps()));
        put(b, "server:tps_colored", (c, k, a, arg) -> server(c) == null ? Component.m_237119_() : coloredTps());
        aliases(b, (c, k, a, arg) -> text(c, server(c) == null ? "" : format("%.2f", ServerMetrics.mspt())),
                "server:mspt", "server:ms");
        aliases(b, (c, k, a, arg) -> server(c) == null ? Component.m_237119_() : coloredMspt(),
                "server:mspt_colored", "server:ms_colored");
        // The value divided by 20 is passed as seconds, so an argument such as "dd days" picks
        // formatDuration; uptime and uptime_raw are the same provider.
        aliases(b, (c, k, a, arg) -> text(c, server(c) == null ? "" : durationOr(server(c).m_129921_() / 20L, arg)),
                "server:uptime", "server:uptime_raw");
        put(b, "server:version", (c, k, a, arg) -> text(c, SPLConstants.MINECRAFT_VERSION));
        put(b, "server:motd", (c, k, a, arg) -> text(c, server(c) == null ? ""
                : server(c).m_129916_()));
        // player
        aliases(b, (c, k, a, arg) -> text(c, player(c) == null ? "" : player(c).m_36316_().getName()),
                "player:name", "player:username", "player:player_name");
        aliases(b, (c, k, a, arg) -> player(c) == null ? Component.m_237119_() : player(c).m_5446_(),
                "player:displayname", "player:display_name");
        put(b, "player:uuid", (c, k, a, arg) -> text(c, player(c) == null ? "" : player(c).m_20148_()));
        put(b, "player:ping", (c, k, a, arg) -> text(c, player(c) == null ? "" : player(c).f_8943_));
        // Rounds to one decimal: 17.46 becomes 174.6, then 175, then 17.5.
        put(b, "player:health", (c, k, a, arg) -> text(c, player(c) == null ? ""
                : Math.round(player(c).m_21223_() * 10f) / 10f));
        put(b, "player:max_health", (c, k, a, arg) -> text(c, player(c) == null ? ""
                : player(c).m_21233_()));
        put(b, "player:food", (c, k, a, arg) -> text(c, player(c) == null ? ""
                : player(c).m_36324_().m_38702_()));
        put(b, "player:saturation", (c, k, a, arg) -> text(c, player(c) == null ? ""
                : player(c).m_36324_().m_38722_()));
        put(b, "player:air", (c, k, a, arg) -> text(c, player(c) == null ? ""
                : player(c).m_20146_()));
        aliases(b, (c, k, a, arg) -> text(c, player(c) == null ? "" : player(c).f_36078_),
                "player:level", "player:xp_level", "player:experience_level");
        aliases(b, (c, k, a, arg) -> text(c, player(c) == null ? ""
                : player(c).f_36080_), "player:xp_progress", "player:experience");
        // player:dimension renders the same expression as world:name; player:world_name uses a
        // different accessor on the same value.
        aliases(b, (c, k, a, arg) -> text(c, level(c) == null ? ""
                : level(c).m_46472_().m_135782_().toString()), "player:dimension", "player:world");
        put(b, "player:world_name", (c, k, a, arg) -> text(c, level(c) == null ? ""
                : level(c).m_46472_().m_135782_().m_135815_()));
        aliases(b, (c, k, a, arg) -> text(c, player(c) == null ? ""
                : gameModeName(player(c).f_8941_.m_9290_())), "player:game_mode", "player:gamemode");
        // Math.round returns a long and rounds half up, so -0.5 becomes 0.
        put(b, "player:x", (c, k, a, arg) -> text(c, player(c) == null ? ""
                : Math.round(player(c).m_20185_())));
        put(b, "player:y", (c, k, a, arg) -> text(c, player(c) == null ? ""
                : Math.round(player(c).m_20186_())));
        put(b, "player:z", (c, k, a, arg) -> text(c, player(c) == null ? ""
                : Math.round(player(c).m_20189_())));
        // Renders "true" or "false" and never empty, unlike the other player placeholders.
        put(b, "player:online", (c, k, a, arg) -> text(c, player(c) != null));
        aliases(b, (c, k, a, arg) -> text(c, player(c) == null ? ""
                : durationOr(PlayerStyleStorage.playtimeSeconds(player(c)), arg)),
                "player:playtime", "player:play_time");
        aliases(b, (c, k, a, arg) -> text(c, player(c) == null ? ""
                : durationOr(PlayerStyleStorage.sessionSeconds(player(c)), arg)),
                "player:session_time", "player:session_playtime");
        put(b, "player:style", (c, k, a, arg) -> text(c, player(c) == null ? ""
                : ConfigManager.getStyleNameOf(player(c))));
        // world
        put(b, "world:name", (c, k, a, arg) -> text(c, level(c) == null ? ""
                : level(c).m_46472_().m_135782_().toString()));
        put(b, "world:level_name", (c, k, a, arg) -> text(c, server(c) == null ? ""
                : server(c).m_129910_().m_5462_()));
        // Integer division: a time of 30000 gives day 1.
        put(b, "world:day", (c, k, a, arg) -> text(c, level(c) == null ? "" : level(c).m_46468_() / 24000L));
        aliases(b, (c, k, a, arg) -> text(c, level(c) == null ? "" : formatClock(level(c).m_46468_())),
                "world:time", "world:day_time", "world:clock");
        put(b, "world:game_time", (c, k, a, arg) -> text(c, level(c) == null ? "" : level(c).m_46467_()));
        put(b, "world:weather", (c, k, a, arg) -> text(c, level(c) == null ? "" : weatherName(level(c))));
        // Without a player or server this renders "0", not an empty string.
        put(b, "world:players", (c, k, a, arg) -> text(c, playersInLevel(c)));
        // spl
        put(b, "spl:view", (c, k, a, arg) -> text(c, c.view() == null ? "" : c.view()));
        // putAll on the concurrent map inserts entry by entry, so a concurrent resolve may see
        // some built-ins before the rest.
        PROVIDERS.putAll(b);
    }

    private static void put(Map<String, PlaceholderProvider> b, String id, PlaceholderProvider p) {
        b.put(id, p);
    }

    private static void aliases(Map<String, PlaceholderProvider> b, PlaceholderProvider p, String... ids) {
        for (String id : ids) b.put(id, p);
    }

    private static MinecraftServer server(TextRenderContext c) {
        return c.server();
    }

    private static ServerPlayer player(TextRenderContext c) {
        return c.player();
    }

    /** The level of the context's player, or null without a player. */
    private static ServerLevel level(TextRenderContext c) {
        // Every world placeholder goes through this, so without a player they render empty even
        // when the server is known.
        ServerPlayer player = c.player();
        return player == null ? null : player.m_284548_();
    }

    private static int playersInLevel(TextRenderContext c) {
        ServerLevel level = level(c);
        MinecraftServer server = server(c);
        if (level == null || server == null) return 0;
        int n = 0;
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            // Compares level instances by reference, counting players whose current level is the
            // very same object.
            if (p.m_284548_() == level) n++;
        }
        return n;
    }
    /** Optional value: null renders empty, Components are copied, anything else renders via {@code String.valueOf}. */
    private static MutableComponent text(TextRenderContext c, Object value) {
        // Built-ins pass "" rather than null for missing data, which produces an empty literal
        // text component.
        if (value == null) return Component.m_237119_();
        return value instanceof Component comp ? comp.m_6881_() : Component.m_237113_(String.valueOf(value));
    }

    private static MutableComponent coloredTps() {
        float tps = ServerMetrics.tps();
        // 19 and above is green, 16 up to 19 yellow, lower red; 17.5 shows yellow.
        ChatFormatting c = tps >= 19f ? ChatFormatting.GREEN
                : tps >= 16f ? ChatFormatting.YELLOW : ChatFormatting.RED;
        return Component.m_237113_(format("%.2f", tps)).m_130940_(c);
    }

    private static MutableComponent coloredMspt() {
        float ms = ServerMetrics.mspt();
        // Lower is better here: up to 25 green, up to 50 yellow, above red; 30 shows yellow.
        ChatFormatting c = ms <= 25f ? ChatFormatting.GREEN
                : ms <= 50f ? ChatFormatting.YELLOW : ChatFormatting.RED;
        return Component.m_237113_(format("%.2f", ms)).m_130940_(c);
    }

    /** No argument: compact "2d3h4m5s"; with argument: explicit format ({@code dd}/{@code hh}/{@code mm}/{@code ss}). */
    public static String durationOr(long seconds, String pattern) {
        return pattern == null || pattern.isEmpty() ? durationToString(seconds) : formatDuration(seconds, pattern);
    }

    /** Compact duration ("2d3h4m5s"), omitting empty leading units; "---" when zero. */
    public static String durationToString(long x) {
        // Example: 93784 seconds gives 1 day, 2 hours, 3 minutes and 4 seconds, so "1d2h3m4s".
        // Inner zero units stay, so 3600 gives "1h0m0s". Zero and any negative input give "---"
        // because no unit is above zero.
        long seconds = x % 60L;
        long minutes = (x / 60L) % 60L;
        long hours = (x / 3600L) % 24L;
        long days = x / 86400L;
        if (days > 0L) return String.format(Locale.ROOT, "%dd%dh%dm%ds", days, hours, minutes, seconds);
        if (hours > 0L) return String.format(Locale.ROOT, "%dh%dm%ds", hours, minutes, seconds);
        if (minutes > 0L) return String.format(Locale.ROOT, "%dm%ds", minutes, seconds);
        return seconds > 0L ? String.format(Locale.ROOT, "%ds", seconds) : "---";
    }

    /**
     * Renders a duration with a caller-chosen token pattern: {@code dd} for total days, {@code hh}/{@code HH} for
     * hours (wrapping at 24), {@code mm} and {@code ss} for minutes and seconds (wrapping at 60). A pair next to
     * another letter is left as is, so words like "added" survive; all other characters pass through.
     */
    public static String formatDuration(long seconds, String pattern) {
        long s = seconds % 60L;
        long m = seconds / 60L % 60L;
        long h = seconds / 3600L % 24L;
        // Days are a running total and do not wrap; values are not zero-padded, so "hh:mm:ss" at
        // 3725 seconds gives "1:2:5".
        long d = seconds / 86400L;
        StringBuilder out = new StringBuilder(pattern.length() + 8);
        for (int i = 0; i < pattern.length();) {
            // A pair counts only if the characters on both sides are not letters: in "added" the
            // "dd" follows an 'a', and in "ddd" each pair touches the third 'd', so both stay
            // literal.
            if (i + 1 < pattern.length() && !isLetterAt(pattern, i - 1) && !isLetterAt(pattern, i + 2)) {
                char c0 = pattern.charAt(i);
                char c1 = pattern.charAt(i + 1);
                if (c0 == 'd' && c1 == 'd') { out.append(d); i += 2; continue; }
                // Both characters must be the same case, so "hH" is not a token.
                if ((c0 == 'H' || c0 == 'h') && c1 == c0) { out.append(h); i += 2; continue; }
                if (c0 == 'm' && c1 == 'm') { out.append(m); i += 2; continue; }
                if (c0 == 's' && c1 == 's') { out.append(s); i += 2; continue; }
            }
            out.append(pattern.charAt(i));
            i++;
        }
        return out.toString();
    }

    /** Whether the char at {@code index} is a letter (false out of bounds). */
    private static boolean isLetterAt(String text, int index) {
        // Indices outside the string, such as -1 at the start, count as non-letters, so a token
        // may begin or end the pattern.
        return index >= 0 && index < text.length() && Character.isLetter(text.charAt(index));
    }

    private static String format(String pattern, double value) {
        // Locale.ROOT keeps '.' as the decimal separator whatever the default locale is.
        return String.format(Locale.ROOT, pattern, value);
    }

    private static String gameModeName(GameType mode) {
        return switch (mode) {
            case SURVIVAL -> "survival";
            case CREATIVE -> "creative";
            case ADVENTURE -> "adventure";
            case SPECTATOR -> "spectator";
        };
    }

    private static String weatherName(ServerLevel level) {
        // The checks run in order, so a level for which both checks hold reports "thunder".
        if (level.m_46470_()) return "thunder";
        if (level.m_46471_()) return "rain";
        return "clear";
    }

    /** Game time formatted as a 24-hour clock (day starts at 06:00). */
    private static String formatClock(long dayTime) {
        // The double modulo maps negative times into 0..23999: -1000 becomes 23000, which is hour
        // (23 + 6) % 24 = 5, so "05:00". Time 18000 gives "00:00", and 500 gives 30 minutes past
        // 06:00.
        long t = ((dayTime % 24000L) + 24000L) % 24000L;
        long hour = (t / 1000L + 6L) % 24L;
        long minute = (t % 1000L) * 60L / 1000L;
        return String.format(Locale.ROOT, "%02d:%02d", hour, minute);
    }

    @FunctionalInterface
    public interface PlaceholderProvider {
        /**
         * key is the lowercased second segment, args are the remaining colon segments with their
         * case kept, and argument is the text after the first space or null.
         */
        Component get(TextRenderContext ctx, String key, List<String> args, String argument);
    }
}
