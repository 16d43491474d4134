// Stand-in for the Bukkit API; see README.
package org.bukkit.command;

/** A command the server knows. */
public class Command {
}
