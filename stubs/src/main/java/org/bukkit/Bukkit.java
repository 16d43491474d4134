// Stand-in for the Bukkit API; see README.
package org.bukkit;

import java.util.UUID;

import org.bukkit.command.CommandSender;

/** Static access to the running server. */
public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        return server.getOfflinePlayer(name);
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return server.getOfflinePlayer(uuid);
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }
}
