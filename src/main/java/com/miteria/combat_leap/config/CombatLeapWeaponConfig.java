/*
 * Stores leap multipliers per item id or tag in a file separate from the main config. INSTANCE is
 * filled by Necronomicon, and get falls back to defaults until then. putItem and putTag feed put,
 * which updates the entry with the same cleaned key or appends one, then rewrites the file as
 * pretty JSON.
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

/**
 * Per item leap multipliers, saved separately from the main config.
 * Lives in combat_leap/weapons.json5.
 */
public class CombatLeapWeaponConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final CombatLeapWeaponConfig FALLBACK = new CombatLeapWeaponConfig();

    @NecConfig
    public static CombatLeapWeaponConfig INSTANCE;

    public static String getFile() {
        return NecConfigAPI.getFile("combat_leap/weapons.json5");
    }

    public static CombatLeapWeaponConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    public static void putItem(class_2960 itemId, float multiplier) throws IOException {
        put(itemId.toString(), null, multiplier);
    }

    /**
     * Tag keys go in item_tag with item_id null, so the tag and an item with the same text are
     * separate entries.
     */
    public static void putTag(class_2960 itemTag, float multiplier) throws IOException {
        put(null, itemTag.toString(), multiplier);
    }

    private static void put(String itemId, String itemTag, float multiplier) throws IOException {
        // Creating a new object here leaves FALLBACK untouched; any entries only in the unloaded
        // file are then overwritten by this write.
        if (INSTANCE == null) {
            INSTANCE = new CombatLeapWeaponConfig();
        }

        CombatLeapWeaponConfig config = INSTANCE;
        WeaponDefinition match = null;
        // Entries compare with Selectors.sameKey, so blank and null keys count as equal and
        // surrounding spaces are ignored; the first match is reused.
        for (WeaponDefinition definition : config.weapon_definitions) {
            if (Selectors.sameKey(definition.item_id, definition.item_tag, itemId, itemTag)) {
                match = definition;
                break;
            }
        }

        if (match == null) {
            match = new WeaponDefinition();
            // Copy, add and copy back, since the field may hold an immutable list such as the
            // default.
            List<WeaponDefinition> definitions = new ArrayList<>(config.weapon_definitions);
            definitions.add(match);
            config.weapon_definitions = List.copyOf(definitions);
        }

        match.item_id = itemId;
        match.item_tag = itemTag;
        match.multiplier = multiplier;

        // The combat_leap folder is created if missing, then the whole file is replaced with the
        // current list.
        Path path = Path.of(getFile());
        Files.createDirectories(path.getParent());
        Files.writeString(path, GSON.toJson(config));
    }

    @Comments({
            @Comment("Leap multipliers per item or item tag"),
            @Comment("Easier to edit in game with /combatleap weapon held|item|tag")
    })
    public List<WeaponDefinition> weapon_definitions = List.of();

    public static class WeaponDefinition {
        public String item_id;
        public String item_tag;
        /**
         * New entries start at 1.0 until put sets the given value.
         */
        public float multiplier = 1.0f;
    }
}
