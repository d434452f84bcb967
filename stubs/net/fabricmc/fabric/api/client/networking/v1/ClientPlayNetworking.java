// Stand-in for Fabric API's client-side play networking, over the in-process LocalConnection.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.impl.networking.LocalConnection;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return LocalConnection.CLIENT_RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static boolean canSend(class_2960 channel) {
        return LocalConnection.canSendToServer(channel);
    }

    public static void send(class_2960 channel, class_2540 buf) {
        // Drops the packet when nothing is connected, where Fabric API throws
        // IllegalStateException.
        LocalConnection.sendToServer(channel, buf);
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, LocalConnection handler, class_2540 buf, PacketSender responseSender);
    }
}
