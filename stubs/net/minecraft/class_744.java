// Stand-in for Minecraft's movement input.
package net.minecraft;

public class class_744 {
    public float field_3905;
}
