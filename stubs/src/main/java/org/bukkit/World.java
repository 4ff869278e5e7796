// Stand-in for Bukkit's World (only the members this plug-in calls).
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();
    Environment getEnvironment();
    int getHighestBlockYAt(int x, int z);
    Block getBlockAt(int x, int y, int z);
    Block getBlockAt(Location location);
    Location getSpawnLocation();
    Item dropItem(Location location, ItemStack item);

    enum Environment { NORMAL, NETHER, THE_END }
}
