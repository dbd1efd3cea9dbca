// Stand-in for Minecraft's ServerPlayer. getTabListDisplayName keeps its Mojang name so that a
// mixin can target it without a refmap.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    /** connection */
    public ServerGamePacketListenerImpl f_8906_;
    /** latency in ms */
    public int f_8943_;
    /** gameMode */
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    private final ServerLevel level;
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, int permissionLevel) {
        super(profile);
        this.f_8924_ = server;
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return level;
    }

    @Override
    protected int getPermissionLevel() {
        return permissionLevel;
    }

    /** No event of the stand-in sets a custom name, so the client shows the profile name. */
    public Component getTabListDisplayName() {
        return null;
    }
}
