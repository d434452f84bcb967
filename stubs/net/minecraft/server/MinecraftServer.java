// Stand-in for Minecraft's server: one world, its players, its commands, queued tasks, and the Fabric events it fires.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.impl.networking.LocalConnection;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;

public class MinecraftServer {
    public final class_1937 world = new class_1937();
    public final CommandDispatcher<class_2168> commands = new CommandDispatcher<>();
    private final class_3324 playerManager = new class_3324();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** The commands are registered as the server is made, before it starts. */
    public MinecraftServer() {
        CommandRegistrationCallback.EVENT.invoker().register(commands, null, class_2170.RegistrationEnvironment.INTEGRATED);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    /** Runs the task on the server thread, at the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void start() {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void tick() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        world.time++;
    }

    /** The player joins from the given client over the in-process connection, as in single player. */
    public void connect(class_3222 player, class_310 client) {
        player.world = world;
        player.field_13987 = new class_3244(player);
        LocalConnection connection = LocalConnection.open(this, player, client);
        world.entities.add(player);
        playerManager.method_14571().add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, connection, this);
    }

    public void disconnect(class_3222 player) {
        LocalConnection connection = LocalConnection.current();
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, connection.client);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, this);
        LocalConnection.close();
        playerManager.method_14571().remove(player);
        world.entities.remove(player);
        player.field_13987 = null;
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }
}
