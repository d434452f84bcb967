/*
 * Hooks the end of class_743's method_3129 so CombatLeapMovementHandler.handleInputTick runs each
 * time that method completes, receiving the same instance cast through Object to class_744, which
 * Mixin requires because this class is not a subtype at compile time.
 */
package com.miteria.combat_leap.mixin.client;

import com.miteria.combat_leap.client.CombatLeapMovementHandler;

import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_743.class)
public abstract class BackwardMovementMixin {
    @Inject(method = "method_3129(ZF)V", at = @At("TAIL"))
    private void combat_leap$stopBackwardAttackMovement(boolean slowDown, float slowDownFactor, CallbackInfo ci) {
        // Runs after the keyboard input has been read for this tick.
        CombatLeapMovementHandler.handleInputTick((class_744) (Object) this);
    }
}
