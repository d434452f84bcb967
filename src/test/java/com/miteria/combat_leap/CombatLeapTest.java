/*
 * Drives the mod through the shared game in TestGame: its commands and config files, the
 * conditions that stop a leap, the per-player override, the held-back back key and the server
 * events. Listeners for the server and client events are registered once in the static initializer
 * and read static fields, which startFromDefaults resets before each test along with the config
 * files and the held sword. Each leap is measured by TestGame.swing as the player's velocity after
 * one server tick.
 */
package com.miteria.combat_leap;

import static com.miteria.combat_leap.TestGame.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.miteria.combat_leap.api.CombatLeapClientAPI;
import com.miteria.combat_leap.client.CombatLeapClient;
import com.miteria.combat_leap.client.CombatLeapClientEvents;
import com.miteria.combat_leap.client.CombatLeapMovementHandler;
import com.miteria.combat_leap.config.CombatLeapConfig;
import com.miteria.combat_leap.network.CombatLeapNetwork;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.util.function.UnaryOperator;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_243;
import net.minecraft.class_743;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a job, through the mod as its host starts it. */
class CombatLeapTest {
    /**
     * Returned by the ALLOW_LEAP listener; since the listeners are registered once, each test
     * steers them through these static fields.
     */
    private static boolean leapAllowed;
    private static UnaryOperator<Float> strengthChange;
    /**
     * Set by the AFTER_LEAP listener; -1 marks that no leap has been reported since the last
     * reset.
     */
    private static float strengthAfterLeap;
    private static boolean bypass;
    private static boolean backwardAllowed;

    static {
        // Registering here rather than in startFromDefaults keeps one listener of each kind
        // however many tests run.
        CombatLeapEvents.ALLOW_LEAP.register((player, stack, animationId) -> leapAllowed);
        CombatLeapEvents.MODIFY_STRENGTH.register((player, stack, animationId, strength) -> strengthChange.apply(strength));
        CombatLeapEvents.AFTER_LEAP.register((player, stack, animationId, strength) -> strengthAfterLeap = strength);
        CombatLeapClientAPI.registerBypassPredicate(player -> bypass);
        CombatLeapClientEvents.ALLOW_BACKWARD_MOVEMENT.register(player -> backwardAllowed);
    }

    @BeforeEach
    void startFromDefaults() throws Exception {
        // jumps.json5 is deleted too, so the hand-edited file seen at startup survives only in the
        // values TestGame captured.
        for (String name : new String[] {"config.json5", "jumps.json5", "weapons.json5"}) {
            Files.deleteIfExists(CONFIG.resolve(name));
        }
        // The reload, run as the operator, brings back default config files and values; later
        // tests read config.json5 without writing it first.
        run(OPERATOR, "combatleap reload");
        hold(new class_1799(SWORD));
        leapAllowed = true;
        strengthChange = strength -> strength;
        strengthAfterLeap = -1;
        bypass = false;
        backwardAllowed = false;
    }

    @Test
    void startWritesDefaultsWithCommentsAndLoadsAHandEditedFile() throws Exception {
        // Exact text, including the two-space indent and the comment lines above each key, so any
        // change to the default layout fails this check.
        assertTrue(CONFIG_AT_START.contains("  // Base leap strength for every Better Combat swing\n  \"default_leap_multiplier\": 0.12,"));
        assertTrue(CONFIG_AT_START.contains("  // Caps the extra horizontal speed a leap adds on top of your current movement\n"
                + "  // Leap strengths above this value still apply in full\n  \"max_horizontal_speed\": 0.65,"));
        assertTrue(read("weapons.json5").contains("// Leap multipliers per item or item tag"));
        // Compared with values TestGame captured at startup, since startFromDefaults has already
        // deleted jumps.json5 when this runs.
        assertEquals(HAND_EDITED_JUMPS, JUMPS_FILE_AT_START);
        assertEquals("minecraft:stick", JUMPS_AT_START.jump_definitions.get(0).item_id);
        assertEquals(0.3f, JUMPS_AT_START.jump_definitions.get(0).velocity);
    }

