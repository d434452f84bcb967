// Stand-in for Minecraft's entity velocity packet.
package net.minecraft;

public class class_2743 {
    public final class_243 velocity;

    public class_2743(class_1297 entity) {
        this.velocity = entity.method_18798();
    }
}
