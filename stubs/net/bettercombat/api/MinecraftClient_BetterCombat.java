// Stand-in for the interface Better Combat adds to the game client at run time.
package net.bettercombat.api;

public interface MinecraftClient_BetterCombat {
    boolean isWeaponSwingInProgress();
}
