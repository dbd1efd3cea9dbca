// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's side of the connection.
// tick and broadcastChatMessage keep their Mojang names so that mixins target them without a
// refmap.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** player */
    public ServerPlayer f_9743_;
    /** server */
    private final MinecraftServer f_9745_;
    private final Connection connection;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.f_9745_ = server;
        this.connection = connection;
        this.f_9743_ = player;
        player.f_8906_ = this;
    }

    /** Runs once a server tick; the stand-in has no keep-alive or movement to check. */
    public void tick() {
    }

    /** send */
    public void m_9829_(Packet<?> packet) {
        connection.send(packet);
    }

    public Connection getConnection() {
        return connection;
    }

    /** A chat line typed by this player. */
    public void handleChat(String text) {
        broadcastChatMessage(new PlayerChatMessage(text));
    }

    private void broadcastChatMessage(PlayerChatMessage message) {
        f_9745_.m_6846_().m_11268_(new ClientboundSystemChatPacket(
                Component.m_237113_("<" + f_9743_.m_36316_().getName() + "> " + message.text())));
    }
}
