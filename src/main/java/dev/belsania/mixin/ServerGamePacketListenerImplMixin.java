/*
 * Adds per-connection player-list state to the game packet listener: the chosen style id, the
 * style object it resolves to, and an animation counter. On construction the saved style from
 * PlayerStyleStorage is restored. Each tick sends the header and footer as a
 * ClientboundTabListPacket at the style's update rate, and may broadcast a display-name update at
 * the configured name rate. setStyle resolves an id, reloads the style object and persists the
 * result, while reloadStyle is the only place that swaps the style object and resets the counter.
 */
package dev.belsania.mixin;

import dev.belsania.SPLConstants;
import dev.belsania.access.PlayerListViewerHolder;
import dev.belsania.config.Config;
import dev.belsania.config.ConfigManager;
import dev.belsania.config.DefaultValues;
import dev.belsania.config.PlayerListStyle;
import dev.belsania.data.PlayerStyleStorage;
import dev.belsania.text.TextRenderContext;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundTabListPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin implements PlayerListViewerHolder {

    @Shadow public ServerPlayer f_9743_;
    @Shadow @Final private MinecraftServer f_9745_;
    @Shadow public abstract void m_9829_(Packet<?> packet);

    /**
     * Read at construction, then replaced by the saved style if that still exists.
     */
    @Unique private String styledPlayerList$activeStyle = ConfigManager.getDefault();
    /**
     * Placeholder until reloadStyle resolves the real style in the constructor hook.
     */
    @Unique private PlayerListStyle styledPlayerList$style = DefaultValues.EMPTY_STYLE;
    /**
     * Counts sent header/footer frames, not server ticks.
     */
    @Unique private int styledPlayerList$animationTick = 0;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void styledPlayerList$loadData(MinecraftServer server, Connection connection, ServerPlayer player, CallbackInfo ci) {
        try {
            // Ensure the storage cache is initialized for this server
            PlayerStyleStorage.get(server);
            String saved = PlayerStyleStorage.getStyleOf(player);
            // A saved id no longer in the config is ignored and the default stays.
            if (saved != null && ConfigManager.styleExist(saved)) {
                this.styledPlayerList$activeStyle = saved;
            }
            this.styledPlayerList$reloadStyle();
        } catch (Throwable t) {
            // Errors are logged, not rethrown, so the connection is still set up.
            SPLConstants.LOGGER.error("Could not restore the player list style for a joining player", t);
        }
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void styledPlayerList$updatePlayerList(CallbackInfo ci) {
        if (!ConfigManager.isEnabled() || this.f_9743_ == null) return;
        Config config = ConfigManager.getConfig();
        // A style rate of 0 or less returns here, which also stops the rate-based name updates
        // below.
        if (config == null || this.styledPlayerList$style.updateRate <= 0) return;

        int tick = this.f_9745_.m_129921_();
        // Example: with updateRate 20, counters 0, 20 and 40 trigger, and the animation counter
        // advances by one per trigger.
        if (tick % this.styledPlayerList$style.updateRate == 0) {
            TextRenderContext ctx = TextRenderContext.of(this.f_9743_, this.f_9745_, "player_list");
            this.m_9829_(new ClientboundTabListPacket(
                this.styledPlayerList$style.getHeader(ctx, this.styledPlayerList$animationTick),
                this.styledPlayerList$style.getFooter(ctx, this.styledPlayerList$animationTick)
            ));
            this.styledPlayerList$animationTick++;
        }

        // Checked independently of the style rate; a name rate of 0 or less disables this path.
        if (config.configData.playerName.playerNameUpdateRate > 0
            && tick % config.configData.playerName.playerNameUpdateRate == 0) {
            this.styledPlayerList$updateName();
        }
    }

    @Inject(method = "broadcastChatMessage", at = @At("HEAD"))
    private void styledPlayerList$onMessage(PlayerChatMessage message, CallbackInfo ci) {
        // Runs at HEAD of broadcastChatMessage; errors are swallowed so the message still goes
        // out.
        try {
            Config config = ConfigManager.getConfig();
            if (config != null && config.configData.playerName.updatePlayerNameEveryChatMessage) {
                this.styledPlayerList$updateName();
            }
        } catch (Throwable ignored) {}
    }

    @Override
    public void styledPlayerList$setStyle(String styleId) {
        if (ConfigManager.isEnabled()) {
            // Unknown ids fall back to the default, and when disabled the literal "default" is
            // used, so the persisted id is the resolved one, not the requested one.
            this.styledPlayerList$activeStyle = ConfigManager.styleExist(styleId) ? styleId : ConfigManager.getDefault();
        } else {
            this.styledPlayerList$activeStyle = "default";
        }
        this.styledPlayerList$reloadStyle();
        if (this.f_9743_ != null) {
            // Persist the chosen style to this player's storage
            PlayerStyleStorage.setStyleFor(this.f_9743_, this.styledPlayerList$activeStyle);
        }
    }

    @Override
    public String styledPlayerList$getStyle() {
        return this.styledPlayerList$activeStyle;
    }

    @Override
    public void styledPlayerList$updateName() {
        try {
            Config config = ConfigManager.getConfig();
            if (config == null || this.f_9743_ == null || !config.changePlayerName()) return;
            // Only this player's entry is sent, with display name and listed state, passed to
            // m_11268_ on m_6846_().
            EnumSet<ClientboundPlayerInfoUpdatePacket.Action> actions = EnumSet.of(
                ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME,
                ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED
            );
            this.f_9745_.m_6846_().m_11268_(new ClientboundPlayerInfoUpdatePacket(actions, List.of(this.f_9743_)));
        } catch (Throwable ignored) {}
    }

    @Override
    public void styledPlayerList$reloadStyle() {
        PlayerListStyle next = ConfigManager.getStyle(this.styledPlayerList$activeStyle);
        // Only reset the animation when the style actually changes
        if (next != this.styledPlayerList$style) {
            this.styledPlayerList$style = next;
            this.styledPlayerList$animationTick = 0;
        }
    }

    @Override
    public int styledPlayerList$getAndIncreaseAnimationTick() {
        // Post-increment: the first call returns 0, the next returns 1.
        return this.styledPlayerList$animationTick++;
    }

    @Override
    public PlayerListStyle styledPlayerList$getStyleObject() {
        return this.styledPlayerList$style;
    }
}
