// Stand-in for Bukkit's PlayerInventory (only the members this plug-in calls).
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();
}
