// Stand-in for the Bukkit API; see README.
package org.bukkit.configuration;

import java.util.List;

/** Values under dotted paths such as Messages.WLOn. */
public interface Configuration {
    String getString(String path);

    List<?> getList(String path);

    List<String> getStringList(String path);

    void set(String path, Object value);
}
