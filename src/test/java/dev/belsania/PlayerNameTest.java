/*
 * Tests the styled tab-list names of players, which are rendered from the configured format and
 * resent at the update rate and on every chat message. Both tests read the display names from the
 * player info update packets a player's connection has received. When the config leaves names
 * unchanged, no packet carries a display name.
 */
package dev.belsania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Styled tab-list names, sent at the configured rate and on chat. */
class PlayerNameTest {
    @TempDir
    Path dir;

    private static List<String> names(ServerPlayer viewer) {
        // Entries without a display name are dropped, so names sent without a styled name leave no
        // trace here.
        return viewer.f_8906_.getConnection().received.stream()
                .filter(ClientboundPlayerInfoUpdatePacket.class::isInstance)
                .flatMap(p -> ((ClientboundPlayerInfoUpdatePacket) p).entries.stream())
                .map(ClientboundPlayerInfoUpdatePacket.Entry::displayName)
                .filter(Objects::nonNull).map(Component::getString).toList();
    }

    private TestHost start(boolean change) throws Exception {
        TestHost host = new TestHost(dir);
        // The format shows the name and the ping. The update rate is 10 ticks and chat resends the
        // name.
        host.write("config.json", "{\"config_version\": 2, \"player_name\": {\"change_player_name\": " + change
                + ", \"player_name_format\": \"<gold>%player:name%</gold> <gray>%player:ping%ms\","
                + " \"player_name_update_rate\": 10, \"update_player_name_every_chat_message\": true}}");
        return host.start();
    }

    @Test
    void namesAreRenderedAndSentAtTheRateAndOnChat() throws Exception {
        TestHost host = start(true);
        ServerPlayer alex = host.join("Alex", 0);
        ServerPlayer bob = host.join("Bob", 0);
        bob.f_8943_ = 42;
        // On joining, Bob receives his own name and Alex's, both rendered with 0ms.
        assertEquals(List.of("Bob 0ms", "Alex 0ms"), names(bob));

        // After one 10-tick interval both names are sent again, and Bob's now shows the 42 set
        // just before.
        host.tick(10);
        assertEquals(List.of("Bob 0ms", "Alex 0ms", "Alex 0ms", "Bob 42ms"), names(bob));

        // Bob's chat message sends only his name. Alex's count is 5: one name on his join, one on
        // Bob's join, two from the tick and one from the chat.
        bob.f_8906_.handleChat("hi");
        assertEquals("Bob 42ms", names(alex).get(names(alex).size() - 1));
        assertEquals(5, names(alex).size());
    }

    @Test
    void namesStayPlainWhenTurnedOff() throws Exception {
        TestHost host = start(false);
        ServerPlayer alex = host.join("Alex", 0);
        host.tick(20);
        alex.f_8906_.handleChat("hi");
        // With change_player_name off, neither ticks nor chat send a name, and only the one join
        // packet arrives.
        assertTrue(names(alex).isEmpty());
        assertEquals(1, alex.f_8906_.getConnection().received.stream()
                .filter(ClientboundPlayerInfoUpdatePacket.class::isInstance).count());
    }
}
