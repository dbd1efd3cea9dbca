/*
 * Implements the styledplayerlist command tree, each of whose leaves reads its arguments, checks
 * them against ConfigManager and then calls into the per-player PlayerListViewerHolder reached
 * through the player's connection. A switch stores a style for the caller or for each target. A
 * reload swaps the loaded config and styles and then makes every online player look up their style
 * again and resend their name. Each handler returns 1 or the number of players changed on success
 * and 0 after sending an error message.
 */
package dev.belsania.command;

import dev.belsania.GenericModInfo;
import dev.belsania.Permissions;
import dev.belsania.access.PlayerListViewerHolder;
import dev.belsania.config.ConfigManager;
import dev.belsania.config.PlayerListStyle;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import static net.minecraft.commands.Commands.m_82127_;
import static net.minecraft.commands.Commands.m_82129_;

/**
 * {@code /styledplayerlist}: the mod info, {@code switch <style> [targets]} and {@code reload}.
 */
public final class Commands {
    private Commands() {}

    /**
     * Each node carries its own requires check, so a source that fails one cannot parse past that
     * node and gets the dispatcher's unknown-command reply. The optional targets argument gives
     * switch two executes paths: one for the caller and one for other players.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(m_82127_("styledplayerlist")
                .requires(Permissions.require(Permissions.LEVEL_ALL))
                .executes(Commands::about)
                .then(m_82127_("switch")
                        .requires(Permissions.require(Permissions.COMMAND_SWITCH))
                        .then(m_82129_("style", StringArgumentType.word())
                                .executes(Commands::switchStyle)
                                .then(m_82129_("targets", EntityArgument.m_91470_())
                                        .requires(Permissions.require(Permissions.COMMAND_SWITCH_OTHERS))
                                        .executes(Commands::switchStyleOthers))))
                .then(m_82127_("reload")
                        .requires(Permissions.require(Permissions.COMMAND_RELOAD))
                        .executes(Commands::reloadConfig)));
    }

    private static int about(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        // A source with no player, such as the console, gets the aboutConsole lines and a player
        // gets the aboutFull lines, each line sent as its own message.
        Component[] lines = source.m_230896_() == null ? GenericModInfo.aboutConsole() : GenericModInfo.aboutFull();
        for (Component line : lines) {
            source.m_288197_(() -> line, false);
        }
        return 1;
    }

    private static int switchStyle(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.m_230896_();
        String id = StringArgumentType.getString(context, "style");
        // The style argument is read first, but a source without a player is refused before any
        // config lookup.
        if (player == null) {
            source.m_81352_(Component.m_237113_("Only players can switch their own style!"));
            return 0;
        }
        // getStyle falls back to the default style for an unknown id, so style is never null here.
        // Existence must therefore be checked with styleExist. For "nope", getStyle returns the
        // default style but styleExist is false, so the switch is refused. Short-circuiting means
        // hasPermission only runs for a style that exists.
        PlayerListStyle style = ConfigManager.getStyle(id);
        if (!ConfigManager.styleExist(id) || !style.hasPermission(player)) {
            source.m_81352_(Component.m_237113_("This style doesn't exist or you can't use it!"));
            return 0;
        }
        ((PlayerListViewerHolder) player.f_8906_).styledPlayerList$setStyle(id);
        // The reply uses the style's display name, not its id: switching to "fancy" reports
        // "Fancy".
        source.m_288197_(() -> Component.m_237113_("Changed player list style to: " + style.name), false);
        return 1;
    }

    private static int switchStyleOthers(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String id = StringArgumentType.getString(context, "style");
        Collection<ServerPlayer> targets = EntityArgument.m_91477_(context, "targets");
        if (!ConfigManager.styleExist(id)) {
            source.m_81352_(Component.m_237113_("This style doesn't exist!"));
            return 0;
        }
        PlayerListStyle style = ConfigManager.getStyle(id);
        for (ServerPlayer target : targets) {
            ((PlayerListViewerHolder) target.f_8906_).styledPlayerList$setStyle(id);
        }
        source.m_288197_(() -> Component.m_237113_("Changed player list style of " + targets.size()
                + " players to: " + style.name), false);
        // The result is the number of players changed, for example 3 for a selector matching three
        // players.
        return targets.size();
    }

    private static int reloadConfig(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        // On failure loadConfig has kept the previous config and styles, so players go on using
        // the styles they had.
        if (!ConfigManager.loadConfig()) {
            source.m_81352_(Component.m_237113_("Error occurred while reloading config! Check the server log."));
            return 0;
        }
        // loadConfig has replaced the style objects, so each holder has to look its style up again
        // in the new map. updateName resends the name, since the name format may have changed.
        for (ServerPlayer player : source.m_81377_().m_6846_().m_11314_()) {
            PlayerListViewerHolder holder = (PlayerListViewerHolder) player.f_8906_;
            holder.styledPlayerList$reloadStyle();
            holder.styledPlayerList$updateName();
        }
        source.m_288197_(() -> Component.m_237113_("Reloaded config!"), false);
        return 1;
    }
}
