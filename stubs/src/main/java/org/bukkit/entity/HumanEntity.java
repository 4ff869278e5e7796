// Stand-in for Bukkit's HumanEntity (only the members this plug-in calls; a ProjectileSource
// through LivingEntity in Bukkit).
package org.bukkit.entity;

import org.bukkit.inventory.*;
import org.bukkit.projectiles.ProjectileSource;

public interface HumanEntity extends Entity, InventoryHolder, ProjectileSource {
    PlayerInventory getInventory();
    InventoryView openInventory(Inventory inventory);
    InventoryView getOpenInventory();
    void closeInventory();
    ItemStack getItemOnCursor();
}
