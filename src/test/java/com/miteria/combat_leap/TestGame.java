/*
 * Starts the game once per JVM, when a test first touches this class, and holds what tests share:
 * the config folder, two tagged items, the server, the client, both players and an operator
 * source. Static fields initialize in textual order, so the items are registered before the static
 * block runs; that block writes a hand-edited jumps file, deletes the other two config files,
 * launches the loader and captures what startup loaded and wrote, then starts the server and
 * connects the player. run, hold and swing are the steps tests take through it.
 */
package com.miteria.combat_leap;

import com.miteria.combat_leap.config.CombatLeapJumpConfig;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.bettercombat.client.BetterCombatMinecraftClient;
import net.fabricmc.loader.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/** The mod started once, as its host starts it: a server, and one operator player joined from its client. */
final class TestGame {
    /**
     * Relative, so the folder resolves against the working directory of the test run.
     */
    static final Path CONFIG = Path.of("config", "combat_leap");
    static final String HAND_EDITED_JUMPS = "{\n  // sticks rise\n  \"jump_definitions\": [{\"item_id\": \"minecraft:stick\", \"velocity\": 0.3}]\n}\n";
    static final class_1792 SWORD = item("minecraft:diamond_sword", "minecraft:swords");
    static final class_1792 AXE = item("minecraft:iron_axe", "minecraft:axes");
    /**
     * Captured before any test runs, because each test's startFromDefaults deletes the config
     * files.
     */
    static final CombatLeapJumpConfig JUMPS_AT_START;
    static final String CONFIG_AT_START;
    static final String JUMPS_FILE_AT_START;
    static final MinecraftServer SERVER;
    static final BetterCombatMinecraftClient CLIENT = new BetterCombatMinecraftClient();
    static final class_3222 PLAYER = new class_3222();
    static final class_746 CLIENT_PLAYER = new class_746();
    /**
     * Level 2 is enough for the combatleap commands; CombatLeapTest shows a level 1 source
     * refused.
     */
    static final class_2168 OPERATOR = new class_2168(PLAYER, 2);

    static {
        try {
            // jumps.json5 is left out because it is overwritten with the hand-edited text just
            // below.
            for (String name : new String[] {"config.json5", "weapons.json5"}) {
                Files.deleteIfExists(CONFIG.resolve(name));
            }
            Files.createDirectories(CONFIG);
            Files.writeString(CONFIG.resolve("jumps.json5"), HAND_EDITED_JUMPS);
            FabricLoader.launch();
            JUMPS_AT_START = CombatLeapJumpConfig.INSTANCE;
            CONFIG_AT_START = read("config.json5");
            JUMPS_FILE_AT_START = read("jumps.json5");
        } catch (Exception exception) {
            // A failure here makes TestGame unusable; the JVM then reports later uses of the class
            // as NoClassDefFoundError.
            throw new ExceptionInInitializerError(exception);
        }
        SERVER = new MinecraftServer();
        SERVER.start();
        CLIENT.field_1724 = CLIENT_PLAYER;
        SERVER.connect(PLAYER, CLIENT);
    }

    private TestGame() {
    }

    private static class_1792 item(String id, String tag) {
        class_1792 item = class_7923.field_41178.register(class_2960.method_12829(id), new class_1792());
        // Unlike ExampleHost.registerItem there is no null check, so every item registered here
        // needs a tag.
        class_7923.field_41178.addToTag(class_2960.method_12829(tag), item);
        return item;
    }

    static String read(String name) throws IOException {
        return Files.readString(CONFIG.resolve(name));
    }

    /** What the source was told by the command. */
    static String run(class_2168 source, String command) throws CommandSyntaxException {
        // Cleared first so only this command's messages come back; a thrown exception skips the
        // join and leaves them for the next run to clear.
        source.told.clear();
        SERVER.commands.execute(command, source);
        // Several messages are joined by newlines; a command that sends none gives an empty
        // string.
        return String.join("\n", source.told);
    }

    static void hold(class_1799 stack) {
        PLAYER.mainHand = stack;
        CLIENT_PLAYER.mainHand = stack;
    }

    /** A main-hand slash and one server tick; the player's velocity, before the player lands again. */
    static class_243 swing() {
        CLIENT.startSwing(false, "slash");
        SERVER.tick();
        // The swing is ended and, after reading, the velocity reset, so each call measures one
        // leap alone.
        CLIENT.swingInProgress = false;
        class_243 velocity = PLAYER.method_18798();
        PLAYER.method_18799(class_243.field_1353);
        PLAYER.method_24830(true);
        return velocity;
    }
}
