// Stand-in for Better Combat's attack hand: the attack a swing performs and the hand it swings with.
package net.bettercombat.api;

public record AttackHand(Attack attack, boolean isOffHand) {
    public record Attack(String animation) {
    }
}
