// The stand-in dedicated server's start: applies the mixins, constructs the mod through its
// FMLJavaModLoadingContext, posts common setup, starts the server (which registers the commands)
// and reads console lines until "stop" or the end of input:
//   join <name> [op level] | leave <name> | chat <name> <text> | as <name> <command> | <command>
package net.minecraft.server;

import dev.belsania.StyledPlayerListForge;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.StandInMixinService;

public class Main {
    public static void main(String[] args) throws Exception {
        // Before any class that a mixin targets is loaded; the rest lives in Host for that reason.
        StandInMixinService.boot();
        Host.run();
    }

    static final class Host {
        static void run() throws Exception {
            FMLPaths.loadAbsolutePaths(Path.of(""));
            FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
            new StyledPlayerListForge(context);
            context.getModEventBus().post(new FMLCommonSetupEvent());

            MinecraftServer server = new MinecraftServer(FMLPaths.GAMEDIR.get().resolve("world"));
            server.start();
            Thread thread = new Thread(server::run, "Server thread");
            thread.start();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
                String command = line.trim();
                if (!command.isEmpty()) {
                    server.execute(() -> console(server, command));
                }
            }
            server.halt();
            thread.join();
        }

        private static void console(MinecraftServer server, String line) {
            String[] words = line.split(" +", 3);
            var players = server.m_6846_();
            ServerPlayer player = words.length > 1 ? players.getPlayerByName(words[1]) : null;
            switch (words[0]) {
                case "join" -> players.placeNewPlayer(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0, true);
                case "leave", "chat", "as" -> {
                    if (player == null) {
                        System.out.println("No player " + (words.length > 1 ? words[1] : "named"));
                    } else if (words[0].equals("leave")) {
                        players.remove(player);
                    } else if (words.length > 2 && words[0].equals("chat")) {
                        player.f_8906_.handleChat(words[2]);
                    } else if (words.length > 2) {
                        server.getCommands().performPrefixedCommand(new CommandSourceStack(player, server), words[2]);
                    }
                }
                default -> server.getCommands().performPrefixedCommand(new CommandSourceStack(null, server), line);
            }
        }
    }
}
