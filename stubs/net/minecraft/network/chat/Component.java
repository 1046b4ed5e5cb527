// Stands in for the game's Component (Minecraft 1.20.1).
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Component {
    private static final Map<String, JsonObject> LANGUAGES = new ConcurrentHashMap<>();

    private final String text;
    // Null for a literal; the format arguments of a translatable.
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component m_237115_(String key) {
        return new Component(key, new Object[0]);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, args);
    }

    public static Component m_237113_(String text) {
        return new Component(text, null);
    }

    public static Component m_237119_() {
        return m_237113_("");
    }

    public String m_6111_() {
        if (this.args == null) {
            return this.text;
        }
        // Keys read category.namespace.path; the namespace picks assets/<ns>/lang/en_us.json.
        String[] parts = this.text.split("\\.", 3);
        JsonObject language = LANGUAGES.computeIfAbsent(parts[Math.min(1, parts.length - 1)], Component::loadLanguage);
        return language.has(this.text) ? String.format(language.get(this.text).getAsString(), this.args) : this.text;
    }

    private static JsonObject loadLanguage(String namespace) {
        InputStream input = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
        if (input == null) {
            return new JsonObject();
        }
        try (InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
