/*
 * Resolves leap parameters for an item stack from three config sources. Weapon multipliers come
 * from the first matching entry in CombatLeapWeaponConfig, then in CombatLeapConfig; jump velocity
 * comes from the first match in CombatLeapJumpConfig; leap strength multiplies the default,
 * unarmed, weapon and animation factors together. Matching goes through Selectors on item id and
 * tag, with ids built by getItemId.
 */
package com.miteria.combat_leap.logic;

import com.miteria.combat_leap.config.CombatLeapConfig;
import com.miteria.combat_leap.config.CombatLeapJumpConfig;
import com.miteria.combat_leap.config.CombatLeapWeaponConfig;
import com.miteria.combat_leap.config.Selectors;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class LeapStrengthResolver {
    private LeapStrengthResolver() {}

    public static String getItemId(class_1799 stack) {
        // Null and empty stacks both give an empty string; other stacks give the string form of
        // the id that class_7923.field_41178 returns for the stack's item.
        if (stack == null || stack.method_7960()) {
            return "";
        }
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        return id.toString();
    }

    public static Float resolveWeaponMultiplier(CombatLeapConfig config, class_1799 stack, String itemId) {
        // CombatLeapWeaponConfig is searched first and wins over CombatLeapConfig's list; within
        // each list the first matching entry wins and null entries are skipped.
        CombatLeapWeaponConfig weaponConfig = CombatLeapWeaponConfig.get();
        if (weaponConfig != null && weaponConfig.weapon_definitions != null) {
            for (CombatLeapWeaponConfig.WeaponDefinition definition : weaponConfig.weapon_definitions) {
                if (definition != null && Selectors.matches(definition.item_id, definition.item_tag, itemId, stack)) {
                    return definition.multiplier;
                }
            }
        }

        if (config != null && config.weapon_definitions != null) {
            for (CombatLeapConfig.WeaponDefinition definition : config.weapon_definitions) {
                if (definition != null && Selectors.matches(definition.item_id, definition.item_tag, itemId, stack)) {
                    return definition.multiplier;
                }
            }
        }

        return null;
    }

    public static float resolveWeaponMultiplierOrDefault(class_1799 stack) {
        CombatLeapConfig config = CombatLeapConfig.get();
        // Without a config an empty hand falls back to 0.1; a held item with no matching entry
        // gets 1.0 below.
        if (stack == null || stack.method_7960()) {
            return config != null ? config.unarmed_multiplier : 0.1f;
        }

        String itemId = getItemId(stack);
        Float custom = resolveWeaponMultiplier(config, stack, itemId);
        if (custom != null) {
            return custom;
        }

        return 1.0f;
    }

    public static float resolveLeapStrength(CombatLeapConfig config, class_1799 stack, String itemId, String animationId) {
        if (config == null) {
            return 0.0f;
        }

        float strength = config.default_leap_multiplier;

        // The weapon lookup below still runs for an empty stack, so a matching entry multiplies on
        // top of unarmed_multiplier.
        if (stack == null || stack.method_7960()) {
            strength *= config.unarmed_multiplier;
        }

        Float weaponMultiplier = resolveWeaponMultiplier(config, stack, itemId);
        if (weaponMultiplier != null) {
            strength *= weaponMultiplier;
        }

        // Example: default 1.0, unarmed 0.5, no weapon match and an animation multiplier of 1.5
        // give 0.75.
        CombatLeapConfig.AnimationDefinition animation = findAnimation(config, stack, itemId, animationId);
        if (animation != null) {
            strength *= animation.multiplier;
        }

        return strength;
    }

    public static float resolveJumpVelocity(class_1799 stack, String itemId) {
        CombatLeapJumpConfig jumpConfig = CombatLeapJumpConfig.get();
        if (jumpConfig == null || jumpConfig.jump_definitions == null) {
            return 0.0f;
        }

        for (CombatLeapJumpConfig.JumpDefinition definition : jumpConfig.jump_definitions) {
            if (definition != null && Selectors.matches(definition.item_id, definition.item_tag, itemId, stack)) {
                return definition.velocity;
            }
        }

        // 0 is returned when nothing matches, the value for which applyLeapPhysics skips its jump
        // step.
        return 0.0f;
    }

    public static CombatLeapConfig.AnimationDefinition findAnimation(CombatLeapConfig config, class_1799 stack, String itemId, String animationId) {
        if (config == null || config.animation_definitions == null || animationId == null) {
            return null;
        }

        CombatLeapConfig.AnimationDefinition tagMatch = null;
        CombatLeapConfig.AnimationDefinition anyWeaponMatch = null;
        // Only entries for the requested animation count; among them an exact item id match
        // returns at once, otherwise the first tag match beats the first entry with neither
        // selector set, whatever their order in the list.
        for (CombatLeapConfig.AnimationDefinition definition : config.animation_definitions) {
            if (definition == null || definition.animation == null || !definition.animation.equals(animationId)) {
                continue;
            }

            if (Selectors.matchesItem(definition.item_id, itemId)) {
                return definition;
            }

            if (tagMatch == null && Selectors.matchesTag(definition.item_tag, stack)) {
                tagMatch = definition;
                continue;
            }

            if (anyWeaponMatch == null && !Selectors.isSet(definition.item_id, definition.item_tag)) {
                anyWeaponMatch = definition;
            }
        }

        return tagMatch != null ? tagMatch : anyWeaponMatch;
    }
}