    @Test
    void multiplierCommandTellsSetsAndNeedsLevelTwo() throws Exception {
        assertEquals("Combat leap default multiplier is 0.12.", run(OPERATOR, "combatleap"));
        assertEquals("Combat leap default multiplier set to 0.5.", run(OPERATOR, "combatleap 0.5"));
        assertTrue(read("config.json5").contains("\"default_leap_multiplier\": 0.5"));
        // With no weapon or animation definitions after the reset, the sword's leap equals the new
        // default, 0.5.
        assertEquals(0.5, swing().field_1350, 1e-6);
        // A level 1 source fails the node's requirement, which the dispatcher stub reports as a
        // CommandSyntaxException.
        assertThrows(CommandSyntaxException.class, () -> run(new class_2168(PLAYER, 1), "combatleap"));
    }

    @Test
    void reloadReadsTheEditedFileAndResendsTheFlag() throws Exception {
        assertTrue(CombatLeapClient.serverEnabled);
        // Relies on the default file containing "enabled": true exactly; otherwise the replace
        // changes nothing and the flag stays true.
        Files.writeString(CONFIG.resolve("config.json5"), read("config.json5").replace("\"enabled\": true", "\"enabled\": false"));
        assertEquals("Combat leap config reloaded.", run(OPERATOR, "combatleap reload"));
        assertFalse(CombatLeapClient.serverEnabled);
    }

    @Test
    void weaponCommandsSaveUpdateAndRefuse() throws Exception {
        run(OPERATOR, "combatleap weapon held 2");
        // The second held command updates the sword's entry in place; the file check below shows a
        // single sword entry, with 3.0.
        assertEquals("Combat leap weapon definition saved for minecraft:diamond_sword with multiplier 3.0.",
                run(OPERATOR, "combatleap weapon held 3"));
        run(OPERATOR, "combatleap weapon item minecraft:iron_axe 4");
        run(OPERATOR, "combatleap weapon tag minecraft:swords 5");
        hold(class_1799.EMPTY);
        assertEquals("Error: You must hold an item in your main hand.", run(OPERATOR, "combatleap weapon held 2"));
        assertEquals("Error: Unknown item id: minecraft:nothing", run(OPERATOR, "combatleap weapon item minecraft:nothing 2"));
        // Level 4 passes the permission check, so the failure comes from the missing player, not
        // from the level.
        assertEquals("Error: This subcommand requires a player.", run(new class_2168(null, 4), "combatleap weapon held 2"));
        // Gson's parseString reads leniently, so comments, unquoted names and single quotes
        // compare by content alone; array order still counts.
        assertEquals(JsonParser.parseString("{weapon_definitions: [{item_id: 'minecraft:diamond_sword', multiplier: 3.0},"
                        + "{item_id: 'minecraft:iron_axe', multiplier: 4.0}, {item_tag: 'minecraft:swords', multiplier: 5.0}]}"),
                JsonParser.parseString(read("weapons.json5")));
    }

    @Test
    void jumpCommandsSaveUpdateAndRaiseTheNextLeap() throws Exception {
        run(OPERATOR, "combatleap jump held 0.5");
        assertEquals("Combat leap jump definition saved for minecraft:diamond_sword with velocity 0.6.",
                run(OPERATOR, "combatleap jump held 0.6"));
        run(OPERATOR, "combatleap jump item minecraft:iron_axe 0.7");
        run(OPERATOR, "combatleap jump tag minecraft:swords 0.8");
        assertEquals(JsonParser.parseString("{jump_definitions: [{item_id: 'minecraft:diamond_sword', velocity: 0.6},"
                        + "{item_id: 'minecraft:iron_axe', velocity: 0.7}, {item_tag: 'minecraft:swords', velocity: 0.8}]}"),
                JsonParser.parseString(read("jumps.json5")));
        // The sword is in minecraft:swords too, yet rises at its item velocity 0.6 and not the
        // tag's 0.8.
        assertEquals(0.6, swing().field_1351, 1e-6);
    }

