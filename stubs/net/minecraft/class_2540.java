// Stand-in for Minecraft's packet buffer over a Netty ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public class_2540 writeBoolean(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    /** The UTF-8 byte count, then the bytes. */
    public class_2540 method_10814(String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        // A fixed four-byte length prefix, where the game writes a VarInt.
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    public String method_10800(int maxLength) {
        int byteCount = buf.readInt();
        if (byteCount < 0 || byteCount > maxLength * 3) {
            // Throws IllegalStateException where the game throws Netty's DecoderException.
            throw new IllegalStateException("String of " + byteCount + " bytes is longer than " + maxLength * 3);
        }
        String string = buf.readCharSequence(byteCount, StandardCharsets.UTF_8).toString();
        if (string.length() > maxLength) {
            throw new IllegalStateException("String of " + string.length() + " characters is longer than " + maxLength);
        }
        return string;
    }
}
