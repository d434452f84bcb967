// Stand-in for Minecraft's command source: who runs a command, at which permission level, and what it was told.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public class class_2168 {
    private final class_3222 player;
    private final int permissionLevel;
    /** Feedback as it was sent, errors behind "Error: ", oldest first. */
    public final List<String> told = new CopyOnWriteArrayList<>();

    public class_2168(class_3222 player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        told.add(feedback.get().getString());
    }

    public void method_9213(class_2561 message) {
        told.add("Error: " + message.getString());
    }

    public class_3222 method_44023() {
        return player;
    }
}
