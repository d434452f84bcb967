// Stand-in for Fabric API's play connection: one in-process link between the client and its server player,
// as in single player. The host opens it when the player joins and closes it on disconnect.
package net.fabricmc.fabric.impl.networking;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class LocalConnection implements PacketSender {
    public static final Map<class_2960, ServerPlayNetworking.PlayChannelHandler> SERVER_RECEIVERS = new ConcurrentHashMap<>();
    public static final Map<class_2960, ClientPlayNetworking.PlayChannelHandler> CLIENT_RECEIVERS = new ConcurrentHashMap<>();
    /**
     * One connection exists at a time and opening another replaces it, unlike a real server with
     * one per player.
     */
    private static volatile LocalConnection current;

    public final MinecraftServer server;
    public final class_3222 player;
    public final class_310 client;

    private LocalConnection(MinecraftServer server, class_3222 player, class_310 client) {
        this.server = server;
        this.player = player;
        this.client = client;
    }

    public static LocalConnection open(MinecraftServer server, class_3222 player, class_310 client) {
        current = new LocalConnection(server, player, client);
        return current;
    }

    public static void close() {
        current = null;
    }

    public static LocalConnection current() {
        return current;
    }

    public static boolean canSendToClient(class_3222 player, class_2960 channel) {
        LocalConnection connection = current;
        return connection != null && connection.player == player && CLIENT_RECEIVERS.containsKey(channel);
    }

    public static boolean canSendToServer(class_2960 channel) {
        return current != null && SERVER_RECEIVERS.containsKey(channel);
    }

    /** A packet on a channel the other side never registered is dropped, as the game drops it. */
    public static void sendToClient(class_3222 player, class_2960 channel, class_2540 buf) {
        LocalConnection connection = current;
        if (canSendToClient(player, channel)) {
            // The receiver runs at once on the sender's thread and reads the sender's own buffer,
            // where the game delivers the packet on its network thread.
            CLIENT_RECEIVERS.get(channel).receive(connection.client, connection, buf, connection);
        }
    }

    public static void sendToServer(class_2960 channel, class_2540 buf) {
        LocalConnection connection = current;
        if (canSendToServer(channel)) {
            SERVER_RECEIVERS.get(channel).receive(connection.server, connection.player, connection.player.field_13987, buf, connection);
        }
    }
}
