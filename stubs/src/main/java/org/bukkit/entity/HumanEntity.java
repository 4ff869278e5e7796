// Stand-in for Bukkit's HumanEntity (only the members this plug-in calls).
package org.bukkit.entity;

import org.bukkit.inventory.*;

public interface HumanEntity extends Entity, InventoryHolder {
    PlayerInventory getInventory();
    InventoryView openInventory(Inventory inventory);
    InventoryView getOpenInventory();
    void closeInventory();
    ItemStack getItemOnCursor();
}
