package com.miteria.combat_leap.config;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

// Shared matching helpers so item id, item tag, and exact duplicate checks stay consistent
public final class Selectors {

    private Selectors() {}

    // Trims whitespace and folds blank strings to null so the rest of the code only sees real selectors
    public static String clean(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    // Two definitions describe the same item if their item and tag fields match after cleaning
    public static boolean sameKey(String itemId, String itemTag, String otherItemId, String otherItemTag) {
        // Null and blank count as equal, so (" a:b", null) matches ("a:b", "").
        return Objects.equals(clean(itemId), clean(otherItemId))
                && Objects.equals(clean(itemTag), clean(otherItemTag));
    }

    public static boolean isSet(String itemId, String itemTag) {
        return clean(itemId) != null || clean(itemTag) != null;
    }

    public static boolean matchesItem(String selector, String itemId) {
        String cleanedSelector = clean(selector);
        String cleanedItemId = clean(itemId);
        // A null or blank selector never matches, not even a null item id.
        return cleanedSelector != null && cleanedSelector.equals(cleanedItemId);
    }

    // Item tag keys parsed once per selector string
    private static final Map<String, class_6862<class_1792>> TAG_KEY_CACHE = new ConcurrentHashMap<>();

    public static boolean matchesTag(String selector, class_1799 stack) {
        String cleaned = clean(selector);
        if (cleaned == null || stack == null || stack.method_7960()) {
            return false;
        }
        class_6862<class_1792> tagKey = TAG_KEY_CACHE.computeIfAbsent(cleaned, key -> {
            class_2960 id = class_2960.method_12829(key);
            return id != null ? class_6862.method_40092(class_7924.field_41197, id) : null;
        });
        return tagKey != null && stack.method_31573(tagKey);
    }

    // True if either the item id or the item tag selector matches the stack
    public static boolean matches(String itemSelector, String tagSelector, String itemId, class_1799 stack) {
        // Either selector may be null. The item id is tried first.
        return matchesItem(itemSelector, itemId) || matchesTag(tagSelector, stack);
    }
}
