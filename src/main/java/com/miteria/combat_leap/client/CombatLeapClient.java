/*
 * Sends a leap request to the server when a Better Combat attack starts, but only after local
 * checks pass, and mirrors two flags that the server pushes. onInitializeClient wires the
 * attack-start hook, two sync receivers and a disconnect reset. The receivers hand each update to
 * the client thread through execute, so the mirrored fields are written there.
 * isLeapEnabledForPlayer gates onAttackStart and reads serverEnabled and the bypass state that
 * those receivers set.
 */
package com.miteria.combat_leap.client;

import com.miteria.combat_leap.api.CombatLeapClientAPI;
import com.miteria.combat_leap.logic.LeapStrengthResolver;
import com.miteria.combat_leap.network.CombatLeapNetwork;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.client.BetterCombatClientEvents;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_746;

public class CombatLeapClient implements ClientModInitializer {

    // Client mirror of the server's enabled flag. Stays false until the server sends its value.
    public static boolean serverEnabled = false;

    @Override
    public void onInitializeClient() {
        // Fire off an attack packet whenever a Better Combat swing begins
        BetterCombatClientEvents.ATTACK_START.register(CombatLeapClient::onAttackStart);

        ClientPlayNetworking.registerGlobalReceiver(CombatLeapNetwork.SYNC, (client, handler, buf, responseSender) -> {
            // Only the decoded boolean is captured by the task below, so the buffer is read here
            // and not inside the task.
            boolean enabled = CombatLeapNetwork.readSyncPacket(buf);
            client.execute(() -> serverEnabled = enabled);
        });

        ClientPlayNetworking.registerGlobalReceiver(CombatLeapNetwork.SYNC_PLAYER_OVERRIDE, (client, handler, buf, responseSender) -> {
            boolean leapAllowed = CombatLeapNetwork.readPlayerOverridePacket(buf);
            // The packet says whether leap is allowed, while the API stores a disabled flag, so
            // the value is inverted: true from the server clears the override, false makes every
            // bypass check return true.
            client.execute(() -> CombatLeapClientAPI.setLocalPlayerLeapOverride(!leapAllowed));
        });

        // Reset the mirrored server state when leaving
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Both flags return to their defaults, so a newly joined server starts with leap off
            // and no override until it sends its own sync packets.
            serverEnabled = false;
            CombatLeapClientAPI.setLocalPlayerLeapOverride(false);
        });
    }

    // Client side check whether a swing with this stack should leap
    public static boolean isLeapEnabledForPlayer(class_746 player, class_1799 stack) {
        // Checks run cheapest first: server flag, null player or method_5715, method_24828, bypass
        // sources, and only then the multiplier lookup.
        if (!serverEnabled) {
            return false;
        }

        if (player == null || player.method_5715()) {
            return false;
        }

        if (!player.method_24828()) {
            return false;
        }

        // Goes through the movement handler, so API predicates, the manual override and
        // ALLOW_BACKWARD_MOVEMENT listeners can all cancel the leap.
        if (CombatLeapMovementHandler.isBypassActive(player)) {
            return false;
        }

        // Falls back to the default multiplier for items we haven't tuned
        float multiplier = LeapStrengthResolver.resolveWeaponMultiplierOrDefault(stack);
        // Zero or below disables leap for that stack: a resolved 0.0 returns false, the default
        // 0.12 returns true.
        return multiplier > 0.0F;
    }

    public static boolean isLeapEnabledForPlayer(class_746 player) {
        // A null player is passed on with a null stack and is rejected by the null check in the
        // two-argument overload.
        return isLeapEnabledForPlayer(player, player != null ? player.method_6047() : null);
    }

    private static void onAttackStart(class_746 player, AttackHand attackHand) {
        if (player == null || attackHand == null || attackHand.attack() == null) {
            return;
        }

        // Off-hand swings are judged by the off-hand stack, so the multiplier matches the weapon
        // actually swinging.
        class_1799 stack = attackHand.isOffHand() ? player.method_6079() : player.method_6047();

        if (!isLeapEnabledForPlayer(player, stack)) {
            return;
        }

        // The packet is skipped when the server has not declared the channel, so a server without
        // the mod receives nothing.
        if (!ClientPlayNetworking.canSend(CombatLeapNetwork.ATTACK_START)) {
            return;
        }

        String animationId = attackHand.attack().animation();
        if (animationId == null || animationId.isBlank()) {
            return;
        }

        class_2540 buf = PacketByteBufs.create();
        // The payload carries the hand, the animation id, the same method_5715 flag, and the state
        // of the key that the movement handler reads as backKeyPressed.
        CombatLeapNetwork.writeAttackStartPacket(
                buf,
                new CombatLeapNetwork.AttackStartPayload(
                        attackHand.isOffHand(),
                        animationId,
                        player.method_5715(),
                        class_310.method_1551().field_1690.field_1881.method_1434()
                )
        );
        ClientPlayNetworking.send(CombatLeapNetwork.ATTACK_START, buf);
    }
}
