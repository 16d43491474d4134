// Stand-in for the Bukkit API; see README.
package org.bukkit.command;

/** Runs a command for the server; args are the words typed after the label. */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
