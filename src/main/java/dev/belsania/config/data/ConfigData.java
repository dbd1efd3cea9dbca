package dev.belsania.config.data;

/**
 * The root {@code config.json}.
 */
public class ConfigData {
    /** Files with a lower (or no) version are read as the legacy format. */
    public static final int VERSION = 2;

    public int configVersion = VERSION;
    public String defaultStyle = "default";
    public PlayerName playerName = new PlayerName();

    public static class PlayerName {
        public boolean changePlayerName = false;
        public String playerNameFormat = "%player:displayname%";
        /** Ticks between two sends of the player names; 0 or less turns it off. */
        public int playerNameUpdateRate = -1;
        public boolean updatePlayerNameEveryChatMessage = false;
    }
}