    @Test
    void swingLeapsOnlyWhenItMay() {
        // Defaults give the leap 0.12 on field_1350 and nothing on field_1351, since no jump
        // definition applies after the reset.
        class_243 leap = swing();
        assertEquals(0.12, leap.field_1350, 1e-6);
        assertEquals(0.0, leap.field_1351);

        // Each block below turns one condition off, expects no leap, then restores it, so every
        // later check differs from the defaults in just one thing.
        CombatLeapConfig.get().enabled = false;
        assertEquals(0.0, swing().field_1350);
        CombatLeapConfig.get().enabled = true;

        PLAYER.sneaking = CLIENT_PLAYER.sneaking = true;
        assertEquals(0.0, swing().field_1350);
        PLAYER.sneaking = CLIENT_PLAYER.sneaking = false;

        PLAYER.onGround = CLIENT_PLAYER.onGround = false;
        assertEquals(0.0, swing().field_1350);
        PLAYER.onGround = CLIENT_PLAYER.onGround = true;

        // field_1881 is the key the back-key test holds; while it is pressed no leap happens.
        CLIENT.field_1690.field_1881.pressed = true;
        assertEquals(0.0, swing().field_1350);
        CLIENT.field_1690.field_1881.pressed = false;

        class_1297 zombie = new class_1297();
        // An entity at (0, 0, 0.9) in the server world is enough to stop the leap; it is removed
        // so later checks and tests are unaffected.
        zombie.position = new class_243(0.0, 0.0, 0.9);
        SERVER.world.entities.add(zombie);
        assertEquals(0.0, swing().field_1350);
        SERVER.world.entities.remove(zombie);

        // A swing started without a tick before swing() starts another still ends in one leap of
        // 0.12, not two added together.
        CLIENT.startSwing(false, "slash");
        assertEquals(0.12, swing().field_1350, 1e-6);
    }

    @Test
    void playerOverrideStopsAndAllowsLeapsAndDisconnectResetsTheMirror() {
        // Override false stops the next leap and true allows it again.
        CombatLeapNetwork.sendPlayerOverride(PLAYER, false);
        assertEquals(0.0, swing().field_1350);
        CombatLeapNetwork.sendPlayerOverride(PLAYER, true);
        assertEquals(0.12, swing().field_1350, 1e-6);

        CombatLeapNetwork.sendPlayerOverride(PLAYER, false);
        // The mirrored values are read between disconnect and reconnect, because connecting again
        // resends the server's enabled flag, as the final assertion shows.
        SERVER.disconnect(PLAYER);
        boolean enabledAfterDisconnect = CombatLeapClient.serverEnabled;
        boolean overrideAfterDisconnect = CombatLeapClientAPI.isLocalPlayerLeapOverrideDisabled();
        // Reconnecting leaves the shared player joined for the tests that follow.
        SERVER.connect(PLAYER, CLIENT);
        assertFalse(enabledAfterDisconnect);
        assertFalse(overrideAfterDisconnect);
        assertTrue(CombatLeapClient.serverEnabled);
    }

    @Test
    void backKeyIsHeldBackDuringALeapingSwingUnlessBypassed() {
        // During a leaping swing with neither a bypass nor ALLOW_BACKWARD_MOVEMENT, the back input
        // is cleared to 0.0; either one lets the full -1.0 through.
        assertEquals(0.0f, backwardInputDuringSwing());
        bypass = true;
        assertEquals(-1.0f, backwardInputDuringSwing());
        bypass = false;
        backwardAllowed = true;
        assertEquals(-1.0f, backwardInputDuringSwing());
    }

    /**
     * Same steps as the back line of ExampleHost, on a fresh input each call; key and swing are
     * reset before returning so no state reaches other tests.
     */
    private static float backwardInputDuringSwing() {
        class_743 input = new class_743(CLIENT.field_1690);
        CLIENT.swingInProgress = true;
        CLIENT.field_1690.field_1881.pressed = true;
        input.method_3129(false, 1.0F);
        // What BackwardMovementMixin injects at the TAIL of method_3129.
        CombatLeapMovementHandler.handleInputTick(input);
        CLIENT.field_1690.field_1881.pressed = false;
        CLIENT.swingInProgress = false;
        return input.field_3905;
    }

    @Test
    void serverEventsDecideChangeAndSeeTheLeap() {
        leapAllowed = false;
        assertEquals(0.0, swing().field_1350);
        leapAllowed = true;

        // Doubling turns the default 0.12 into 0.24, and AFTER_LEAP sees that changed strength.
        strengthChange = strength -> strength * 2;
        assertEquals(0.24, swing().field_1350, 1e-6);
        assertEquals(0.24f, strengthAfterLeap, 1e-6);

        strengthAfterLeap = -1;
        // A strength of 0 gives no leap and AFTER_LEAP is not called, so strengthAfterLeap keeps
        // its -1.
        strengthChange = strength -> 0.0f;
        assertEquals(0.0, swing().field_1350);
        assertEquals(-1, strengthAfterLeap);
    }
}
