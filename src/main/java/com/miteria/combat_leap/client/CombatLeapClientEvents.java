package com.miteria.combat_leap.client;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_746;

/**
 * Fabric event bus for client-side hooks.
 */
public final class CombatLeapClientEvents {

    private CombatLeapClientEvents() {
    }

    @FunctionalInterface
    public interface AllowBackwardMovement {
        boolean allowBackwardMovement(class_746 player);
    }

    // Return true from any listener to let the player move backward mid-swing
    public static final Event<AllowBackwardMovement> ALLOW_BACKWARD_MOVEMENT =
            EventFactory.createArrayBacked(AllowBackwardMovement.class, callbacks -> player -> {
                // The first listener to return true wins, and later listeners are skipped. With no
                // listeners the result is false, so movement stays blocked. A listener that throws
                // is caught in CombatLeapMovementHandler.isBypassActive.
                for (AllowBackwardMovement callback : callbacks) {
                    if (callback.allowBackwardMovement(player)) {
                        return true;
                    }
                }
                return false;
            });
}
