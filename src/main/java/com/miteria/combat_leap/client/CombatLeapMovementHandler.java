/*
 * Clamps the movement input each tick so the player cannot back away during a Better Combat swing
 * that would leap. handleInputTick gathers client state and the effective weapon multiplier, then
 * passes them to shouldBlockBackwardMovement, which decides from its parameters plus optional
 * player checks. isBypassActive merges the API override and predicates with
 * ALLOW_BACKWARD_MOVEMENT listeners, and CombatLeapClient uses it too.
 */
package com.miteria.combat_leap.client;

import com.miteria.combat_leap.api.CombatLeapClientAPI;
import com.miteria.combat_leap.logic.LeapStrengthResolver;

import net.bettercombat.api.MinecraftClient_BetterCombat;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_744;
import net.minecraft.class_746;

public final class CombatLeapMovementHandler {

    private CombatLeapMovementHandler() {
    }

    // Stops backward movement input while a leaping swing is in progress
    public static void handleInputTick(class_744 input) {
        if (input == null) {
            return;
        }

        class_310 minecraft = class_310.method_1551();
        // Nothing is clamped before the client, player and options exist.
        if (minecraft == null || minecraft.field_1724 == null || minecraft.field_1690 == null) {
            return;
        }

        // Only a client implementing the Better Combat interface can report swing progress; any
        // other client leaves input untouched.
        if (!(minecraft instanceof MinecraftClient_BetterCombat betterCombatClient)) {
            return;
        }

        boolean backKeyPressed = minecraft.field_1690.field_1881.method_1434();
        boolean swingInProgress = betterCombatClient.isWeaponSwingInProgress();
        boolean sneaking = minecraft.field_1724.method_5715();
        class_1799 stack = minecraft.field_1724.method_6047();
        float weaponMultiplier = LeapStrengthResolver.resolveWeaponMultiplierOrDefault(stack);
        // The main hand is tried first; an empty off hand is skipped. Example: main hand resolves
        // to 0.0 and off hand to 0.12, so 0.12 is used.
        if (weaponMultiplier <= 0.0F && !minecraft.field_1724.method_6079().method_7960()) {
            float offMultiplier = LeapStrengthResolver.resolveWeaponMultiplierOrDefault(minecraft.field_1724.method_6079());
            if (offMultiplier > 0.0F) {
                weaponMultiplier = offMultiplier;
            }
        }

        if (shouldBlockBackwardMovement(
                CombatLeapClient.serverEnabled,
                backKeyPressed,
                swingInProgress,
                sneaking,
                weaponMultiplier,
                minecraft.field_1724
        )) {
            // Negative values, the direction this clamp removes, become 0.0; positive values pass
            // unchanged, so -1.0 becomes 0.0 and 1.0 stays 1.0.
            input.field_3905 = Math.max(0.0F, input.field_3905);
        }
    }

    public static boolean shouldBlockBackwardMovement(
            boolean serverEnabled,
            boolean backKeyPressed,
            boolean swingInProgress,
            boolean sneaking,
            float weaponMultiplier,
            class_746 player
    ) {
        // All three must hold; releasing the key or ending the swing gives control back at once.
        if (!serverEnabled || !backKeyPressed || !swingInProgress) {
            return false;
        }

        // A null player skips the player-based checks, so the decision can be made from the
        // primitive arguments alone.
        if (sneaking || (player != null && player.method_5715())) {
            return false;
        }

        if (player != null && !player.method_24828()) {
            return false;
        }

        // No leap strength means no leap. Don't take the backward control away
        if (weaponMultiplier <= 0.0F) {
            return false;
        }

        return !isBypassActive(player);
    }

    // Combines manual overrides and event listeners into one check
    public static boolean isBypassActive(class_746 player) {
        if (CombatLeapClientAPI.isBypassActive(player)) {
            return true;
        }

        // A throwing listener counts as no bypass, so the clamp stays active instead of the tick
        // failing.
        try {
            return CombatLeapClientEvents.ALLOW_BACKWARD_MOVEMENT.invoker().allowBackwardMovement(player);
        } catch (Exception ignored) {
            return false;
        }
    }
}
