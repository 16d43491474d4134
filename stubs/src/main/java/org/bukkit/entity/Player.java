// Stand-in for the Bukkit API; see README.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/** A player who is logging in or online. */
public interface Player extends CommandSender, OfflinePlayer {
}
