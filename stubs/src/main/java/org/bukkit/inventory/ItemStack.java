// Stand-in for Bukkit's ItemStack (only the members this plug-in calls).
package org.bukkit.inventory;

import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import standin.Meta;

public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }

    /** A copy of the meta; a fresh one (a SkullMeta for PLAYER_HEAD) when none is set; null for AIR. */
    public ItemMeta getItemMeta() { return meta != null ? meta.clone() : type == Material.AIR ? null : Meta.of(type); }

    /**
     * Always true here, keeping any meta; Bukkit returns false, changing nothing, when the meta
     * does not suit the item's type.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = Meta.key(itemMeta).isEmpty() ? null : itemMeta.clone();
        return true;
    }

    public boolean hasItemMeta() { return meta != null; }
    public boolean isSimilar(ItemStack o) { return o != null && type == o.type && Meta.key(meta).equals(Meta.key(o.meta)); }

    @Override
    public ItemStack clone() {
        try {
            ItemStack c = (ItemStack) super.clone();
            c.meta = meta == null ? null : meta.clone();
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override public boolean equals(Object o) { return o instanceof ItemStack s && s.amount == amount && isSimilar(s); }
    @Override public int hashCode() { return Objects.hash(type, amount, Meta.key(meta)); }
}
