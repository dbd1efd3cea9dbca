// Stand-in for Minecraft's Connection, ending in a stand-in client: it keeps every packet it
// receives and, when asked to, prints it: header and footer when they change, each tab-list
// name update and each chat line.
package net.minecraft.network;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ClientboundTabListPacket;

public class Connection {
    public final List<Packet<?>> received = new CopyOnWriteArrayList<>();
    private final String owner;
    private final boolean print;
    private final Map<String, String> shown = new HashMap<>();

    public Connection(String owner, boolean print) {
        this.owner = owner;
        this.print = print;
    }

    public void send(Packet<?> packet) {
        received.add(packet);
        if (!print) {
            return;
        }
        if (packet instanceof ClientboundTabListPacket tab) {
            show("header", tab.header().getString());
            show("footer", tab.footer().getString());
        } else if (packet instanceof ClientboundPlayerInfoUpdatePacket info
                && info.actions.contains(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME)) {
            for (ClientboundPlayerInfoUpdatePacket.Entry entry : info.entries) {
                System.out.println("[" + owner + "] tab name of " + entry.profileName() + ": "
                        + (entry.displayName() == null ? entry.profileName() : entry.displayName().getString()));
            }
        } else if (packet instanceof ClientboundSystemChatPacket chat) {
            System.out.println("[" + owner + "] chat: " + chat.content().getString());
        }
    }

    /** Prints a value only when it differs from what this client showed before. */
    private void show(String what, String text) {
        if (!text.equals(shown.put(what, text))) {
            System.out.println("[" + owner + "] " + what + ":\n    " + text.replace("\n", "\n    "));
        }
    }
}
