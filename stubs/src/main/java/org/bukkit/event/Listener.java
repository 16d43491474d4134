// Stand-in for the Bukkit API; see README.
package org.bukkit.event;

/** Marks a class whose @EventHandler methods the server calls. */
public interface Listener {
}
