// Stand-in for Bukkit's InventoryClickEvent (only the members this plug-in calls).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.*;

/** InventoryInteractEvent is skipped: its members are declared here. */
public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private final int rawSlot;
    private final int slot;
    private final boolean right;
    private boolean cancelled;

    /** Stand-in constructor (Bukkit's takes a slot type, a click type and an action). */
    public InventoryClickEvent(InventoryView view, int rawSlot, int slot, boolean right) {
        super(view);
        this.rawSlot = rawSlot;
        this.slot = slot;
        this.right = right;
    }

    public final HumanEntity getWhoClicked() { return view.getPlayer(); }
    public int getRawSlot() { return rawSlot; }
    public int getSlot() { return slot; }

    public Inventory getClickedInventory() {
        int top = view.getTopInventory().getSize();
        return rawSlot < 0 ? null : rawSlot < top ? view.getTopInventory() : view.getBottomInventory();
    }

    public ItemStack getCurrentItem() { return view.getItem(rawSlot); }
    public ItemStack getCursor() { return view.getCursor(); }
    public boolean isLeftClick() { return !right; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
