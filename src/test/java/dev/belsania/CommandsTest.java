/*
 * Runs the styledplayerlist commands through a test server that starts from three styles. The
 * tests check switching, restoring a switched style, the permission gates on switching others and
 * reloading, a reload that fails, and the about output. Each test joins players at set op levels,
 * runs commands as them or as the console, and reads back their chat, their header or the style id
 * held by their connection.
 */
package dev.belsania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import dev.belsania.access.PlayerListViewerHolder;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /styledplayerlist through the server's dispatcher. */
class CommandsTest {
    @TempDir
    Path dir;
    TestHost host;

    @BeforeEach
    void setUp() throws Exception {
        host = new TestHost(dir);
        // Version 2 keeps the load on the normal branch, so no legacy conversion runs.
        host.write("config.json", "{\"config_version\": 2}");
        host.write("styles/default.json", style("Plain", "plain %player:name%", null));
        host.write("styles/fancy.json", style("Fancy", "fancy %player:name%", null));
        // The staff style requires op level 2, which the tests use for the permission checks.
        host.write("styles/staff.json", style("Staff", "staff", "{\"node\": \"spl.staff\", \"op_level\": 2}"));
        host.start();
    }

    private static String style(String name, String header, String require) {
        // update_rate 1 sends the header every tick, so a single tick after a change is enough to
        // read it. Each style has one frame of one line.
        return "{\"name\": \"" + name + "\", \"update_rate\": 1, \"header\": {\"values\": [[\"" + header + "\"]]}"
                + (require == null ? "" : ", \"require\": " + require) + "}";
    }

    private static String lastChat(ServerPlayer player) {
        List<String> chat = TestHost.chat(player);
        return chat.get(chat.size() - 1);
    }

    private static String styleOf(ServerPlayer player) {
        return ((PlayerListViewerHolder) player.f_8906_).styledPlayerList$getStyle();
    }

    @Test
    void switchAppliesAtOnceAndIsRestoredAfterRejoinAndRestart() {
        ServerPlayer steve = host.join("Steve", 0);
        host.run(steve, "styledplayerlist switch fancy");
        // The header only reaches the player on a tick, so one tick is needed before reading it.
        host.tick(1);
        assertEquals("Changed player list style to: Fancy", lastChat(steve));
        assertEquals("fancy Steve", TestHost.header(steve));

        // Leaving and joining again, and then a full server restart, must both bring back the
        // stored style.
        host.server.m_6846_().remove(steve);
        steve = host.join("Steve", 0);
        host.tick(1);
        assertEquals("fancy Steve", TestHost.header(steve));

        host.server.stop();
        host.start();
        steve = host.join("Steve", 0);
        host.tick(1);
        assertEquals("fancy Steve", TestHost.header(steve));
    }

    @Test
    void switchRefusesUnknownForbiddenAndConsole() {
        ServerPlayer steve = host.join("Steve", 0);
        // An unknown id and a forbidden style get the same message, and the stored style stays
        // "default".
        host.run(steve, "styledplayerlist switch nope");
        assertEquals("This style doesn't exist or you can't use it!", lastChat(steve));
        host.run(steve, "styledplayerlist switch staff");
        assertEquals("This style doesn't exist or you can't use it!", lastChat(steve));
        assertEquals("default", styleOf(steve));

        ServerPlayer op = host.join("Op", 2);
        // Op level 2 passes the staff style's op_level 2 requirement.
        host.run(op, "styledplayerlist switch staff");
        assertEquals("staff", styleOf(op));

        // A null player runs the command as the console, whose output is captured from standard
        // output.
        String out = TestHost.printedBy(() -> host.run(null, "styledplayerlist switch fancy"));
        assertEquals("[console] Only players can switch their own style!", out.trim());
    }

    @Test
    void switchOthersNeedsLevelTwo() {
        ServerPlayer alex = host.join("Alex", 0);
        ServerPlayer bob = host.join("Bob", 0);
        ServerPlayer op = host.join("Op", 2);

        // A level-0 player cannot parse past the targets argument, so the dispatcher answers that
        // the command is unknown and Bob keeps his style.
        host.run(alex, "styledplayerlist switch fancy Bob");
        assertTrue(lastChat(alex).startsWith("Unknown or incomplete command"));
        assertEquals("default", styleOf(bob));

        // @a matches all three players, so the reply counts 3.
        host.run(op, "styledplayerlist switch fancy @a");
        assertEquals("Changed player list style of 3 players to: Fancy", lastChat(op));
        assertEquals(List.of("fancy", "fancy", "fancy"), List.of(styleOf(alex), styleOf(bob), styleOf(op)));
    }

    @Test
    void reloadReadsEditedStylesAndKeepsThemOnError() throws Exception {
        ServerPlayer admin = host.join("Admin", 3);
        ServerPlayer op = host.join("Op", 2);
        host.write("styles/default.json", style("Plain", "edited", null));

        // Level 2 is not enough for reload; level 3 is.
        host.run(op, "styledplayerlist reload");
        assertTrue(lastChat(op).startsWith("Unknown or incomplete command"));

        host.run(admin, "styledplayerlist reload");
        host.tick(1);
        assertEquals("Reloaded config!", lastChat(admin));
        assertEquals("edited", TestHost.header(admin));

        // A broken default.json makes the load fail, so the previous styles stay and the header
        // still reads "edited".
        host.write("styles/default.json", "{ broken");
        host.run(admin, "styledplayerlist reload");
        host.tick(1);
        assertEquals("Error occurred while reloading config! Check the server log.", lastChat(admin));
        assertEquals("edited", TestHost.header(admin));
    }

    @Test
    void aboutShowsLogoToPlayersAndTextToConsole() {
        ServerPlayer steve = host.join("Steve", 0);
        host.run(steve, "styledplayerlist");
        List<String> lines = TestHost.chat(steve);
        // A player gets 16 lines, each starting with 16 block characters followed by text, and one
        // of them ends with the version.
        assertEquals(16, lines.size());
        assertTrue(lines.stream().allMatch(l -> l.startsWith("\u2588".repeat(16))));
        assertTrue(lines.stream().anyMatch(l -> l.endsWith("Version: 1.0.0")));

        String out = TestHost.printedBy(() -> host.run(null, "styledplayerlist"));
        assertTrue(out.startsWith("[console] Styled Player List (Forge) 1.0.0"), out);
        // The console text contains no block characters.
        assertFalse(out.contains("\u2588"));
    }
}
