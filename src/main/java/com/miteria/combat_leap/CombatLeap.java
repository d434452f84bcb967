package com.miteria.combat_leap;

import com.miteria.combat_leap.config.CombatLeapConfig;
import com.miteria.combat_leap.config.CombatLeapJumpConfig;
import com.miteria.combat_leap.config.CombatLeapWeaponConfig;
import com.miteria.combat_leap.network.CombatLeapNetwork;

import elocindev.necronomicon.api.config.v1.NecConfigAPI;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Combat Leap — launches the player forward when a weapon attack begins.
 * Leap execution itself is handled by {@link LeapHandler}.
 */
public class CombatLeap implements ModInitializer {
    public static final String MOD_ID = "combat_leap";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Live server reference, captured on start and cleared on stop. */
    private static volatile MinecraftServer server;

    @Override
    public void onInitialize() {
        // Configs load before networking and the leap handler are set up, so
        // CombatLeapConfig.get() has values before any attack or sync reads it.
        loadConfigs();

        CombatLeapNetwork.initServer();

        // The server stays null until startup finishes, so reloadConfig called before then only
        // reloads the files.
        ServerLifecycleEvents.SERVER_STARTED.register(started -> server = started);
        ServerLifecycleEvents.SERVER_STOPPED.register(stopped -> server = null);

        LeapHandler.register();

        // /combatleap [x]                  — view or set default_leap_multiplier
        // /combatleap reload               — reload the configs
        // /combatleap jump held|item|tag   — save item/tag jump velocities
        // /combatleap weapon held|item|tag — save weapon leap multipliers
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                CombatLeapCommand.register(dispatcher));
    }

    /** Reloads the NecConfigAPI config files and pushes the toggle to everyone online. */
    public static void reloadConfig() {
        loadConfigs();
        // Copied to a local because SERVER_STOPPED can null the volatile field between the check
        // and the loop.
        MinecraftServer currentServer = server;
        if (currentServer != null && currentServer.method_3760() != null) {
            for (class_3222 player : currentServer.method_3760().method_14571()) {
                syncEnabled(player);
            }
        }
    }

    private static void loadConfigs() {
        // The directory must exist before registration so the config files have somewhere to be
        // written.
        ensureConfigDirectory();
        NecConfigAPI.registerConfig(CombatLeapConfig.class);
        NecConfigAPI.registerConfig(CombatLeapJumpConfig.class);
        NecConfigAPI.registerConfig(CombatLeapWeaponConfig.class);
    }

    private static void ensureConfigDirectory() {
        try {
            Path configFile = Path.of(CombatLeapConfig.getFile());
            Path configDirectory = configFile.getParent();
            if (configDirectory != null) {
                Files.createDirectories(configDirectory);
            }
        } catch (IOException exception) {
            // The failure is logged, not thrown, so startup or a reload still goes on to register
            // the configs.
            LOGGER.error("Failed to create config directory for Combat Leap", exception);
        }
    }

    /** Sends the current on/off toggle to a single player. */
    public static void syncEnabled(class_3222 player) {
        CombatLeapNetwork.sendSync(player, CombatLeapConfig.get().enabled);
    }
}
