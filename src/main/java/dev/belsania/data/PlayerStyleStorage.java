/*
 * Keeps per-player style ids and accumulated playtime in static maps and persists them through the
 * world's saved data under FILE_NAME. get fetches or creates the instance through load or the
 * constructor and records it as active. load fills the static maps from a tag and m_7176_ writes
 * them back, so every instance sees the same data. Join and leave calls keep session start times
 * in memory only and fold each finished session into playtime, after which the instance is marked
 * through m_77762_.
 */
package dev.belsania.data;

import dev.belsania.SPLConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

public final class PlayerStyleStorage extends SavedData {

    private static final String FILE_NAME = "styledplayerlistforge";
    private static final String KEY_STYLES = "styles";
    private static final String KEY_PLAYTIME = "playtime";
    private static final String KEY_SESSION_START = "session_start";
    private static final String KEY_TICK = "tick";

    /**
     * Static, so all instances and static helpers share them. STYLES and PLAYTIME are written by
     * m_7176_, but SESSION_START never is, so open sessions are lost on restart.
     */
    private static final Map<UUID, String> STYLES = new HashMap<>();
    private static final Map<UUID, Long> PLAYTIME = new HashMap<>();
    private static final Map<UUID, Long> SESSION_START = new HashMap<>();
    /**
     * The last instance returned by get; setStyleFor marks it through m_77762_.
     */
    private static PlayerStyleStorage active;

    public static PlayerStyleStorage get(MinecraftServer server) {
        // Without a server there is no level to read from, so callers must handle a null result.
        if (server == null) {
            return null;
        }
        ServerLevel overworld = server.m_129783_();
        PlayerStyleStorage data = overworld.m_8895_()
                .m_164861_(PlayerStyleStorage::load, PlayerStyleStorage::new, FILE_NAME);
        // Recorded on each call so the static helpers can reach the loaded instance.
        active = data;
        return data;
    }

    private static PlayerStyleStorage load(CompoundTag tag) {
        PlayerStyleStorage data = new PlayerStyleStorage();
        CompoundTag styles = tag.m_128469_(KEY_STYLES);
        for (String key : styles.m_128431_()) {
            try {
                UUID uuid = UUID.fromString(key);
                String style = styles.m_128461_(key);
                // Empty strings are dropped rather than stored as a style.
                if (!style.isEmpty()) {
                    STYLES.put(uuid, style);
                }
            } catch (IllegalArgumentException ignored) {
                SPLConstants.LOGGER.warn("Skipping malformed style entry '{}' in saved data", key);
            }
        }
        CompoundTag playtime = tag.m_128469_(KEY_PLAYTIME);
        for (String key : playtime.m_128431_()) {
            try {
                // The read value is cast to long, dropping any fraction.
                PLAYTIME.put(UUID.fromString(key), (long) playtime.m_128459_(key));
            } catch (IllegalArgumentException ignored) {
                // A bad uuid string simply skips the entry; playtime is best-effort
            }
        }
        // 4 is the long tag type
        if (tag.m_128425_(KEY_TICK, 4)) {
            SPLConstants.LOGGER.debug("Loaded player style storage written at tick {}", tag.m_128454_(KEY_TICK));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag styles = new CompoundTag();
        STYLES.forEach((uuid, style) -> styles.m_128359_(uuid.toString(), style));
        tag.m_128365_(KEY_STYLES, styles);

        CompoundTag playtime = new CompoundTag();
        // Values are whole seconds, as summed by onLeave.
        PLAYTIME.forEach((uuid, seconds) -> playtime.m_128347_(uuid.toString(), seconds.longValue()));
        tag.m_128365_(KEY_PLAYTIME, playtime);

        // Wall-clock time of this write, stored under the tick key.
        tag.m_128356_(KEY_TICK, System.currentTimeMillis());
        return tag;
    }

    public String getStyle(UUID uuid) {
        return uuid == null ? null : STYLES.get(uuid);
    }

    public void setStyle(UUID uuid, String style) {
        if (uuid == null || style == null) {
            return;
        }
        // put returns the previous style, so the storage is marked only when the value changes. A
        // first style (previous null) or a different id marks it; setting the same id again does
        // not.
        if (!style.equals(STYLES.put(uuid, style))) {
            m_77762_();
        }
    }

    public static void setStyleFor(ServerPlayer player, String style) {
        if (player == null) {
            return;
        }
        // Ensure the in-memory map is backed by the loaded storage before mutating it
        get(player.f_8924_);
        // Unlike setStyle, this marks the active instance even when the style is unchanged.
        STYLES.put(player.m_20148_(), style);
        if (active != null) {
            active.m_77762_();
        }
    }

    public static String getStyleOf(ServerPlayer player) {
        return player == null ? null : STYLES.get(player.m_20148_());
    }

    /**
     * Total seconds the player has played: accumulated playtime plus the current session so far,
     * if one is registered.
     */
    public static int playtimeSeconds(ServerPlayer player) {
        if (player == null) {
            return 0;
        }
        // Example: base 3600 s and a session opened 90,500 ms ago give 3600 + 90 = 3690. The sum
        // is capped at Integer.MAX_VALUE before the int cast.
        long base = PLAYTIME.getOrDefault(player.m_20148_(), 0L);
        Long session = SESSION_START.get(player.m_20148_());
        return (int) Math.min(Integer.MAX_VALUE,
                base + (session == null ? 0L : (System.currentTimeMillis() - session) / 1000L));
    }

    /** Seconds since this join session opened: 0 without a registered session. */
    public static int sessionSeconds(ServerPlayer player) {
        if (player == null) {
            return 0;
        }
        Long session = SESSION_START.get(player.m_20148_());
        // Integer division truncates, so 1,999 ms counts as 1 second.
        return session == null ? 0 : (int) Math.min(Integer.MAX_VALUE, (System.currentTimeMillis() - session) / 1000L);
    }

    /** Registers a join session (timestamp only — playtime credit is added at quit). */
    public static void onJoin(ServerPlayer player) {
        if (player == null) {
            return;
        }
        // A second join without a leave overwrites the start, so the earlier open span is never
        // credited.
        SESSION_START.put(player.m_20148_(), System.currentTimeMillis());
    }

    /** Adds the leaving session to the accumulated playtime and marks the storage dirty. */
    public static void onLeave(ServerPlayer player) {
        if (player == null) {
            return;
        }
        UUID uuid = player.m_20148_();
        // Removing the start first means a repeated leave finds no session and adds nothing.
        Long session = SESSION_START.remove(uuid);
        if (session == null) {
            return;
        }
        // Truncated to whole seconds and clamped at 0 if the clock went backwards; for example,
        // 125,999 ms adds 125.
        long seconds = Math.max(0L, (System.currentTimeMillis() - session) / 1000L);
        PLAYTIME.merge(uuid, seconds, Long::sum);
        PlayerStyleStorage storage = get(player.f_8924_);
        if (storage != null) {
            storage.m_77762_();
        }
    }

    /** Clears the in-memory styles, playtime and sessions. */
    public static void clear() {
        // Affects only memory; nothing here calls m_77762_.
        STYLES.clear();
        PLAYTIME.clear();
        SESSION_START.clear();
    }
}
