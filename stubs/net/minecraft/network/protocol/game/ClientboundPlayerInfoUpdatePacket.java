// Stand-in for Minecraft's ClientboundPlayerInfoUpdatePacket: reads each player's tab-list
// display name when it is built, as the real one does.
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ClientboundPlayerInfoUpdatePacket implements Packet<Object> {
    public final EnumSet<Action> actions;
    public final List<Entry> entries;

    public ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions, Collection<ServerPlayer> players) {
        this.actions = actions;
        this.entries = players.stream()
                .map(p -> new Entry(p.m_20148_(), p.m_36316_().getName(), p.getTabListDisplayName()))
                .toList();
    }

    public enum Action {
        ADD_PLAYER,
        UPDATE_LISTED,
        UPDATE_DISPLAY_NAME
    }

    /** displayName is null when the client shows the plain profile name. */
    public record Entry(UUID profileId, String profileName, Component displayName) {
    }
}
