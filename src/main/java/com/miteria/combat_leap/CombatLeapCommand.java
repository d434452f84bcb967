/*
 * Builds the /combatleap command tree, which reports or sets the default leap multiplier, reloads
 * the configs through CombatLeap.reloadConfig, and writes item or tag entries into the weapon and
 * jump configs. The held and item branches first resolve an item id through heldItemId or
 * knownItemId. Those helpers send their own error and return null, so the branch only has to
 * return 0. The tag branches pass the parsed id straight on. saveWeapon and saveJump share one
 * shape: call the tag or item writer, turn an IOException into an error and 0, otherwise announce
 * the saved value and return 1.
 */
package com.miteria.combat_leap;

import com.miteria.combat_leap.config.CombatLeapConfig;
import com.miteria.combat_leap.config.CombatLeapJumpConfig;
import com.miteria.combat_leap.config.CombatLeapWeaponConfig;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.io.IOException;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

final class CombatLeapCommand {
    /**
     * The private constructor keeps this a static-only holder; register is its only entry point.
     */
    private CombatLeapCommand() {
    }

    static void register(CommandDispatcher<class_2168> dispatcher) {
        // The requires check sits on the root literal, so Brigadier hides every subcommand from
        // sources below level 2, not only the bare form.
        dispatcher.register(class_2170.method_9247("combatleap")
                .requires(source -> source.method_9259(2))
                .executes(ctx -> {
                    // The value is read from CombatLeapConfig.get() each time the command runs, so
                    // it reflects the latest reload or set.
                    float multiplier = CombatLeapConfig.get().default_leap_multiplier;
                    ctx.getSource().method_9226(
                            () -> class_2561.method_43470("Combat leap default multiplier is " + multiplier + "."),
                            false);
                    // Brigadier treats a positive return as success and 0 as failure; the branches
                    // below follow that rule.
                    return 1;
                })
                .then(class_2170.method_9244("x", FloatArgumentType.floatArg(0.0f))
                        .executes(ctx -> {
                            float multiplier = FloatArgumentType.getFloat(ctx, "x");
                            // Any exception from the save is turned into an error message and
                            // result 0, and the success feedback below is skipped.
                            try {
                                CombatLeapConfig.setDefaultLeapMultiplier(multiplier);
                            } catch (Exception exception) {
                                ctx.getSource().method_9213(class_2561.method_43470("Failed to save combat leap config: " + exception.getMessage()));
                                return 0;
                            }
                            // Passing true also relays the change to other operators, while the
                            // read-only replies pass false.
                            ctx.getSource().method_9226(
                                    () -> class_2561.method_43470("Combat leap default multiplier set to " + multiplier + "."),
                                    true);
                            return 1;
                        }))
                .then(class_2170.method_9247("reload")
                        .executes(ctx -> {
                            // Besides rereading all three config files, this resends the enabled
                            // flag to every online player, so an edited toggle reaches connected
                            // clients.
                            CombatLeap.reloadConfig();
                            ctx.getSource().method_9226(
                                    () -> class_2561.method_43470("Combat leap config reloaded."),
                                    true);
                            return 1;
                        }))
                .then(class_2170.method_9247("weapon")
                        .executes(ctx -> {
                            // The bare weapon node only prints usage, and this text covers the
                            // default, weapon and jump forms; the bare jump node prints jump forms
                            // only.
                            ctx.getSource().method_9226(
                                    () -> class_2561.method_43470("Use /combatleap <x>, /combatleap weapon held|item|tag <x>, or /combatleap jump held|item|tag <velocity>."),
                                    false);
                            return 1;
                        })
                        .then(class_2170.method_9247("held")
                                .then(class_2170.method_9244("x", FloatArgumentType.floatArg(0.0f))
                                        .executes(ctx -> {
                                            // A null id means heldItemId has already reported why,
                                            // so the branch just returns 0 without saving.
                                            class_2960 itemId = heldItemId(ctx);
                                            return itemId == null ? 0 : saveWeapon(ctx.getSource(), itemId, false, FloatArgumentType.getFloat(ctx, "x"));
                                        })))
                        .then(class_2170.method_9247("item")
                                .then(class_2170.method_9244("item_id", class_2232.method_9441())
                                        .then(class_2170.method_9244("x", FloatArgumentType.floatArg(0.0f))
                                                .executes(ctx -> {
                                                    // The typed id must name a registered, non-air item;
                                                    // a typo reports "Unknown item id" instead of
                                                    // writing a dead entry.
                                                    class_2960 itemId = knownItemId(ctx);
                                                    return itemId == null ? 0 : saveWeapon(ctx.getSource(), itemId, false, FloatArgumentType.getFloat(ctx, "x"));
                                                }))))
                        .then(class_2170.method_9247("tag")
                                .then(class_2170.method_9244("tag_id", class_2232.method_9441())
                                        .then(class_2170.method_9244("x", FloatArgumentType.floatArg(0.0f))
                                                .executes(ctx -> saveWeapon(
                                                        ctx.getSource(),
                                                        class_2232.method_9443(ctx, "tag_id"),
                                                        true,
                                                        FloatArgumentType.getFloat(ctx, "x")))))))
                .then(class_2170.method_9247("jump")
                        .executes(ctx -> {
                            ctx.getSource().method_9226(
                                    () -> class_2561.method_43470("Use /combatleap jump held <velocity>, /combatleap jump item <item_id> <velocity>, or /combatleap jump tag <tag_id> <velocity>."),
                                    false);
                            return 1;
                        })
                        .then(class_2170.method_9247("held")
                                .then(class_2170.method_9244("velocity", FloatArgumentType.floatArg(0.0f))
                                        .executes(ctx -> {
                                            class_2960 itemId = heldItemId(ctx);
                                            // Same resolution as the weapon held branch; only the
                                            // target config and the argument name differ.
                                            return itemId == null ? 0 : saveJump(ctx.getSource(), itemId, false, FloatArgumentType.getFloat(ctx, "velocity"));
                                        })))
                        .then(class_2170.method_9247("item")
                                .then(class_2170.method_9244("item_id", class_2232.method_9441())
                                        .then(class_2170.method_9244("velocity", FloatArgumentType.floatArg(0.0f))
                                                .executes(ctx -> {
                                                    class_2960 itemId = knownItemId(ctx);
                                                    return itemId == null ? 0 : saveJump(ctx.getSource(), itemId, false, FloatArgumentType.getFloat(ctx, "velocity"));
                                                }))))
                        .then(class_2170.method_9247("tag")
                                .then(class_2170.method_9244("tag_id", class_2232.method_9441())
                                .then(class_2170.method_9244("velocity", FloatArgumentType.floatArg(0.0f))
                                        .executes(ctx -> saveJump(
                                                ctx.getSource(),
                                                class_2232.method_9443(ctx, "tag_id"),
                                                true,
                                                FloatArgumentType.getFloat(ctx, "velocity"))))))));
    }

