// Stand-in for Minecraft's dedicated server: one overworld, a player list and the commands. Each
// tick posts ServerTickEvent START, runs queued tasks, ticks the level and every player's
// connection, then posts END; run() ticks 20 times a second until halt().
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final WorldData worldData;
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;
    private int tickCount;

    public MinecraftServer(Path worldFolder) {
        this.overworld = new ServerLevel("overworld", worldFolder.resolve("data"));
        this.worldData = new WorldData(worldFolder.getFileName().toString());
    }

    public void start() {
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void tickServer() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        overworld.tick();
        for (ServerPlayer player : playerList.m_11314_()) {
            player.f_8906_.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** The server loop, at 20 ticks a second; then stop(). */
    public void run() {
        long next = System.nanoTime();
        while (running) {
            tickServer();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        stop();
    }

    /** Runs the task on the server thread at the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void halt() {
        running = false;
    }

    /** Logs everybody out, writes the saved data and posts ServerStoppedEvent. */
    public void stop() {
        for (ServerPlayer player : playerList.m_11314_()) {
            playerList.remove(player);
        }
        try {
            overworld.m_8895_().save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    public Commands getCommands() {
        return commands;
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return overworld;
    }

    /** getMaxPlayers */
    public int m_7418_() {
        return 20;
    }

    /** getPlayerCount */
    public int m_7416_() {
        return playerList.m_11314_().size();
    }

    /** getTickCount */
    public int m_129921_() {
        return tickCount;
    }

    /** getMotd */
    public String m_129916_() {
        return "A Minecraft Server";
    }

    /** getWorldData */
    public WorldData m_129910_() {
        return worldData;
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }
}
