package dev.belsania;

import java.util.List;

import net.minecraftforge.fml.ModList;

/**
 * Detects mods that are known to conflict with player list styling and warns about them
 * in the server log.
 */
public final class LoaderCompat {
    private LoaderCompat() {}

    /**
     * Mods that conflict with SPL. If one of these is loaded, a prominent warning is
     * printed in the server log.
     */
    private static final List<String> CONFLICTING_MODS = List.of(
            "cardboard",
            "banner",
            "arclight"
    );

    /**
     * Nothing is logged when none of the listed mods is loaded.
     */
    public static void checkAndAnnounce() {
        var found = firstConflict();
        if (found == null) {
            return;
        }

        SPLConstants.LOGGER.error("==============================================");
        SPLConstants.LOGGER.error("{} detected ({})! Player list styling is likely to misbehave.",
                SPLConstants.MOD_NAME, found);
        SPLConstants.LOGGER.error("You won't get support for this setup as long as it is present.");
        SPLConstants.LOGGER.error("==============================================");
    }

    /**
     * Only the first match in list order is returned, so the warning names a single mod even if
     * several are present. It returns null when there is none.
     */
    private static String firstConflict() {
        var mods = ModList.get();
        for (String id : CONFLICTING_MODS) {
            if (mods.isLoaded(id)) {
                return id;
            }
        }
        return null;
    }
}
