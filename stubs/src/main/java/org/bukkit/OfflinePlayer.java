// Stand-in for Bukkit's OfflinePlayer (only the members this plug-in calls).
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();
    UUID getUniqueId();
    boolean hasPlayedBefore();
    boolean isBanned();
    Player getPlayer();
}
