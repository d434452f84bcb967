// Stand-in for Necronomicon's config API: JSON5 config files under the game's config folder.
package elocindev.necronomicon.api.config.v1;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import elocindev.necronomicon.config.Comment;
import elocindev.necronomicon.config.Comments;
import elocindev.necronomicon.config.NecConfig;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class NecConfigAPI {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().setLenient().create();

    private NecConfigAPI() {
    }

    /** The path of name under the config folder of the folder the game runs in. */
    public static String getFile(String name) {
        return Path.of("config", name).toString();
    }

    /**
     * Reads the file that the type's static getFile() names, comments allowed, into a new instance, so missing
     * keys keep their defaults; a missing file is written with the defaults and their comments. Either way the
     * type's static @NecConfig field gets the result. Each call reads the file again.
     */
    public static <T> void registerConfig(Class<T> type) {
        try {
            Path path = Path.of((String) type.getMethod("getFile").invoke(null));
            T config = null;
            if (Files.exists(path)) {
                try (Reader reader = Files.newBufferedReader(path)) {
                    config = GSON.fromJson(reader, type);
                }
            }
            if (config == null) {
                config = type.getDeclaredConstructor().newInstance();
                Files.createDirectories(path.toAbsolutePath().getParent());
                Files.writeString(path, withComments(type, config));
            }
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.isAnnotationPresent(NecConfig.class)) {
                    field.set(null, config);
                }
            }
        } catch (IOException | ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not load the config " + type.getName(), exception);
        }
    }

    private static String withComments(Class<?> type, Object config) throws NoSuchFieldException {
        StringBuilder json = new StringBuilder("{\n");
        List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(GSON.toJsonTree(config).getAsJsonObject().entrySet());
        for (int index = 0; index < entries.size(); index++) {
            Field field = type.getDeclaredField(entries.get(index).getKey());
            List<Comment> comments = new ArrayList<>();
            if (field.isAnnotationPresent(Comments.class)) {
                comments.addAll(List.of(field.getAnnotation(Comments.class).value()));
            }
            if (field.isAnnotationPresent(Comment.class)) {
                comments.add(field.getAnnotation(Comment.class));
            }
            for (Comment comment : comments) {
                json.append("  // ").append(comment.value()).append('\n');
            }
            json.append("  ").append(GSON.toJson(field.getName())).append(": ")
                    .append(GSON.toJson(entries.get(index).getValue()).replace("\n", "\n  "))
                    .append(index < entries.size() - 1 ? ",\n" : "\n");
        }
        return json.append("}\n").toString();
    }
}
