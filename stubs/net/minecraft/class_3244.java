// Stand-in for Minecraft's server-side play connection of one player.
package net.minecraft;

import net.fabricmc.fabric.impl.networking.LocalConnection;

public class class_3244 {
    private final class_3222 player;

    public class_3244(class_3222 player) {
        this.player = player;
    }

    public class_3222 method_32311() {
        return player;
    }

    /** The client player, on the other end of the connection, takes the velocity the packet carries. */
    public void method_14364(class_2743 packet) {
        LocalConnection connection = LocalConnection.current();
        if (connection != null && connection.player == player && connection.client.field_1724 != null) {
            connection.client.field_1724.method_18799(packet.velocity);
        }
    }
}
