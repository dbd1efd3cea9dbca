// Stand-in for Minecraft's PlayerList: joins create the player and its connection and post
// PlayerLoggedInEvent; leaving posts PlayerLoggedOutEvent.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Logs a player in; offline-mode ids, so the same name gets the same id on every start. */
    public ServerPlayer placeNewPlayer(String name, int permissionLevel, boolean printClient) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(id, name), permissionLevel);
        new ServerGamePacketListenerImpl(server, new Connection(name, printClient), player);
        List<ServerPlayer> others = List.copyOf(players);
        players.add(player);
        // Only two actions, unlike Minecraft's join packet, which also sends game mode, latency,
        // listing and chat session.
        var actions = EnumSet.of(ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER,
                ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME);
        m_11268_(new ClientboundPlayerInfoUpdatePacket(actions, List.of(player)));
        if (!others.isEmpty()) {
            player.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(actions, others));
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /**
     * No player-info removal packet is broadcast, unlike Minecraft, which tells every client to
     * drop the player.
     */
    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.m_36316_().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** broadcastAll */
    public void m_11268_(Packet<?> packet) {
        for (ServerPlayer player : players) {
            player.f_8906_.m_9829_(packet);
        }
    }
}
