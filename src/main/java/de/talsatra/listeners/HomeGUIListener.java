/*
 * Builds and handles the home screen. openHomeGUI places one item per home name in list order, and
 * onInventoryClick maps the raw slot of a click back to the same index in getHomeNames. Both
 * therefore depend on that list keeping its order between opening and clicking. The screen is
 * recognised only by its title from the language file, and every click in such a view is
 * cancelled.
 */
package de.talsatra.listeners;

import de.talsatra.TalsaTra;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The home screen: one bed per home, in the order of getHomeNames; a click teleports there.
 */
public class HomeGUIListener implements Listener {

    private final TalsaTra plugin;

    public HomeGUIListener(TalsaTra plugin) {
        this.plugin = plugin;
    }

    public void openHomeGUI(Player player) {
        List<String> names = plugin.getHomeManager().getHomeNames(player);
        // One row per nine homes, at least one row and at most six.
        int size = Math.min(54, Math.max(9, (names.size() + 8) / 9 * 9));
        Inventory gui = Bukkit.createInventory(null, size, plugin.msg("home.gui-title"));

        // The slot < size bound drops any home past the 54th, so such homes cannot be picked here.
        for (int slot = 0; slot < names.size() && slot < size; slot++) {
            Location home = plugin.getHomeManager().getHome(player, names.get(slot));
            ItemStack item = new ItemStack(Material.RED_BED);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName("§e" + names.get(slot));
            meta.setLore(List.of(
                plugin.msg("home.gui-location", Map.of(
                    "world", home.getWorld().getName(),
                    "x", String.valueOf(home.getBlockX()),
                    "y", String.valueOf(home.getBlockY()),
                    "z", String.valueOf(home.getBlockZ()))),
                plugin.msg("home.gui-click")));
            item.setItemMeta(meta);
            gui.setItem(slot, item);
        }

        player.openInventory(gui);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Any view with exactly this title is treated as the home screen.
        if (!event.getView().getTitle().equals(plugin.msg("home.gui-title"))) {
            return;
        }

        // The click is cancelled before the player and slot checks, so no item can be taken or
        // moved anywhere in the view, including the player's own inventory below it.
        event.setCancelled(true);

        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        List<String> names = plugin.getHomeManager().getHomeNames(player);
        // Raw slots of the top inventory start at 0 and line up with the list index. Clicks in the
        // player's inventory have raw slots at or above the top size and are ignored.
        int slot = event.getRawSlot();
        if (slot < 0 || slot >= names.size() || slot >= event.getView().getTopInventory().getSize()) {
            return;
        }

        String name = names.get(slot);
        // The same combat check as /home <name>.
        if (plugin.getCombatManager().isInCombat(player)) {
            player.sendMessage(plugin.msg("home.in-combat",
                Map.of("time", String.valueOf(plugin.getCombatManager().getCombatTimeRemaining(player)))));
            return;
        }

        // The screen is closed before the teleport.
        player.closeInventory();
        player.teleport(plugin.getHomeManager().getHome(player, name));
        player.sendMessage(plugin.msg("home.teleported", Map.of("name", name)));
    }
}
