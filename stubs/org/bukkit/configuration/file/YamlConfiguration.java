// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private final Map<String, Object> root;

    private YamlConfiguration(Map<String, Object> root) { this.root = root == null ? new LinkedHashMap<>() : root; }

    /** A missing or empty file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        try {
            // Read or parse failures throw here, while Bukkit logs them and returns an empty
            // configuration.
            return new YamlConfiguration(file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null);
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** A dotted path names nested sections: players.<uuid>.balance. */
    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) node = node instanceof Map<?, ?> m ? m.get(key) : null;
        return node;
    }

    public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }
    public String getString(String path, String def) { Object v = get(path); return v == null ? def : v.toString(); }

    /** A new list the caller may change; empty when absent. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> l) l.forEach(v -> list.add(String.valueOf(v)));
        return list;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) node = (Map<String, Object>) node.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
        node.put(keys[keys.length - 1], value);
    }

    public void save(File file) throws IOException {
        // Bukkit also creates missing parent folders before saving, but this stub does not.
        Files.writeString(file.toPath(), new Yaml().dump(root));
    }
}
