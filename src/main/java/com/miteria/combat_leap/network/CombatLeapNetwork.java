/*
 * Defines the server side of three channels and their byte layouts. initServer sends each joining
 * player CombatLeapConfig's enabled flag on SYNC, and decodes ATTACK_START packets into an
 * AttackStartPayload that is passed to LeapHandler.handleAttackStart on the server thread. Each
 * write method is paired with a read method that must keep the same field order; the sync and
 * override packets carry one boolean each.
 */
package com.miteria.combat_leap.network;

import com.miteria.combat_leap.LeapHandler;
import com.miteria.combat_leap.config.CombatLeapConfig;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class CombatLeapNetwork {
    public static final class_2960 ATTACK_START = new class_2960("combat_leap", "attack_start");
    public static final class_2960 SYNC = new class_2960("combat_leap", "sync");
    public static final class_2960 SYNC_PLAYER_OVERRIDE = new class_2960("combat_leap", "sync_player_override");

    private CombatLeapNetwork() {}

    public static void initServer() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            if (handler == null || handler.method_32311() == null) return;
            sendSync(handler.method_32311(), CombatLeapConfig.get().enabled);
        });

        ServerPlayNetworking.registerGlobalReceiver(ATTACK_START, (server, player, handler, buf, responseSender) -> {
            // The buffer is decoded here, before the null check and before execute, because the
            // scheduled task runs after this handler has returned.
            AttackStartPayload payload = readAttackStartPacket(buf);
            if (server == null || player == null) return;
            // execute moves the game logic onto the server thread instead of the networking thread
            // that delivered the packet.
            server.execute(() -> LeapHandler.handleAttackStart(player, payload.offHand(), payload.animationId(), payload.sneaking(), payload.movingBackward()));
        });
    }

    public static void sendSync(class_3222 player, boolean enabled) {
        if (player == null || player.field_13987 == null) return;
        // canSend is false when the client has not registered SYNC, so such clients are sent
        // nothing.
        if (!ServerPlayNetworking.canSend(player, SYNC)) return;

        class_2540 buf = PacketByteBufs.create();
        writeSyncPacket(buf, enabled);
        ServerPlayNetworking.send(player, SYNC, buf);
    }

    public static void sendPlayerOverride(class_3222 player, boolean leapAllowed) {
        if (player == null || player.field_13987 == null) return;
        if (!ServerPlayNetworking.canSend(player, SYNC_PLAYER_OVERRIDE)) return;

        class_2540 buf = PacketByteBufs.create();
        writePlayerOverridePacket(buf, leapAllowed);
        ServerPlayNetworking.send(player, SYNC_PLAYER_OVERRIDE, buf);
    }

    public static void writeSyncPacket(class_2540 buf, boolean enabled) {
        if (buf == null) return;
        buf.writeBoolean(enabled);
    }

    /**
     * A null buffer reads as false, the same as a disabled flag.
     */
    public static boolean readSyncPacket(class_2540 buf) {
        if (buf == null) return false;
        return buf.readBoolean();
    }

    public static void writePlayerOverridePacket(class_2540 buf, boolean leapAllowed) {
        if (buf == null) return;
        buf.writeBoolean(leapAllowed);
    }

    public static boolean readPlayerOverridePacket(class_2540 buf) {
        if (buf == null) return false;
        return buf.readBoolean();
    }

    public static void writeAttackStartPacket(class_2540 buf, AttackStartPayload payload) {
        if (buf == null) return;
        // A null payload is still written in the full four-field layout, with false flags and an
        // empty animation id, so readAttackStartPacket stays in step.
        if (payload == null) {
            buf.writeBoolean(false);
            buf.method_10814("");
            buf.writeBoolean(false);
            buf.writeBoolean(false);
            return;
        }
        buf.writeBoolean(payload.offHand());
        buf.method_10814(payload.animationId() != null ? payload.animationId() : "");
        buf.writeBoolean(payload.sneaking());
        buf.writeBoolean(payload.movingBackward());
    }

    public static AttackStartPayload readAttackStartPacket(class_2540 buf) {
        if (buf == null) {
            // A null buffer yields the same values that a null payload is written with.
            return new AttackStartPayload(false, "", false, false);
        }
        // Fields are read in the order writeAttackStartPacket writes them: offHand, animation id
        // capped at 32767 characters, sneaking, movingBackward.
        boolean offHand = buf.readBoolean();
        String animationId = buf.method_10800(32767);
        boolean sneaking = buf.readBoolean();
        boolean movingBackward = buf.readBoolean();
        return new AttackStartPayload(offHand, animationId, sneaking, movingBackward);
    }

    public record AttackStartPayload(boolean offHand, String animationId, boolean sneaking, boolean movingBackward) {}
}
