// Stand-in for Bukkit's InventoryView, an interface since 1.21 (only the members this plug-in calls).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface InventoryView {
    Inventory getTopInventory();
    Inventory getBottomInventory();
    HumanEntity getPlayer();
    String getTitle();
    ItemStack getItem(int rawSlot);
    ItemStack getCursor();
}
