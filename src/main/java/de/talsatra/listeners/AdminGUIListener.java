package de.talsatra.listeners;

import de.talsatra.TalsaTra;
import de.talsatra.commands.AdminCommand;

import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class AdminGUIListener implements Listener {

    private final TalsaTra plugin;

    public AdminGUIListener(TalsaTra plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }

        // Pr\u00fcfe ob es das Admin-GUI ist
        if (!event.getView().getTitle().equals(plugin.msg("admin.gui-title"))) {
            return;
        }

        // Cancelled before the item checks, so clicks on empty slots can't move items either.
        event.setCancelled(true);

        Player player = (Player) event.getWhoClicked();
        int slot = event.getSlot();

        if (event.getCurrentItem() == null || !event.getCurrentItem().hasItemMeta()) {
            return;
        }

        String systemName = null;
        String displayName = null;

        // Slots 10, 12, 14 and 16 map to the four toggles. Any other slot does nothing.
        switch (slot) {
            case 10: // home
                systemName = "home";
                displayName = plugin.msg("admin.home-system");
                break;
            case 12: // rtp
                systemName = "rtp";
                displayName = plugin.msg("admin.rtp-system");
                break;
            case 14: // spawn
                systemName = "spawn";
                displayName = plugin.msg("admin.spawn-system");
                break;
            case 16: // tpa
                systemName = "tpa";
                displayName = plugin.msg("admin.tpa-system");
                break;
            default:
                return;
        }

        plugin.getSystemManager().toggleSystem(systemName);
        // The status is read back after toggling, so the message reflects the stored result.
        boolean newStatus = plugin.getSystemManager().isSystemEnabled(systemName);

        player.sendMessage(plugin.msg(newStatus ? "admin.system-enabled" : "admin.system-disabled", Map.of("system", displayName)));
        
        // GUI neu \u00f6ffnen
        player.closeInventory();
        // The inventory is closed and rebuilt so the items show the new state.
        new AdminCommand(plugin).openAdminGUI(player);
    }
}
