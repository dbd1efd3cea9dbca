package dev.belsania;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Constants shared across the mod.
 */
public final class SPLConstants {
    private SPLConstants() {}

    /**
     * This is also the resource folder for the logo, so changing it changes where logo.png must
     * be.
     */
    public static final String MOD_ID = "styledplayerlistforge";

    public static final String MOD_NAME = "Styled Player List (Forge)";

    /** Upstream repo. */
    public static final String SOURCE_URL = "https://github.com/spl-maker/StyledPlayerList";

    /** Upstream issue tracker. */
    public static final String ISSUES_URL = "https://github.com/spl-maker/StyledPlayerList/issues";

    /** The minecraft version we were built against. */
    public static final String MINECRAFT_VERSION = "1.20.1";

    /**
     * The logger is named after MOD_NAME, not MOD_ID.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_NAME);
}
