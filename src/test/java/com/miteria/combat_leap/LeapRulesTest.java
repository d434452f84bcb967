/*
 * Checks the rules under the leaps by calling the strength resolver, the speed clamp, the packet
 * codec and the selector helpers directly with configs built in code, not through commands. Tests
 * that resolve weapon multipliers first set the static CombatLeapWeaponConfig.INSTANCE, which the
 * resolver reads alongside the config it is given.
 */
package com.miteria.combat_leap;

import static com.miteria.combat_leap.TestGame.AXE;
import static com.miteria.combat_leap.TestGame.SWORD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miteria.combat_leap.config.CombatLeapConfig;
import com.miteria.combat_leap.config.CombatLeapWeaponConfig;
import com.miteria.combat_leap.config.Selectors;
import com.miteria.combat_leap.logic.LeapPhysicsHelper;
import com.miteria.combat_leap.logic.LeapStrengthResolver;
import com.miteria.combat_leap.network.CombatLeapNetwork;
import com.miteria.combat_leap.network.CombatLeapNetwork.AttackStartPayload;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2540;

import org.junit.jupiter.api.Test;

/** The rules the leaps rest on. */
class LeapRulesTest {
    /**
     * Reading SWORD from TestGame initializes that class, so the game has started before these
     * tests use the item.
     */
    private static final class_1799 SWORD_STACK = new class_1799(SWORD);

    /**
     * Builds an entry of the config's own weapon list, which is searched after the weapons file.
     */
    private static CombatLeapConfig.WeaponDefinition weapon(String itemId, float multiplier) {
        CombatLeapConfig.WeaponDefinition definition = new CombatLeapConfig.WeaponDefinition();
        definition.item_id = itemId;
        definition.multiplier = multiplier;
        return definition;
    }

    /**
     * Every animation entry built here is for "slash", so a "stab" swing matches none of them.
     */
    private static CombatLeapConfig.AnimationDefinition animation(String itemId, String itemTag, float multiplier) {
        CombatLeapConfig.AnimationDefinition definition = new CombatLeapConfig.AnimationDefinition();
        definition.item_id = itemId;
        definition.item_tag = itemTag;
        definition.animation = "slash";
        definition.multiplier = multiplier;
        return definition;
    }

    @Test
    void strengthIsDefaultTimesUnarmedTimesWeaponTimesAnimation() {
        // An empty weapons file leaves the config's list as the only weapon source.
        CombatLeapWeaponConfig.INSTANCE = new CombatLeapWeaponConfig();
        CombatLeapConfig config = new CombatLeapConfig();
        config.default_leap_multiplier = 2.0f;
        config.unarmed_multiplier = 0.5f;
        config.weapon_definitions = List.of(weapon("minecraft:diamond_sword", 1.5f));
        config.animation_definitions = List.of(animation(null, null, 3.0f));
        // Empty hand: 2.0 default × 0.5 unarmed × 3.0 animation = 3.0; no weapon multiplier
        // applies.
        assertEquals(3.0f, LeapStrengthResolver.resolveLeapStrength(config, class_1799.EMPTY, "", "slash"), 1e-6);
        // Sword: 2.0 × 1.5 weapon × 3.0 animation = 9.0; the unarmed factor is not used for a held
        // item.
        assertEquals(9.0f, LeapStrengthResolver.resolveLeapStrength(config, SWORD_STACK, "minecraft:diamond_sword", "slash"), 1e-6);
        // "stab" matches no animation entry, leaving 2.0 × 1.5 = 3.0.
        assertEquals(3.0f, LeapStrengthResolver.resolveLeapStrength(config, SWORD_STACK, "minecraft:diamond_sword", "stab"), 1e-6);
    }

    @Test
    void weaponsFileIsSearchedBeforeTheOldList() {
        CombatLeapWeaponConfig weapons = new CombatLeapWeaponConfig();
        CombatLeapWeaponConfig.WeaponDefinition tagged = new CombatLeapWeaponConfig.WeaponDefinition();
        tagged.item_tag = "minecraft:swords";
        tagged.multiplier = 2.0f;
        weapons.weapon_definitions = List.of(tagged);
        CombatLeapWeaponConfig.INSTANCE = weapons;
        CombatLeapConfig config = new CombatLeapConfig();
        config.weapon_definitions = List.of(weapon("minecraft:diamond_sword", 5.0f), weapon("minecraft:iron_axe", 4.0f));
        // The file's tag entry, 2.0, wins for the sword over the config's item entry, 5.0.
        assertEquals(2.0f, LeapStrengthResolver.resolveWeaponMultiplier(config, SWORD_STACK, "minecraft:diamond_sword"));
        // The axe is not in minecraft:swords, so the search falls back to the config list and
        // finds 4.0.
        assertEquals(4.0f, LeapStrengthResolver.resolveWeaponMultiplier(config, new class_1799(AXE), "minecraft:iron_axe"));
    }

