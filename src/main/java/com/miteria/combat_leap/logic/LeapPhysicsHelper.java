/*
 * Applies a leap to a server-side player. calculateHorizontalForward flattens a rotation vector
 * into the direction that applyLeapPhysics scales by strength and adds together with a vertical
 * boost. applyLeapPhysics may then replace the vertical part with a jump velocity, caps horizontal
 * speed through clampHorizontalSpeed, flags the change and sends a class_2743 packet.
 * hasEntityAhead separately tests for entities in the player's box shifted along the look
 * direction.
 */
package com.miteria.combat_leap.logic;

import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_3222;

public final class LeapPhysicsHelper {
    private LeapPhysicsHelper() {}

    public static class_243 calculateHorizontalForward(class_243 rotationVector) {
        if (rotationVector == null) {
            return class_243.field_1353;
        }
        // Multiplying by (1, 0, 1) drops the vertical component, so (0.6, -0.8, 0) becomes (0.6,
        // 0, 0).
        class_243 forward = rotationVector.method_18805(1.0, 0.0, 1.0);
        // Below the 1.0e-6 threshold, as for a rotation pointing straight down that flattens to
        // (0, 0, 0), field_1353 is returned instead of calling method_1029 on a near-zero vector.
        if (forward.method_1027() < 1.0e-6) {
            return class_243.field_1353;
        }
        return forward.method_1029();
    }

    public static class_243 clampHorizontalSpeed(class_243 currentVelocity, double initialSpeed, float maxHorizontalSpeed, float strength) {
        if (currentVelocity == null || maxHorizontalSpeed <= 0.0f) {
            return currentVelocity;
        }

        class_243 horizontal = new class_243(currentVelocity.field_1352, 0.0, currentVelocity.field_1350);
        // Allow the speed from before the leap plus the larger of the configured cap and the leap strength.
        double allowed = initialSpeed + Math.max(maxHorizontalSpeed, strength);
        // Example: initialSpeed 0.3, cap 1.0 and strength 1.5 give allowed 1.8; a horizontal
        // magnitude of 2.4 is rescaled to 1.8, keeping its direction and the original vertical
        // component.
        if (horizontal.method_1033() > allowed) {
            class_243 clamped = horizontal.method_1029().method_1021(allowed);
            return new class_243(clamped.field_1352, currentVelocity.field_1351, clamped.field_1350);
        }

        // The input reference itself comes back when nothing is clamped, which applyLeapPhysics
        // checks by identity before setting velocity.
        return currentVelocity;
    }

    public static boolean hasEntityAhead(class_3222 player, double distance) {
        if (player == null || player.method_37908() == null || distance <= 0.0) {
            return false;
        }

        class_243 look = player.method_5720();
        if (look.method_1027() < 1.0e-6) {
            return false;
        }

        // The box is moved by the whole offset rather than swept, so only entities overlapping it
        // at that end position, within a 0.05 margin, count; the player itself is excluded.
        class_243 reach = look.method_1029().method_1021(distance);
        return !player.method_37908().method_8333(
            player,
            player.method_5829().method_1012(reach.field_1352, reach.field_1351, reach.field_1350).method_1014(0.05),
            entity -> entity.method_5805() && !entity.method_7325() && entity.method_30948()
        ).isEmpty();
    }

    public static void applyLeapPhysics(class_3222 player, class_243 horizontalForward, float strength, float jumpVelocity,
                                        float verticalBoost, float maxHorizontalSpeed) {
        if (player == null || horizontalForward == null) {
            return;
        }

        class_243 before = player.method_18798();
        double speedBefore = Math.sqrt(before.field_1352 * before.field_1352 + before.field_1350 * before.field_1350);
        class_243 boost = horizontalForward.method_1021(strength);
        player.method_5762(boost.field_1352, verticalBoost, boost.field_1350);
        // Only jump when a jump velocity is configured; the player leaves the ground with no fall distance.
        if (jumpVelocity > 0.0f) {
            player.method_6043();
            class_243 velocity = player.method_18798();
            // The vertical value left by method_6043 and the boost is overwritten with
            // jumpVelocity, while the horizontal boost is kept.
            player.method_18800(velocity.field_1352, jumpVelocity, velocity.field_1350);
            player.method_24830(false);
            player.field_6017 = 0.0f;
        }
        if (maxHorizontalSpeed > 0.0f) {
            class_243 velocity = player.method_18798();
            class_243 clamped = clampHorizontalSpeed(velocity, speedBefore, maxHorizontalSpeed, strength);
            if (clamped != velocity) {
                player.method_18799(clamped);
            }
        }
        // Mark the velocity as changed and send it to the client right away.
        player.field_6007 = true;
        player.field_6037 = true;
        if (player.field_13987 != null) {
            player.field_13987.method_14364(new class_2743(player));
        }
    }
}
