/*
 * Boots the mod once per JVM and gives each test a server on its own temporary folder. start()
 * points FML's paths at the folder and posts common setup on the shared mod bus, so the config is
 * read from there. It then clears PlayerStyleStorage and starts a new server, which means config
 * files must be written before start(). The other helpers join players, tick the server, run
 * commands as a player, and read back the packets each connection recorded or what a task printed.
 */
package dev.belsania;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import dev.belsania.data.PlayerStyleStorage;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ClientboundTabListPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

/** The stand-in host's part, as the start does it: the mod once, then a server per test folder. */
final class TestHost {
    /**
     * Kept static so the mod constructor runs only once, in the static block below, while each
     * start() posts setup to this same context's bus.
     */
    private static final FMLJavaModLoadingContext CONTEXT = new FMLJavaModLoadingContext();

    static {
        new StyledPlayerListForge(CONTEXT);
    }

    final Path dir;
    MinecraftServer server;

    TestHost(Path dir) {
        this.dir = dir;
    }

    /** Common setup (loads the config from dir/config) and a fresh server on dir/world. */
    TestHost start() {
        // Must come before the setup post, which reads the config from under these paths.
        FMLPaths.loadAbsolutePaths(dir);
        CONTEXT.getModEventBus().post(new FMLCommonSetupEvent());
        PlayerStyleStorage.clear();
        server = new MinecraftServer(dir.resolve("world"));
        server.start();
        return this;
    }

    ServerPlayer join(String name, int opLevel) {
        return server.m_6846_().placeNewPlayer(name, opLevel, false);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    void run(ServerPlayer player, String command) {
        server.getCommands().performPrefixedCommand(new CommandSourceStack(player, server), command);
    }

    static List<ClientboundTabListPacket> tabLists(ServerPlayer player) {
        return player.f_8906_.getConnection().received.stream()
                .filter(ClientboundTabListPacket.class::isInstance).map(ClientboundTabListPacket.class::cast).toList();
    }

    static String header(ServerPlayer player) {
        List<ClientboundTabListPacket> sent = tabLists(player);
        // Null until the first tab-list packet arrives; otherwise the header of the most recent
        // one.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).header().getString();
    }

    static List<String> chat(ServerPlayer player) {
        return player.f_8906_.getConnection().received.stream()
                .filter(ClientboundSystemChatPacket.class::isInstance)
                .map(p -> ((ClientboundSystemChatPacket) p).content().getString()).toList();
    }

    Path configDir() {
        return dir.resolve("config").resolve(SPLConstants.MOD_ID);
    }

    void write(String file, String json) throws IOException {
        // The styles folder is created even for top-level files such as config.json, so any path
        // under styles/ can be written.
        Files.createDirectories(configDir().resolve("styles"));
        Files.writeString(configDir().resolve(file), json);
    }

    /** What the task printed to standard output and standard error (where the log goes). */
    static String printedBy(Runnable task) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        // Set after setOut, so standard error goes into the same capturing stream and both are
        // interleaved in one buffer.
        System.setErr(System.out);
        try {
            task.run();
        } finally {
            // Restored in finally, so a task that throws does not leave output captured for later
            // tests.
            System.setOut(out);
            System.setErr(err);
        }
        return captured.toString();
    }
}
