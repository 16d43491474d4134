// Stand-in for the Bukkit API; see README.
package org.bukkit;

import java.util.UUID;

/** A player the server knows by UUID; the name is null for a UUID it never saw. */
public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();
}
