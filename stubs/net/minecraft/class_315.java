// Stand-in for Minecraft's game options: the movement keys.
package net.minecraft;

public class class_315 {
    public final class_304 forwardKey = new class_304();
    public final class_304 field_1881 = new class_304();
}
