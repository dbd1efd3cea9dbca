// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player, or the console when
// the player is null) and where its replies go.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final MinecraftServer server;

    public CommandSourceStack(ServerPlayer player, MinecraftServer server) {
        this.player = player;
        this.server = server;
    }

    /** getPlayer: null for the console */
    public ServerPlayer m_230896_() {
        return player;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        reply(message.get());
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        reply(message);
    }

    private void reply(Component message) {
        if (player == null) {
            System.out.println("[console] " + message.getString());
        } else {
            player.f_8906_.m_9829_(new ClientboundSystemChatPacket(message));
        }
    }
}
