// Stand-in server: inventories (stacks merge up to 64), the player's inventory and open inventory views.
package standin;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.*;

class SInventory implements Inventory {
    final ItemStack[] items;
    final InventoryHolder holder;
    final String title;

    SInventory(int size, InventoryHolder holder, String title) {
        this.items = new ItemStack[size];
        this.holder = holder;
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

    @Override
    public ItemStack[] getContents() {
        ItemStack[] out = new ItemStack[items.length];
        for (int i = 0; i < out.length; i++) out[i] = getItem(i);
        return out;
    }

    @Override
    public void setContents(ItemStack[] stacks) {
        if (stacks.length > items.length) throw new IllegalArgumentException("Invalid inventory size (" + stacks.length + ")");
        for (int i = 0; i < items.length; i++) setItem(i, i < stacks.length ? stacks[i] : null);
    }

    @Override public void clear() { Arrays.fill(items, null); }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) if (getItem(i) == null) return i;
        return -1;
    }

    @Override public InventoryHolder getHolder() { return holder; }

    static final class PlayerInv extends SInventory implements PlayerInventory {
        int held;

        PlayerInv(HumanEntity owner) {
            super(36, owner, "Inventory");
        }

        @Override public ItemStack getItemInMainHand() { return getItem(held) != null ? items[held] : new ItemStack(Material.AIR, 0); }
        @Override public void setItemInMainHand(ItemStack s) { setItem(held, s); }
        @Override public int getHeldItemSlot() { return held; }

        @Override
        public void setHeldItemSlot(int slot) {
            if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
            held = slot;
        }
    }

    /** An open screen: the top inventory, then the player's 36 slots (raw slot top size + i is player slot i). */
    record View(SInventory top, SPlayer player, String title) implements InventoryView {
        @Override public Inventory getTopInventory() { return top; }
        @Override public Inventory getBottomInventory() { return player.inv; }
        @Override public HumanEntity getPlayer() { return player; }
        @Override public String getTitle() { return title; }
        @Override public ItemStack getCursor() { return player.getItemOnCursor(); }
        @Override public void close() { player.closeInventory(); }
        SInventory inv(int raw) { return raw < top.getSize() ? top : player.inv; }
        int slot(int raw) { return raw < top.getSize() ? raw : raw - top.getSize(); }
        boolean valid(int raw) { return raw >= 0 && raw < top.getSize() + 36; }
        @Override public ItemStack getItem(int raw) { return valid(raw) ? inv(raw).getItem(slot(raw)) : null; }

        @Override
        public void setItem(int raw, ItemStack s) {
            if (valid(raw)) inv(raw).setItem(slot(raw), s);
        }
    }
}
