// Stand-in server: inventories (stacks merge up to 64), the player's inventory and open inventory views.
package standin;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.*;

class SInventory implements Inventory {
    final ItemStack[] items;
    final String title;

    SInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    static boolean empty(ItemStack s) { return s == null || s.getType() == Material.AIR || s.getAmount() <= 0; }

    @Override public int getSize() { return items.length; }

    /** The live stack in the slot (changing it changes the inventory), or null. */
    @Override
    public ItemStack getItem(int i) {
        if (empty(items[i])) items[i] = null;
        return items[i];
    }

    @Override public void setItem(int i, ItemStack s) { items[i] = empty(s) ? null : s.clone(); }

    /** Fills similar stacks up to 64, then empty slots; returns what did not fit by argument index. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int a = 0; a < stacks.length; a++) {
            if (empty(stacks[a])) continue;
            ItemStack s = stacks[a];
            int n = s.getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < items.length && n > 0; i++) {
                    ItemStack t = getItem(i);
                    if (pass == 1 && t == null) {
                        items[i] = t = s.clone();
                        t.setAmount(0);
                    }
                    if (t != null && t.isSimilar(s)) {
                        int mv = Math.min(n, 64 - t.getAmount());
                        t.setAmount(t.getAmount() + Math.max(0, mv));
                        n -= Math.max(0, mv);
                    }
                }
            }
            if (n > 0) {
                left.put(a, s.clone());
                left.get(a).setAmount(n);
            }
        }
        return left;
    }

    static final class PlayerInv extends SInventory implements PlayerInventory {
        int held;

        PlayerInv() {
            super(36, "Inventory");
        }

        @Override public ItemStack getItemInMainHand() { return getItem(held) != null ? items[held] : new ItemStack(Material.AIR, 0); }
    }

    /** An open screen: the top inventory, then the player's 36 slots (raw slot top size + i is player slot i). */
    record View(SInventory top, SPlayer player, String title) implements InventoryView {
        @Override public Inventory getTopInventory() { return top; }
        @Override public Inventory getBottomInventory() { return player.inv; }
        @Override public HumanEntity getPlayer() { return player; }
        @Override public String getTitle() { return title; }
        @Override public ItemStack getCursor() { return player.getItemOnCursor(); }
        SInventory inv(int raw) { return raw < top.getSize() ? top : player.inv; }
        int slot(int raw) { return raw < top.getSize() ? raw : raw - top.getSize(); }
        boolean valid(int raw) { return raw >= 0 && raw < top.getSize() + 36; }
        @Override public ItemStack getItem(int raw) { return valid(raw) ? inv(raw).getItem(slot(raw)) : null; }
    }
}
