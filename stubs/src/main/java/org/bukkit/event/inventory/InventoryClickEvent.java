// Stand-in for Bukkit's InventoryClickEvent (only the members this plug-in calls).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.*;

/** InventoryInteractEvent is skipped: its members are declared here. */
public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private final int rawSlot;
    private final int whichSlot;
    private final boolean right;
    private final boolean shift;
    private boolean cancel;

    /** Stand-in constructor (Bukkit's takes a slot type, a click type and an action). */
    public InventoryClickEvent(InventoryView view, int rawSlot, int slot, boolean right, boolean shift) {
        super(view);
        this.rawSlot = rawSlot;
        this.whichSlot = slot;
        this.right = right;
        this.shift = shift;
    }

    public final HumanEntity getWhoClicked() { return transaction.getPlayer(); }
    public int getRawSlot() { return rawSlot; }
    public int getSlot() { return whichSlot; }

    public Inventory getClickedInventory() {
        int top = transaction.getTopInventory().getSize();
        return rawSlot < 0 ? null : rawSlot < top ? transaction.getTopInventory() : transaction.getBottomInventory();
    }

    public ItemStack getCurrentItem() { return transaction.getItem(rawSlot); }
    public void setCurrentItem(ItemStack stack) { transaction.setItem(rawSlot, stack); }
    public ItemStack getCursor() { return transaction.getCursor(); }
    public boolean isLeftClick() { return !right; }
    public boolean isRightClick() { return right; }
    public boolean isShiftClick() { return shift; }
    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
