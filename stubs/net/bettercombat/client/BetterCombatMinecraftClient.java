// Stand-in for the game client as Better Combat changes it at run time: it knows whether a swing is in progress,
// and fires ATTACK_START when one starts.
package net.bettercombat.client;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.MinecraftClient_BetterCombat;
import net.bettercombat.api.client.BetterCombatClientEvents;
import net.minecraft.class_310;

public class BetterCombatMinecraftClient extends class_310 implements MinecraftClient_BetterCombat {
    public boolean swingInProgress;

    @Override
    public boolean isWeaponSwingInProgress() {
        return swingInProgress;
    }

    public void startSwing(boolean offHand, String animation) {
        swingInProgress = true;
        BetterCombatClientEvents.ATTACK_START.invoker().onPlayerAttackStart(field_1724,
                new AttackHand(new AttackHand.Attack(animation), offHand));
    }
}
