// Stand-in for Brigadier's float argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class FloatArgumentType implements ArgumentType<Float> {
    private final float minimum;

    private FloatArgumentType(float minimum) {
        this.minimum = minimum;
    }

    /**
     * Brigadier's floatArg(min) also sets a maximum of Float.MAX_VALUE; this stub keeps only the
     * minimum.
     */
    public static FloatArgumentType floatArg(float min) {
        return new FloatArgumentType(min);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    /** Digits, a point and a leading minus only, as a command reader takes them. */
    @Override
    public Float parse(String word) throws CommandSyntaxException {
        float value;
        try {
            if (!word.matches("-?[0-9.]+")) {
                throw new NumberFormatException();
            }
            value = Float.parseFloat(word);
        } catch (NumberFormatException exception) {
            throw new CommandSyntaxException("Invalid float '" + word + "'");
        }
        if (value < minimum) {
            throw new CommandSyntaxException("Float must not be less than " + minimum + ", found " + value);
        }
        return value;
    }
}
