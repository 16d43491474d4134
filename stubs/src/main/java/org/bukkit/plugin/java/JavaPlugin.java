// Stand-in for the Bukkit API; see README.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

/** A plug-in's main class; its config.yml lives in its data folder, over the one in its jar. */
public abstract class JavaPlugin {
    private PluginDescriptionFile description;
    private File dataFolder;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    /** Creates the main class that the loader's plugin.yml names, with its data folder in pluginsFolder. */
    @SuppressWarnings("unchecked")
    public static JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.description = new PluginDescriptionFile((String) yml.get("name"));
        plugin.dataFolder = new File(pluginsFolder, plugin.description.getName());
        Map<String, Object> declared = (Map<String, Object>) yml.getOrDefault("commands", Map.of());
        declared.keySet().forEach(name -> plugin.commands.put(name, new PluginCommand()));
        return plugin;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }

    private InputStream defaultConfig() {
        return getClass().getResourceAsStream("/config.yml");
    }

    /** Read once, then the same object each time. */
    public FileConfiguration getConfig() {
        try {
            if (config == null) {
                config = new FileConfiguration(configFile(), defaultConfig());
            }
            return config;
        } catch (IOException e) {
            // An unreadable file throws here; Bukkit logs it and returns an empty config.
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the jar's config.yml into the data folder when none is there. */
    public void saveDefaultConfig() {
        try (InputStream in = defaultConfig()) {
            if (!configFile().exists()) {
                Files.copy(in, configFile().toPath());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
