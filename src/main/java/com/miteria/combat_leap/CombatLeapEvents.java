/*
 * Defines three Fabric array-backed events that let other code veto a leap, change its strength,
 * and observe it once applied. Each invoker walks its listeners in array order.
 */
package com.miteria.combat_leap;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public final class CombatLeapEvents {
    /**
     * Stops at the first listener that returns false. With no listeners, or when all of them
     * agree, the leap is allowed.
     */
    public static final Event<AllowLeap> ALLOW_LEAP = EventFactory.createArrayBacked(AllowLeap.class,
            listeners -> (player, stack, animationId) -> {
                for (AllowLeap listener : listeners) {
                    if (!listener.allowLeap(player, stack, animationId)) {
                        return false;
                    }
                }
                return true;
            });

    /**
     * Each listener receives the previous listener's result, so order matters. For example, from
     * 1.0, doubling then adding 0.5 gives 2.5, while the reverse order gives 3.0. With no
     * listeners the input is returned unchanged.
     */
    public static final Event<ModifyStrength> MODIFY_STRENGTH = EventFactory.createArrayBacked(ModifyStrength.class,
            listeners -> (player, stack, animationId, strength) -> {
                for (ModifyStrength listener : listeners) {
                    strength = listener.modifyStrength(player, stack, animationId, strength);
                }
                return strength;
            });

    /**
     * Every listener is called with the same final strength, and none of them can change or stop
     * the leap.
     */
    public static final Event<AfterLeap> AFTER_LEAP = EventFactory.createArrayBacked(AfterLeap.class,
            listeners -> (player, stack, animationId, strength) -> {
                for (AfterLeap listener : listeners) {
                    listener.afterLeap(player, stack, animationId, strength);
                }
            });

    private CombatLeapEvents() {
    }

    @FunctionalInterface
    public interface AllowLeap {
        boolean allowLeap(class_3222 player, class_1799 stack, String animationId);
    }

    @FunctionalInterface
    public interface ModifyStrength {
        float modifyStrength(class_3222 player, class_1799 stack, String animationId, float strength);
    }

    @FunctionalInterface
    public interface AfterLeap {
        void afterLeap(class_3222 player, class_1799 stack, String animationId, float strength);
    }
}
