// Stand-in for Minecraft's registries: the item registry, its ids and its tags. The host registers the items.
package net.minecraft;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class class_7923 {
    public static final Registry<class_1792> field_41178 =
            new Registry<>(new class_2960("minecraft", "air"), class_1802.field_8162);

    private class_7923() {
    }

    /** Unknown ids give the default value, and unknown values the default id. */
    public static final class Registry<T> {
        private final class_2960 defaultId;
        private final T defaultValue;
        private final Map<class_2960, T> values = new ConcurrentHashMap<>();
        private final Map<T, class_2960> ids = new ConcurrentHashMap<>();
        private final Map<class_2960, Set<T>> tags = new ConcurrentHashMap<>();

        Registry(class_2960 defaultId, T defaultValue) {
            this.defaultId = defaultId;
            this.defaultValue = defaultValue;
            register(defaultId, defaultValue);
        }

        /**
         * A repeated id or value overwrites the earlier entry here, whereas Minecraft's registry
         * throws on a duplicate.
         */
        public T register(class_2960 id, T value) {
            values.put(id, value);
            ids.put(value, id);
            return value;
        }

        public void addToTag(class_2960 tag, T value) {
            tags.computeIfAbsent(tag, key -> new HashSet<>()).add(value);
        }

        /**
         * The tag's registry key is ignored; only its id is looked up.
         */
        public boolean isIn(T value, class_6862<T> tag) {
            return tags.getOrDefault(tag.id(), Set.of()).contains(value);
        }

        public class_2960 method_10221(T value) {
            return ids.getOrDefault(value, defaultId);
        }

        public boolean method_10250(class_2960 id) {
            return values.containsKey(id);
        }

        public T method_10223(class_2960 id) {
            return values.getOrDefault(id, defaultValue);
        }
    }
}
