package com.miteria.combat_leap.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.class_746;

/**
 * Client-side API for compat mods.
 */
public final class CombatLeapClientAPI {

    /**
     * Copy-on-write so isBypassActive can iterate while other threads register or clear. The same
     * predicate registered twice is kept twice.
     */
    private static final List<Predicate<class_746>> BYPASS_PREDICATES = new CopyOnWriteArrayList<>();
    private static volatile boolean localPlayerLeapOverrideDisabled = false;

    private CombatLeapClientAPI() {
    }

    public static void registerBypassPredicate(Predicate<class_746> predicate) {
        if (predicate != null) {
            BYPASS_PREDICATES.add(predicate);
        }
    }

    public static void setLocalPlayerLeapOverride(boolean disabled) {
        localPlayerLeapOverrideDisabled = disabled;
    }

    public static boolean isLocalPlayerLeapOverrideDisabled() {
        return localPlayerLeapOverrideDisabled;
    }

    // True if any bypass source says leap should be blocked for this player. Used internally for movement.
    public static boolean isBypassActive(class_746 player) {
        // The override wins before any predicate runs, so predicates are not called while it is
        // set.
        if (localPlayerLeapOverrideDisabled) {
            return true;
        }

        for (Predicate<class_746> predicate : BYPASS_PREDICATES) {
            try {
                if (predicate.test(player)) {
                    return true;
                }
            } catch (Exception ignored) {
                // A failing predicate is skipped and does not count as a bypass
            }
        }
        return false;
    }

    /**
     * Removes every registered predicate, whoever added it. The override flag is left as is.
     */
    public static void clearBypassPredicates() {
        BYPASS_PREDICATES.clear();
    }
}
