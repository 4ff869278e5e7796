// Stand-in server: the item meta behind ItemStack.getItemMeta (a SkullMeta for player heads).
package standin;

import java.util.*;
import org.bukkit.*;
import org.bukkit.inventory.meta.*;

public class Meta implements ItemMeta {
    private String name;
    private List<String> lore;

    /**
     * Only player heads get their own meta type here, whereas Bukkit gives many materials
     * specialised metas, such as books or leather armour.
     */
    public static ItemMeta of(Material type) { return type == Material.PLAYER_HEAD ? new Skull() : new Meta(); }

    /** A text of everything the meta holds ("" when it holds nothing, as for null). */
    public static String key(ItemMeta m) {
        if (m == null) return "";
        String k = (m.hasDisplayName() ? "name=" + m.getDisplayName() + " " : "") + (m.hasLore() ? "lore=" + m.getLore() + " " : "");
        if (m instanceof SkullMeta s && s.getOwningPlayer() != null) k += "owner=" + s.getOwningPlayer().getUniqueId();
        return k.trim();
    }

    @Override public boolean hasDisplayName() { return name != null; }
    @Override public String getDisplayName() { return name == null ? "" : name; }
    @Override public void setDisplayName(String name) { this.name = name == null || name.isEmpty() ? null : name; }
    @Override public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    @Override public List<String> getLore() { return hasLore() ? new ArrayList<>(lore) : null; }
    @Override public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    @Override
    public Meta clone() {
        try {
            Meta m = (Meta) super.clone();
            m.lore = lore == null ? null : new ArrayList<>(lore);
            return m;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    static final class Skull extends Meta implements SkullMeta {
        private OfflinePlayer owner;

        @Override public boolean setOwningPlayer(OfflinePlayer owner) { this.owner = owner; return true; }
        @Override public OfflinePlayer getOwningPlayer() { return owner; }
        @Override public Skull clone() { return (Skull) super.clone(); }
    }
}
