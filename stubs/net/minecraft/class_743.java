// Stand-in for Minecraft's keyboard input: each tick reads the movement keys into the forward input.
package net.minecraft;

public class class_743 extends class_744 {
    private final class_315 options;

    public class_743(class_315 options) {
        this.options = options;
    }

    public void method_3129(boolean slowDown, float slowDownFactor) {
        field_3905 = (options.forwardKey.method_1434() ? 1.0F : 0.0F) - (options.field_1881.method_1434() ? 1.0F : 0.0F);
        if (slowDown) {
            field_3905 *= slowDownFactor;
        }
    }
}