    /**
     * Returns the registry id of the item in the executing player's main hand, or null after
     * sending an error. This happens when the source is not a player, such as the server console,
     * or when the hand holds nothing.
     */
    private static class_2960 heldItemId(CommandContext<class_2168> ctx) {
        class_3222 player = ctx.getSource().method_44023();
        if (player == null) {
            ctx.getSource().method_9213(class_2561.method_43470("This subcommand requires a player."));
            return null;
        }
        class_1799 held = player.method_6047();
        // An empty stack and an air stack both count as holding nothing.
        if (held.method_7960() || held.method_31574(class_1802.field_8162)) {
            ctx.getSource().method_9213(class_2561.method_43470("You must hold an item in your main hand."));
            return null;
        }
        // The id comes from the item registry using the stack's item, so it matches the form that
        // the item subcommand accepts.
        return class_7923.field_41178.method_10221(held.method_7909());
    }

    /**
     * Checks both that the registry contains the id and that it does not resolve to air, so air is
     * refused even when written explicitly.
     */
    private static class_2960 knownItemId(CommandContext<class_2168> ctx) {
        class_2960 itemId = class_2232.method_9443(ctx, "item_id");
        if (!class_7923.field_41178.method_10250(itemId)
                || class_7923.field_41178.method_10223(itemId) == class_1802.field_8162) {
            ctx.getSource().method_9213(class_2561.method_43470("Unknown item id: " + itemId));
            return null;
        }
        return itemId;
    }

    /**
     * The tag flag chooses between the tag and item tables of the weapon config. An IOException
     * from the write is reported to the source and gives 0; success is announced to operators and
     * gives 1.
     */
    private static int saveWeapon(class_2168 source, class_2960 id, boolean tag, float multiplier) {
        try {
            if (tag) {
                CombatLeapWeaponConfig.putTag(id, multiplier);
            } else {
                CombatLeapWeaponConfig.putItem(id, multiplier);
            }
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Failed to save combat leap weapon config: " + exception.getMessage()));
            return 0;
        }

        // Tag targets get a # before the id in the message, so "#id" versus "id" shows which table
        // was written.
        String target = tag ? "weapon tag definition saved for #" + id : "weapon definition saved for " + id;
        source.method_9226(
                () -> class_2561.method_43470("Combat leap " + target + " with multiplier " + multiplier + "."),
                true);
        return 1;
    }

    /**
     * Mirrors saveWeapon but writes to the jump config and words the message as a velocity.
     */
    private static int saveJump(class_2168 source, class_2960 id, boolean tag, float velocity) {
        try {
            if (tag) {
                CombatLeapJumpConfig.putTag(id, velocity);
            } else {
                CombatLeapJumpConfig.putItem(id, velocity);
            }
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Failed to save combat leap jump config: " + exception.getMessage()));
            return 0;
        }

        String target = tag ? "jump tag definition saved for #" + id : "jump definition saved for " + id;
        source.method_9226(
                () -> class_2561.method_43470("Combat leap " + target + " with velocity " + velocity + "."),
                true);
        return 1;
    }
}
