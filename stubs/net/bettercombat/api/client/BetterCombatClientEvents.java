// Stand-in for Better Combat's client events.
package net.bettercombat.api.client;

import net.bettercombat.api.AttackHand;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_746;

public final class BetterCombatClientEvents {
    public static final Event<PlayerAttackStart> ATTACK_START = EventFactory.createArrayBacked(PlayerAttackStart.class,
            listeners -> (player, attackHand) -> {
                for (PlayerAttackStart listener : listeners) {
                    listener.onPlayerAttackStart(player, attackHand);
                }
            });

    private BetterCombatClientEvents() {
    }

    @FunctionalInterface
    public interface PlayerAttackStart {
        void onPlayerAttackStart(class_746 player, AttackHand attackHand);
    }
}
