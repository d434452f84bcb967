/*
 * Holds the main leap settings, which Necronomicon fills into INSTANCE. get returns INSTANCE, or a
 * shared default object before loading. setDefaultLeapMultiplier edits one field and rewrites the
 * whole object as pretty-printed JSON at the path from getFile. The nested definition types are
 * the per-item and per-animation entries.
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
import java.util.List;

/**
 * Main mod config, stored in combat_leap/config.json5.
 */
public class CombatLeapConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Defaults returned by get while INSTANCE is still null.
     */
    private static final CombatLeapConfig FALLBACK = new CombatLeapConfig();

    @NecConfig
    public static CombatLeapConfig INSTANCE;

    public static String getFile() {
        return NecConfigAPI.getFile("combat_leap/config.json5");
    }

    public static CombatLeapConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    public static void setDefaultLeapMultiplier(float multiplier) throws IOException {
        CombatLeapConfig config = get();
        // This mutates whatever get returned; when INSTANCE was null that object is FALLBACK,
        // which then becomes INSTANCE, so the edit is not lost.
        config.default_leap_multiplier = multiplier;
        if (INSTANCE == null) {
            INSTANCE = config;
        }

        Path path = Path.of(getFile());
        // The parent folder is created first so the write cannot fail on a fresh install; the
        // existing file is replaced in full, and Gson writes none of the @Comment text.
        Files.createDirectories(path.getParent());
        Files.writeString(path, GSON.toJson(config));
    }

    @Comment("Turns the leap on or off. Clients follow the server's value")
    public boolean enabled = true;

    @Comment("Base leap strength for every Better Combat swing")
    public float default_leap_multiplier = 0.12f;

    @Comments({
            @Comment("Caps the extra horizontal speed a leap adds on top of your current movement"),
            @Comment("Leap strengths above this value still apply in full")
    })
    public float max_horizontal_speed = 0.65f;

    @Comment("Vertical lift added with each leap")
    public float vertical_boost = 0.0f;

    @Comment("Leap strength is multiplied by this when attacking with an empty hand")
    public float unarmed_multiplier = 0.1f;

    @Comment("No leap happens if an entity is this close in front of you")
    public double entity_block_distance = 0.3D;

    @Comments({
            @Comment("Old place for per item leap multipliers"),
            @Comment("Use combat_leap/weapons.json5 or /combatleap weapon instead")
    })
    public List<WeaponDefinition> weapon_definitions = List.of();

    @Comments({
            @Comment("Leap multipliers per attack animation"),
            @Comment("item_id and item_tag are optional, leave both null to match the animation on any weapon")
    })
    public List<AnimationDefinition> animation_definitions = List.of();

    public static class WeaponDefinition {
        public String item_id;
        public String item_tag;
        public float multiplier = 1.0f;
    }

    /**
     * Unlike WeaponDefinition, an entry here also names an animation, and its item fields may both
     * be null.
     */
    public static class AnimationDefinition {
        public String item_id;
        public String item_tag;
        public String animation;
        public float multiplier = 1.0f;
    }
}
