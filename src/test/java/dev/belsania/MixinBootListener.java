package dev.belsania;

import net.minecraftforge.fml.loading.StandInMixinService;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Applies the mixins before test discovery loads any class they target. */
public class MixinBootListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        StandInMixinService.boot();
    }
}
