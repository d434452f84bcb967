// Stand-in for Minecraft's entity, with the hands and jump of its living and player subclasses on this one base.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid = UUID.randomUUID();
    public class_1937 world;
    public class_243 position = class_243.field_1353;
    public class_243 look = new class_243(0.0, 0.0, 1.0);
    public class_243 velocity = class_243.field_1353;
    public boolean onGround = true;
    public boolean sneaking;
    public boolean spectator;
    public class_1799 mainHand = class_1799.EMPTY;
    public class_1799 offHand = class_1799.EMPTY;
    public float field_6017;
    public boolean field_6007;
    public boolean field_6037;

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    /**
     * Always alive here, where the game reports false once the entity is removed or, for living
     * entities, at zero health.
     */
    public boolean method_5805() {
        return true;
    }

    public boolean method_7325() {
        return spectator;
    }

    public boolean method_30948() {
        return true;
    }

    /** A player-sized box standing on the position. */
    public class_238 method_5829() {
        return new class_238(position.field_1352 - 0.3, position.field_1351, position.field_1350 - 0.3,
                position.field_1352 + 0.3, position.field_1351 + 1.8, position.field_1350 + 0.3);
    }

    public class_243 method_5720() {
        return look;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        method_18799(new class_243(x, y, z));
    }

    public void method_5762(double x, double y, double z) {
        method_18800(velocity.field_1352 + x, velocity.field_1351 + y, velocity.field_1350 + z);
    }

    public boolean method_24828() {
        return onGround;
    }

    public void method_24830(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    /** A plain jump sets the upward speed to 0.42. */
    public void method_6043() {
        // The game's Jump Boost scaling and sprint-jump forward push are absent, so only the
        // upward speed changes.
        method_18800(velocity.field_1352, 0.42, velocity.field_1350);
        field_6007 = true;
    }
}
