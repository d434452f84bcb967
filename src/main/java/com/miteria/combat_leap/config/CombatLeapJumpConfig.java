/*
 * Stores jump velocities per item id or item tag, loaded by Necronomicon into INSTANCE. get falls
 * back to a default object until loading. putItem and putTag both go through put, which updates a
 * matching entry or appends a new one, then writes the whole config as pretty JSON.
 */
package com.miteria.combat_leap.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import elocindev.necronomicon.api.config.v1.NecConfigAPI;
import elocindev.necronomicon.config.Comment;
import elocindev.necronomicon.config.Comments;
import elocindev.necronomicon.config.NecConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;

public class CombatLeapJumpConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final CombatLeapJumpConfig FALLBACK = new CombatLeapJumpConfig();

    @NecConfig
    public static CombatLeapJumpConfig INSTANCE;

    public static String getFile() {
        return NecConfigAPI.getFile("combat_leap/jumps.json5");
    }

    public static CombatLeapJumpConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    /**
     * An item entry keeps its key in item_id and null in item_tag, so an item and a tag with the
     * same text stay separate entries.
     */
    public static void putItem(class_2960 itemId, float velocity) throws IOException {
        put(itemId.toString(), null, velocity);
    }

    public static void putTag(class_2960 itemTag, float velocity) throws IOException {
        put(null, itemTag.toString(), velocity);
    }

    private static void put(String itemId, String itemTag, float velocity) throws IOException {
        // A fresh object is created here rather than FALLBACK, so in-game edits never touch the
        // shared defaults.
        if (INSTANCE == null) {
            INSTANCE = new CombatLeapJumpConfig();
        }

        CombatLeapJumpConfig config = INSTANCE;
        JumpDefinition match = null;
        // Keys compare after trimming, so " minecraft:stick " finds an entry stored as
        // "minecraft:stick"; the first match wins.
        for (JumpDefinition definition : config.jump_definitions) {
            if (Selectors.sameKey(definition.item_id, definition.item_tag, itemId, itemTag)) {
                match = definition;
                break;
            }
        }

        if (match == null) {
            match = new JumpDefinition();
            // The list is copied before adding because the default is immutable, then stored back
            // as an immutable list.
            List<JumpDefinition> definitions = new ArrayList<>(config.jump_definitions);
            definitions.add(match);
            config.jump_definitions = List.copyOf(definitions);
        }

        // Overwriting both key fields saves the key exactly as passed to put.
        match.item_id = itemId;
        match.item_tag = itemTag;
        match.velocity = velocity;

        Path path = Path.of(getFile());
        Files.createDirectories(path.getParent());
        Files.writeString(path, GSON.toJson(config));
    }

    @Comments({
            @Comment("Jump velocities per item or item tag, applied when the leap happens"),
            @Comment("Easier to edit in game with /combatleap jump held|item|tag")
    })
    public List<JumpDefinition> jump_definitions = List.of();

    public static class JumpDefinition {
        public String item_id;
        public String item_tag;
        /**
         * Used when a new entry is created before its velocity is set.
         */
        public float velocity = 0.42f;
    }
}
