/*
 * Starts the mod against a temporary config directory. The tests check the default files and the
 * ready log on a first start, and that a failed reload keeps the state already loaded. They also
 * check the announcement when a conflicting mod's metadata is visible to the class loader.
 */
package dev.belsania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import dev.belsania.config.ConfigManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Setup loads the config (writing the defaults first) and says so in the log. */
class ModStartTest {
    @TempDir
    Path dir;

    @Test
    void firstStartWritesDefaultsAndLogsReady() {
        TestHost host = new TestHost(dir);
        String log = TestHost.printedBy(host::start);

        // A first start with an empty directory writes config.json and default.json and counts 1
        // style in the log.
        assertTrue(log.contains("Styled Player List (Forge) ready. Config loaded from " + host.configDir() + " (1 styles)."), log);
        assertTrue(Files.exists(host.configDir().resolve("config.json")));
        assertTrue(Files.exists(host.configDir().resolve("styles/default.json")));
        assertTrue(ConfigManager.isEnabled());
    }

    @Test
    void brokenConfigLogsFailureAndKeepsWhatWasLoaded() throws Exception {
        TestHost host = new TestHost(dir).start();
        // A second start with broken JSON must log the file and the failure and leave isEnabled
        // true. The style map stays equal to the one held before.
        var before = ConfigManager.getStyles();
        host.write("config.json", "{ broken");

        String log = TestHost.printedBy(host::start);

        assertTrue(log.contains("config.json"), log);
        assertTrue(log.contains("FAILED to load (1 styles)."), log);
        assertTrue(ConfigManager.isEnabled());
        assertEquals(before, ConfigManager.getStyles());
    }

    @Test
    void conflictingModIsAnnounced() throws Exception {
        Path mod = dir.resolve("arclight/META-INF");
        Files.createDirectories(mod);
        // A mods.toml declaring the conflicting mod id is put on a class loader set as the
        // thread's context loader, which checkAndAnnounce then finds.
        Files.writeString(mod.resolve("mods.toml"), "[[mods]]\nmodId=\"arclight\"\nversion=\"1.0\"\n");
        Thread thread = Thread.currentThread();
        ClassLoader old = thread.getContextClassLoader();
        thread.setContextClassLoader(new URLClassLoader(new URL[] {dir.resolve("arclight").toUri().toURL()}, old));
        try {
            assertTrue(TestHost.printedBy(LoaderCompat::checkAndAnnounce).contains("detected (arclight)!"));
        } finally {
            // The old loader is restored in finally so the last check, and any later test, no
            // longer sees the conflicting mod.
            thread.setContextClassLoader(old);
        }
        assertFalse(TestHost.printedBy(LoaderCompat::checkAndAnnounce).contains("detected"));
    }
}
