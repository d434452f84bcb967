// Stand-in for Minecraft's game client: the running instance, its player and options.
package net.minecraft;

public class class_310 {
    private static volatile class_310 instance;

    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();

    protected class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** The host runs everything on the client thread, so the task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }
}