    @Test
    void animationPicksTheItemBeforeTheTagBeforeAnyWeapon() {
        CombatLeapConfig config = new CombatLeapConfig();
        // A blank tag with a null item leaves the entry with no selector, and such an entry
        // applies to any item.
        CombatLeapConfig.AnimationDefinition anyWeapon = animation(null, " ", 1.0f);
        CombatLeapConfig.AnimationDefinition swords = animation(null, "minecraft:swords", 2.0f);
        CombatLeapConfig.AnimationDefinition sword = animation("minecraft:diamond_sword", null, 3.0f);
        config.animation_definitions = List.of(anyWeapon, swords, sword);
        // The item entry is chosen though it comes last, so list order does not decide between
        // item, tag and any-item entries.
        assertSame(sword, LeapStrengthResolver.findAnimation(config, SWORD_STACK, "minecraft:diamond_sword", "slash"));
        config.animation_definitions = List.of(anyWeapon, swords);
        assertSame(swords, LeapStrengthResolver.findAnimation(config, SWORD_STACK, "minecraft:diamond_sword", "slash"));
        assertSame(anyWeapon, LeapStrengthResolver.findAnimation(config, new class_1799(AXE), "minecraft:iron_axe", "slash"));
        // The animation name must match as well; with no "stab" entry the result is null.
        assertNull(LeapStrengthResolver.findAnimation(config, SWORD_STACK, "minecraft:diamond_sword", "stab"));
    }

    @Test
    void horizontalSpeedIsClampedToTheSpeedBeforePlusTheLargerOfCapAndStrength() {
        // The limit is 0.3 + max(1.5, 2.0) = 2.3; field_1352 drops from 3.0 to 2.3 while
        // field_1351 stays 1.0, since only horizontal speed is clamped.
        class_243 clamped = LeapPhysicsHelper.clampHorizontalSpeed(new class_243(3.0, 1.0, 0.0), 0.3, 1.5f, 2.0f);
        assertEquals(2.3, clamped.field_1352, 1e-6);
        assertEquals(1.0, clamped.field_1351);
        class_243 slow = new class_243(0.0, 0.0, 2.0);
        // Horizontal speed 2.0 is under 2.3, so the same object comes back unchanged.
        assertSame(slow, LeapPhysicsHelper.clampHorizontalSpeed(slow, 0.3, 1.5f, 2.0f));
    }

    @Test
    void attackPacketReadsWhatWasWrittenAndANullPayloadAsDefaults() {
        // Both payloads go into one buffer and are read back in the order written; the null one
        // comes back as false, "", false, false.
        class_2540 buf = PacketByteBufs.create();
        CombatLeapNetwork.writeAttackStartPacket(buf, new AttackStartPayload(true, "slash", true, false));
        CombatLeapNetwork.writeAttackStartPacket(buf, null);
        assertEquals(new AttackStartPayload(true, "slash", true, false), CombatLeapNetwork.readAttackStartPacket(buf));
        assertEquals(new AttackStartPayload(false, "", false, false), CombatLeapNetwork.readAttackStartPacket(buf));
    }

    @Test
    void selectorsAreTrimmedAndBlankOnesMatchNothing() {
        // Padding is trimmed, and a blank tag counts as unset and so equals null.
        assertTrue(Selectors.sameKey(" minecraft:stick ", null, "minecraft:stick", "  "));
        assertTrue(Selectors.matches(" minecraft:stick", null, "minecraft:stick", null));
        assertTrue(Selectors.matchesTag(" minecraft:swords ", SWORD_STACK));
        // A blank item id matches nothing, not even another blank one.
        assertFalse(Selectors.matchesItem(" ", ""));
        assertFalse(Selectors.isSet("", " "));
    }
}
