package dev.belsania.mixin;

import dev.belsania.config.Config;
import dev.belsania.config.ConfigManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Forge caches the tab-list name, so it is computed here on each read while the config changes
 * player names.
 */
@Mixin(ServerPlayer.class)
public abstract class ServerPlayerMixin {

    @Inject(method = "getTabListDisplayName", at = @At("HEAD"), cancellable = true)
    private void styledPlayerList$changePlayerListName(CallbackInfoReturnable<Component> cir) {
        Config config = ConfigManager.getConfig();
        if (ConfigManager.isEnabled() && config.changePlayerName()) {
            cir.setReturnValue(config.formatPlayerUsername((ServerPlayer) (Object) this));
        }
    }
}
