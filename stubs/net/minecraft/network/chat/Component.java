// Stands in for the game's Component.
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
    // Null for a literal, else the format arguments.
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component m_237115_(String key) {
        return m_237110_(key);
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
        // Keys read category.namespace.path.
        JsonObject language = LANGUAGES.computeIfAbsent(this.text.split("\\.")[1], Component::loadLanguage);
        // Only the namespace's en_us file on the class path is read, whatever language is chosen;
        // the game uses the selected language and its own placeholder handling, not String.format.
        return language.has(this.text) ? String.format(language.get(this.text).getAsString(), this.args) : this.text;
    }

    private static JsonObject loadLanguage(String namespace) {
        try (InputStream input = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            return input == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
