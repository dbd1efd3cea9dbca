package dev.belsania.access;

import dev.belsania.config.PlayerListStyle;

/**
 * Per-player tab list state, held by each player's connection (the mixin implements it). Reach a
 * player's holder as {@code (PlayerListViewerHolder) player.f_8906_}.
 */
public interface PlayerListViewerHolder {
    /** Applies the style at once and stores it for the player; unknown ids fall back to the default. */
    void styledPlayerList$setStyle(String styleId);

    /** The id of the active style. */
    String styledPlayerList$getStyle();

    /** Sends the player's tab-list name to everyone, if the config changes player names. */
    void styledPlayerList$updateName();

    /** Looks the active style up again, after a reload or a switch. */
    void styledPlayerList$reloadStyle();

    int styledPlayerList$getAndIncreaseAnimationTick();

    PlayerListStyle styledPlayerList$getStyleObject();
}
