/*
 * Connects the mod to Forge. Common setup goes on the mod event bus, and the game handlers go on
 * the global Forge bus. Setup registers placeholders, builds the about text, loads the config and
 * warns about conflicting mods. The other handlers count server ticks, reset the metrics, and load
 * or update the player style storage when the server starts and when players join or leave.
 */
package dev.belsania;

import dev.belsania.command.Commands;
import dev.belsania.config.ConfigManager;
import dev.belsania.data.PlayerStyleStorage;
import dev.belsania.text.Placeholders;
import dev.belsania.util.ServerMetrics;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Forge entrypoint. Registers the setup, command, tick, server lifecycle and player
 * join/leave listeners.
 */
@Mod(SPLConstants.MOD_ID)
public final class StyledPlayerListForge {

    public StyledPlayerListForge(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();

        modBus.addListener(this::commonSetup);

        // Commands, ticks, and server and player events are game events, so they are posted on
        // MinecraftForge.EVENT_BUS rather than the mod bus.
        MinecraftForge.EVENT_BUS.addListener(this::registerCommands);
        MinecraftForge.EVENT_BUS.addListener(this::onServerTick);
        MinecraftForge.EVENT_BUS.addListener(this::onPlayerLoggedIn);
        MinecraftForge.EVENT_BUS.addListener(this::onPlayerLoggedOut);
        MinecraftForge.EVENT_BUS.addListener(this::onServerStarted);
        MinecraftForge.EVENT_BUS.addListener(this::onServerStopped);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs this body on the main thread after the parallel setup phase, so these
        // static initialisations run one after another.
        event.enqueueWork(() -> {
            Placeholders.registerBuiltins();
            GenericModInfo.build();

            // The result is logged either way. Even on failure, the style count is reported from
            // whatever ConfigManager holds.
            var ok = ConfigManager.loadConfig();
            SPLConstants.LOGGER.info("{} ready. Config {} ({} styles).",
                    SPLConstants.MOD_NAME,
                    ok ? "loaded from " + ConfigManager.configDirectory() : "FAILED to load",
                    ConfigManager.getStyles().size());

            LoaderCompat.checkAndAnnounce();
        });
    }

    private void registerCommands(RegisterCommandsEvent event) {
        Commands.register(event.getDispatcher());
    }

    private void onServerTick(TickEvent.ServerTickEvent event) {
        // Server tick events fire at both the START and END phase of each tick, so checking for
        // END records each tick once.
        if (event.phase == TickEvent.Phase.END) {
            ServerMetrics.recordTick();
        }
    }

    private void onServerStarted(ServerStartedEvent event) {
        // Metrics are reset on both start and stop, so a later server in the same process starts
        // counting from zero.
        ServerMetrics.reset();
        // Warm the persistent storage so we pick up any stored state right away.
        PlayerStyleStorage.get(event.getServer());
    }

    private void onServerStopped(ServerStoppedEvent event) {
        ServerMetrics.reset();
    }

    private void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The storage for f_8924_ is fetched before onJoin, just as it is when the server
            // starts.
            PlayerStyleStorage.get(player.f_8924_);
            PlayerStyleStorage.onJoin(player);
        }
    }

    private void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerStyleStorage.onLeave(player);
        }
    }
}
