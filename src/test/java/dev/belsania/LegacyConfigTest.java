/*
 * Checks that a config folder in the legacy format is converted when the server starts, and checks
 * LegacyStyleData.convert directly.
 */
package dev.belsania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import dev.belsania.config.ConfigManager;
import dev.belsania.config.data.StyleData;
import dev.belsania.config.data.legacy.LegacyConfigData;
import dev.belsania.config.data.legacy.LegacyStyleData;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A legacy config folder is converted on load. */
@SuppressWarnings("deprecation")
class LegacyConfigTest {
    @TempDir
    Path dir;

    @Test
    void legacyFolderIsConvertedAndWrittenBack() throws Exception {
        TestHost host = new TestHost(dir);
        // The legacy root has update_rate 40 and maps spl.other to level 1 and spl.vip to level 3.
        host.write("config.json", "{\"update_rate\": 40, \"permission_name_format\": ["
                + "{\"permission\": \"spl.other\", \"op_level\": 1}, {\"permission\": \"spl.vip\", \"op_level\": 3}]}");
        // The file is named old.json but its legacy id is vip, so the style must appear as "vip".
        host.write("styles/old.json", "{\"id\": \"vip\", \"name\": \"VIP\", \"header\": [\"a\", \"b\"], \"permission\": \"spl.vip\"}");
        host.start();

        assertTrue(ConfigManager.styleExist("vip"));
        // The style takes its update rate from the legacy root.
        assertEquals(40, ConfigManager.getStyle("vip").updateRate);
        // spl.vip maps to level 3, so an op at level 2 fails and one at level 3 passes.
        assertFalse(ConfigManager.getStyle("vip").hasPermission(host.join("Op", 2)));
        assertTrue(ConfigManager.getStyle("vip").hasPermission(host.join("Admin", 3)));
        // The old file is removed and vip.json is written with the op level and
        // legacy_join_behaviour set. config.json now carries version 2.
        assertFalse(Files.exists(host.configDir().resolve("styles/old.json")));
        String written = Files.readString(host.configDir().resolve("styles/vip.json"));
        assertTrue(written.contains("\"op_level\": 3") && written.contains("\"legacy_join_behaviour\": true"), written);
        assertTrue(Files.readString(host.configDir().resolve("config.json")).contains("\"config_version\": 2"));
    }

    @Test
    void permissionWithoutMatchingEntryGetsLevelZero() {
        LegacyStyleData legacy = new LegacyStyleData();
        legacy.permission = "spl.unlisted";
        legacy.header.add("line");
        LegacyConfigData root = new LegacyConfigData();
        root.updateRate = 7;

        StyleData style = legacy.convert(root);
        // A permission missing from the root's list still gives a requirement: its node is kept
        // and its level is 0.
        assertEquals(0, style.require.opLevel);
        assertEquals("spl.unlisted", style.require.node);
        assertEquals(7, style.updateRate);

        // An empty permission gives no requirement at all. A null root leaves the default update
        // rate of 20.
        legacy.permission = "";
        StyleData open = legacy.convert(null);
        assertNull(open.require);
        assertEquals(20, open.updateRate);
        // The legacy header lines become one frame.
        assertEquals(1, open.header.values.size());
    }
}
