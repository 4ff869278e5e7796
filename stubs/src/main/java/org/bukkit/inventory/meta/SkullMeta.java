// Stand-in for Bukkit's SkullMeta (only the members this plug-in calls).
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public interface SkullMeta extends ItemMeta {
    boolean setOwningPlayer(OfflinePlayer owner);
    OfflinePlayer getOwningPlayer();
    @Override
    SkullMeta clone();
}
