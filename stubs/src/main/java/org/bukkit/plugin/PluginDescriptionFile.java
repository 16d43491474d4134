// Stand-in for the Bukkit API; see README.
package org.bukkit.plugin;

/** What a plug-in's plugin.yml says of it. */
public class PluginDescriptionFile {
    private final String name;

    public PluginDescriptionFile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
