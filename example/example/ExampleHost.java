// Example host: does the part of Fabric Loader and the game around the mod, one typed line at a time.
package example;

import com.miteria.combat_leap.client.CombatLeapMovementHandler;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.bettercombat.client.BetterCombatMinecraftClient;
import net.fabricmc.loader.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_743;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class ExampleHost {
    /**
     * Printed for any line that matches none of the forms below, including blank lines and
     * commands typed without the leading slash.
     */
    private static final String HINT = "Lines: /<command>, hold main|off <item id>|empty, swing main|off <animation>, back";

    private ExampleHost() {
    }

    public static void main(String[] args) throws Exception {
        FabricLoader.launch();
        // The stick gets no tag, so registerItem skips the tag step for it.
        registerItem("minecraft:diamond_sword", "minecraft:swords");
        registerItem("minecraft:iron_axe", "minecraft:axes");
        registerItem("minecraft:stick", null);

        MinecraftServer server = new MinecraftServer();
        server.start();
        BetterCombatMinecraftClient client = new BetterCombatMinecraftClient();
        class_746 clientPlayer = new class_746();
        client.field_1724 = clientPlayer;
        class_3222 player = new class_3222();
        server.connect(player, client);
        // Level 2 is what the combatleap commands need; CombatLeapTest shows a source at level 1
        // refused.
        class_2168 source = new class_2168(player, 2);
        // One input object serves every back line, built on the same client options object whose
        // field_1881 key the back branch presses.
        class_743 input = new class_743(client.field_1690);

        BufferedReader lines = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = lines.readLine(); line != null; line = lines.readLine()) {
            // Example: "hold main minecraft:stick" gives three words with main second, so hand is
            // true; "hold main" or "swing up slash" leave it false and fall through to the hint.
            String[] words = line.trim().split("\\s+");
            boolean hand = words.length == 3 && (words[1].equals("main") || words[1].equals("off"));
            // The check uses the untrimmed line, so a command typed after a leading space is not
            // run and gets the hint instead.
            if (line.startsWith("/")) {
                try {
                    server.commands.execute(line.substring(1), source);
                } catch (CommandSyntaxException exception) {
                    // Only syntax errors are caught and printed; any other exception ends main.
                    System.out.println(exception.getMessage());
                }
                // Messages the command sent to the source are printed, then cleared so the next
                // command prints only its own.
                source.told.forEach(System.out::println);
                source.told.clear();
            } else if (hand && words[0].equals("hold")) {
                // "empty" skips the registry check, since it names no item.
                boolean empty = words[2].equals("empty");
                class_2960 id = class_2960.method_12829(words[2]);
                // A null id or one not in the registry is reported and the line skipped before
                // method_10223 is ever called with it.
                if (!empty && (id == null || !class_7923.field_41178.method_10250(id))) {
                    System.out.println("Unknown item: " + words[2]);
                    continue;
                }
                class_1799 stack = empty ? class_1799.EMPTY : new class_1799(class_7923.field_41178.method_10223(id));
                // The same stack goes to the server player and the client player, as TestGame.hold
                // does, so both sides agree on what is held.
                for (class_1297 side : new class_1297[] {player, clientPlayer}) {
                    if (words[1].equals("main")) {
                        side.mainHand = stack;
                    } else {
                        side.offHand = stack;
                    }
                }
            } else if (hand && words[0].equals("swing")) {
                // The printed velocity is read after one server tick following the swing start,
                // the same order TestGame.swing uses.
                client.startSwing(words[1].equals("off"), words[2]);
                server.tick();
                System.out.println("velocity " + player.method_18798());
                // Velocity and the method_24830 flag are reset on both players after printing, so
                // the next swing is measured without this one's leap.
                for (class_1297 side : new class_1297[] {player, clientPlayer}) {
                    side.method_18799(class_243.field_1353);
                    side.method_24830(true);
                }
                // Cleared so a later back line starts from its own setting rather than from a
                // swing left running.
                client.swingInProgress = false;
            } else if (line.trim().equals("back")) {
                // The back line stages a held back key during a swing, ticks the input, then runs
                // the mod's handler as its mixin would; field_3905 comes out 0.0 when the handler
                // holds the key back and -1.0 when it lets it through, as CombatLeapTest shows.
                client.swingInProgress = true;
                client.field_1690.field_1881.pressed = true;
                input.method_3129(false, 1.0F);
                // What BackwardMovementMixin injects at the TAIL of method_3129.
                CombatLeapMovementHandler.handleInputTick(input);
                System.out.println("forward input " + input.field_3905);
                // Releasing the key and ending the swing keeps this staged state out of later
                // swing lines.
                client.field_1690.field_1881.pressed = false;
                client.swingInProgress = false;
            } else {
                System.out.println(HINT);
            }
        }
        // Reached when standard input ends, since readLine then returns null; the player is
        // disconnected before the server stops.
        server.disconnect(player);
        server.stop();
    }

    /**
     * Creates a new item under the parsed id and, for a non-null tag, adds it to that tag in the
     * same registry.
     */
    private static void registerItem(String id, String tag) {
        class_1792 item = class_7923.field_41178.register(class_2960.method_12829(id), new class_1792());
        if (tag != null) {
            class_7923.field_41178.addToTag(class_2960.method_12829(tag), item);
        }
    }
}
