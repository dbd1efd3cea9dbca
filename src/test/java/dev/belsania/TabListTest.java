/*
 * Checks the tab-list header and footer that players receive. One test counts ticks until the
 * default style first sends, then checks its text, its colours and its next frame. Two tests
 * render a PlayerListStyle built from StyleData directly, to check frame order and a closing
 * colour tag. The last writes its own style and config, then checks placeholder values against
 * measured tick timing, and checks playtime across a server restart on the same folder.
 */
package dev.belsania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import dev.belsania.config.PlayerListStyle;
import dev.belsania.config.data.StyleData;
import dev.belsania.text.TextRenderContext;

import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Header and footer sent by each connection's tick, with live placeholders. */
class TabListTest {
    @TempDir
    Path dir;

    @Test
    void defaultStyleIsSentEveryUpdateRateTicks() {
        TestHost host = new TestHost(dir).start();
        ServerPlayer steve = host.join("Steve", 0);
        // Nineteen ticks send nothing and the twentieth sends the first packet, so the default
        // style sends every 20 ticks.
        host.tick(19);
        assertNull(TestHost.header(steve));

        host.tick(1);
        var packet = TestHost.tabLists(steve).get(0);
        assertTrue(packet.header().getString().contains("Welcome, Steve!"), packet.header().getString());
        assertTrue(packet.footer().getString().contains("Online: 1/20"), packet.footer().getString());
        // The gradient tag colours each letter of the title.
        assertEquals(TextColor.m_131266_(0x3D8EFF),
                packet.header().m_7360_().get(0).m_7360_().get(0).getStyle().color);
        // "</color>" ends the white name, so the "!" stands in the gray line again.
        assertEquals("!", packet.header().m_7360_().get(2).m_7360_().get(2).getString());

        // Twenty more ticks send the second packet, whose header is the default style's next
        // frame.
        host.tick(20);
        assertTrue(TestHost.header(steve).contains("Have fun, Steve!"));
        assertEquals(2, TestHost.tabLists(steve).size());
    }

    @Test
    void framesAreRenderedInTurn() {
        StyleData data = new StyleData();
        data.header.values.addAll(List.of(List.of("A", "a"), List.of("B")));
        PlayerListStyle style = new PlayerListStyle(data);

        // Index 2 wraps back to the first of the two frames, and a frame's lines are joined with a
        // newline; a footer with no frames renders as empty text.
        assertEquals("A\na", style.getHeader(TextRenderContext.EMPTY, 0).getString());
        assertEquals("B", style.getHeader(TextRenderContext.EMPTY, 1).getString());
        assertEquals("A\na", style.getHeader(TextRenderContext.EMPTY, 2).getString());
        assertEquals("", style.getFooter(TextRenderContext.EMPTY, 5).getString());
    }

    @Test
    void namedColourEndsAtItsClosingTag() {
        StyleData data = new StyleData();
        data.header.values.add(List.of("<red>a</red>b"));
        var line = new PlayerListStyle(data).getHeader(TextRenderContext.EMPTY, 0);

        // "a" alone is red, and "b" is outside the red layer.
        assertEquals(TextColor.m_131266_(0xFF5555), line.m_7360_().get(0).getStyle().color);
        assertNull(line.getStyle().color);
    }

    @Test
    void placeholdersShowLiveValues() throws Exception {
        TestHost host = new TestHost(dir);
        // An update rate of 1 sends the header every tick, and the unknown placeholder
        // %nothing:here% is expected to stay as written.
        host.write("styles/default.json", "{\"name\": \"Live\", \"update_rate\": 1, \"header\": {\"values\": [["
                + "\"%player:name% %player:style% %nothing:here%\", \"%server:tps% %server:mspt%\", \"%player:playtime%\"]]}}");
        host.write("config.json", "{\"config_version\": 2}");
        host.start();
        ServerPlayer steve = host.join("Steve", 0);
        // Sleeping 100 ms before each tick makes the measured rate about 10 ticks per second.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            host.tick(1);
        }
        String[] lines = TestHost.header(steve).split("\n");
        assertEquals("Steve Live %nothing:here%", lines[0]);
        // Ticks 100 ms apart: about 10 TPS and 100 MSPT (the header is rendered before the tick ends).
        String[] timings = lines[1].split(" ");
        // The bounds are loose so that a few milliseconds of scheduling delay do not fail the
        // test.
        assertTrue(Float.parseFloat(timings[0]) < 15f && Float.parseFloat(timings[1]) > 90f, lines[1]);

        // The player is online for more than a second (five 100 ms sleeps plus 1100 ms), and that
        // must still read 1s after the player leaves, the server stops and a new server starts on
        // the same folder.
        Thread.sleep(1100);
        host.server.m_6846_().remove(steve);
        host.server.stop();
        host.start();
        steve = host.join("Steve", 0);
        host.tick(1);
        assertEquals("1s", TestHost.header(steve).split("\n")[2]);
    }
}
