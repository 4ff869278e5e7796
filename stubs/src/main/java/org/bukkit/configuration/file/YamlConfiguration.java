// Stand-in for Bukkit's YamlConfiguration, backed by snakeyaml (only the members this plug-in calls).
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;
import org.yaml.snakeyaml.*;

public class YamlConfiguration extends FileConfiguration {
    private static Yaml yaml() {
        DumperOptions d = new DumperOptions();
        d.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        d.setWidth(4096);
        return new Yaml(d);
    }

    @Override
    public String saveToString() { return map.isEmpty() ? "" : yaml().dump(plain(this)); }

    private static YamlConfiguration load(String text, Object from) {
        YamlConfiguration c = new YamlConfiguration();
        try {
            // A top level that is not a map gives an empty config without a message, where Bukkit
            // logs that it cannot load.
            if (yaml().load(text) instanceof Map<?, ?> m) m.forEach((k, v) -> c.set(String.valueOf(k), v));
        } catch (RuntimeException e) {
            System.err.println("Cannot load " + from + ": " + e);
        }
        return c;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        try {
            return load(file.exists() ? Files.readString(file.toPath()) : "", file);
        } catch (IOException e) {
            return load("", file);
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        StringWriter w = new StringWriter();
        try {
            reader.transferTo(w);
        } catch (IOException e) {
            System.err.println("Cannot read configuration: " + e);
        }
        return load(w.toString(), "configuration");
    }
}
