// Stand-in for Bukkit's InventoryEvent (only the members this plug-in calls).
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.*;

public class InventoryEvent extends Event {
    protected InventoryView view;

    public InventoryEvent(InventoryView view) {
        this.view = view;
    }

    public Inventory getInventory() { return view.getTopInventory(); }
    public InventoryView getView() { return view; }
}
