// Stand-in for Bukkit's Block (only the members this plug-in calls).
package org.bukkit.block;

import org.bukkit.*;

public interface Block {
    Material getType();
    void setType(Material type);
    Location getLocation();
    World getWorld();
    int getX();
    int getY();
    int getZ();
    boolean isEmpty();
    boolean isLiquid();
    Block getRelative(int dx, int dy, int dz);
}
