package dev.belsania;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/**
 * Permission checks based on the vanilla op level only.
 */
public final class Permissions {
    private Permissions() {}

    public static final int LEVEL_ALL = 0;
    public static final int LEVEL_MODERATOR = 1;
    public static final int LEVEL_GAMEMASTER = 2;
    public static final int LEVEL_ADMIN = 3;
    public static final int LEVEL_OWNER = 4;

    public static final int COMMAND_SWITCH = 0;
    public static final int COMMAND_SWITCH_OTHERS = LEVEL_GAMEMASTER;
    public static final int COMMAND_RELOAD = LEVEL_ADMIN;
    public static final int DEFAULT_STYLE_LEVEL = 0;

    public static final String NODE_MAIN = "styledplayerlist.main";
    public static final String NODE_SWITCH = "styledplayerlist.switch";
    public static final String NODE_SWITCH_OTHERS = "styledplayerlist.switch.others";
    public static final String NODE_RELOAD = "styledplayerlist.reload";

    /**
     * Check whether the given command source satisfies the required permission level.
     * Sources that are not players (console, command blocks) always pass.
     */
    public static boolean check(CommandSourceStack source, int level) {
        // A null source is always denied.
        if (source == null) {
            return false;
        }
        var player = source.m_230896_();
        if (player == null) {
            return true;
        }
        // A level of 0 or below passes without asking the player. COMMAND_SWITCH and
        // DEFAULT_STYLE_LEVEL therefore pass for every player.
        return level <= LEVEL_ALL || player.m_20310_(level);
    }

    /**
     * Operator-level check for a player already in hand during event handling.
     */
    public static boolean check(ServerPlayer player, int level) {
        // Unlike the source overload, this one has no pass for non-players. A null player is
        // denied.
        if (player == null) {
            return false;
        }
        return level <= LEVEL_ALL || player.m_20310_(level);
    }

    /** Command requirement that passes when {@link #check(CommandSourceStack, int)} does. */
    public static Predicate<CommandSourceStack> require(int level) {
        // The level is fixed when the predicate is created and checked again on each call.
        return source -> check(source, level);
    }
}
