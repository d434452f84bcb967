package com.miteria.combat_leap;

import com.miteria.combat_leap.config.CombatLeapConfig;
import com.miteria.combat_leap.logic.LeapPhysicsHelper;
import com.miteria.combat_leap.logic.LeapStrengthResolver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_3222;

/**
 * Server-side driver for combat leaps.
 * <p>
 * When an attack starts, the server decides everything — the strength for the
 * held item, whether an entity is ahead — and applies the leap.
 */
public final class LeapHandler {
    /** Tick of each player's last leap; cleared every server tick so at most one leap fires per tick. */
    private static final Map<UUID, Long> LAST_LEAP_TICKS = new ConcurrentHashMap<>();

    private LeapHandler() {
    }

    /** Registers the per-tick leap-limit reset and disconnect cleanup. */
    public static void register() {
        // Clearing at the end of every tick keeps the map small, and the limit only guards against
        // two leaps in the same tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> LAST_LEAP_TICKS.clear());
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // The map is cleared each tick anyway. This also drops the entry when a player leaves
            // mid-tick.
            if (handler != null && handler.method_32311() != null) {
                LAST_LEAP_TICKS.remove(handler.method_32311().method_5667());
            }
        });
    }

    /**
     * Handles the start of an attack: applies a leap for the item in the attacking hand.
     *
     * @param player        the attacking player
     * @param offHand       whether the off hand started the attack
     * @param animationId   the attack's animation id, used when resolving the strength
     * @param sneaking      whether the client was sneaking when the swing started
     * @param movingBackward whether the player was walking backward when the swing started
     */
    public static void handleAttackStart(class_3222 player, boolean offHand, String animationId,
            boolean sneaking, boolean movingBackward) {
        if (player == null) {
            return;
        }

        CombatLeapConfig config = CombatLeapConfig.get();
        if (!config.enabled) {
            return;
        }

        class_1799 stack = offHand ? player.method_6079() : player.method_6047();

        // Listeners are asked before the sneak, backward, ground and entity checks, so they also
        // see swings that will not leap.
        if (!CombatLeapEvents.ALLOW_LEAP.invoker().allowLeap(player, stack, animationId)) {
            return;
        }

        if (sneaking || movingBackward) {
            return;
        }

        if (player.method_5715()) {
            return;
        }

        // Only grounded players may initiate a combat leap.
        if (!player.method_24828()) {
            return;
        }

        String itemId = LeapStrengthResolver.getItemId(stack);
        float strength = LeapStrengthResolver.resolveLeapStrength(config, stack, itemId, animationId);
        strength = CombatLeapEvents.MODIFY_STRENGTH.invoker().modifyStrength(player, stack, animationId, strength);
        // Also catches listeners that return zero or a negative value to cancel.
        if (strength <= 0) {
            return;
        }

        class_243 forward = LeapPhysicsHelper.calculateHorizontalForward(player.method_5720());
        // A squared length under 1.0E-6 means a horizontal length under 0.001, too small to give a
        // heading.
        if (forward.method_1027() < 1.0E-6) {
            return;
        }

        if (LeapPhysicsHelper.hasEntityAhead(player, config.entity_block_distance)) {
            return;
        }

        long tick = player.method_37908().method_8510();
        // put returns the previous tick atomically, so two same-tick calls cannot both pass.
        // Recording happens only after every other check passes, so a rejected swing does not use
        // up the tick.
        Long lastTick = LAST_LEAP_TICKS.put(player.method_5667(), tick);
        if (lastTick != null && lastTick == tick) {
            return;
        }

        float jumpVelocity = LeapStrengthResolver.resolveJumpVelocity(stack, itemId);
        LeapPhysicsHelper.applyLeapPhysics(
                player,
                forward,
                strength,
                jumpVelocity,
                config.vertical_boost,
                config.max_horizontal_speed);
        CombatLeapEvents.AFTER_LEAP.invoker().afterLeap(player, stack, animationId, strength);
    }
}
