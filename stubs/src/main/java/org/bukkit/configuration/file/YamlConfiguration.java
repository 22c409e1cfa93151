// Stand-in for the Bukkit API (not the real one): a configuration read from a UTF-8 YAML file with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private YamlConfiguration(Map<?, ?> root) {
        super(root);
    }

    // a missing or unreadable file gives an empty configuration
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            // Malformed YAML throws out of here, unlike Bukkit, which logs it and returns an empty
            // configuration.
            Object root = new Yaml().load(reader);
            return new YamlConfiguration(root instanceof Map ? (Map<?, ?>) root : Map.of());
        } catch (IOException e) {
            return new YamlConfiguration(Map.of());
        }
    }
}
