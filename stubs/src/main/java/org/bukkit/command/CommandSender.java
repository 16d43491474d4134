// Stand-in for the Bukkit API; see README.
package org.bukkit.command;

/** The console or a player who types a command. */
public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);
}
