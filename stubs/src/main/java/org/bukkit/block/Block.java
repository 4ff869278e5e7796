// Stand-in for Bukkit's Block (only the members this plug-in calls).
package org.bukkit.block;

import org.bukkit.*;

public interface Block {
    Material getType();
    void setType(Material type);
    Location getLocation();
    boolean isEmpty();
    boolean isLiquid();
}
