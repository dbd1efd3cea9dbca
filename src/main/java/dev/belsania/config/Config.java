package dev.belsania.config;

import dev.belsania.config.data.ConfigData;
import dev.belsania.text.TextFormatParser;
import dev.belsania.text.TextNode;
import dev.belsania.text.TextRenderContext;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * The loaded {@code config.json}, with the player name format parsed once.
 */
public final class Config {
    public final ConfigData configData;
    private final TextNode playerNameFormat;

    public Config(ConfigData configData) {
        this.configData = configData;
        this.playerNameFormat = TextFormatParser.parse(configData.playerName.playerNameFormat);
    }

    public boolean changePlayerName() {
        return configData.playerName.changePlayerName;
    }

    /** The player's tab-list name: the name format rendered for that player. */
    public Component formatPlayerUsername(ServerPlayer player) {
        return playerNameFormat.toComponent(TextRenderContext.of(player, player.f_8924_, "player_name"));
    }
}
