/*
 * Handles /smpadmin. With the argument reload, it reloads configuration and language for any
 * sender holding talsatra.admin, the console included; otherwise it opens a chest-style toggle
 * panel for a permitted player. The panel shows one wool item per system read from SystemManager
 * (green when enabled, red when disabled) plus an info book.
 */
package de.talsatra.commands;

import de.talsatra.TalsaTra;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AdminCommand implements CommandExecutor {
    private final TalsaTra plugin;

    public AdminCommand(TalsaTra plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The reload branch is tested before the Player check, so it also works from the console;
        // the argument is matched case-insensitively and any further arguments are ignored.
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("talsatra.admin")) {
                sender.sendMessage(plugin.msg("general.no-permission"));
                return true;
            }
            
            plugin.reloadPluginConfig();
            // The language is read after reloadPluginConfig, so the reply names the language now
            // active.
            sender.sendMessage(plugin.msg("admin.reloaded", 
                Map.of("language", plugin.getLanguageManager().getCurrentLanguage())));
            return true;
        }

        // Any other argument, or none, falls through to the GUI for players, while console senders
        // get the player-only message.
        if (sender instanceof Player) {
            Player player = (Player) sender;

            if (!player.hasPermission("talsatra.admin")) {
                player.sendMessage(plugin.msg("general.no-permission"));
                return true;
            }

            openAdminGUI(player);
            return true;
        }

        sender.sendMessage(plugin.msg("general.player-only"));
        return true;
    }

    public void openAdminGUI(Player player) {
        // 27 slots are three rows of nine, with no inventory holder. Slots 10, 12, 14 and 16 are
        // the 2nd, 4th, 6th and 8th of the middle row, and 22 is the middle of the bottom row (18
        // + 4).
        Inventory gui = Bukkit.createInventory(null, 27, plugin.msg("admin.gui-title"));

        // Dynamically get all systems from SystemManager
        Map<String, Boolean> systems = plugin.getSystemManager().getAllSystems();

        // System toggles: Home, RTP, Spawn, TPA
        gui.setItem(10, createSystemItem(systems.getOrDefault("home", true), plugin.msg("admin.home-system"), plugin.msg("admin.home-description")));
        // As for home above, a system missing from the map counts as enabled, so its item shows
        // green wool.
        gui.setItem(12, createSystemItem(systems.getOrDefault("rtp", true), plugin.msg("admin.rtp-system"), plugin.msg("admin.rtp-description")));
        gui.setItem(14, createSystemItem(systems.getOrDefault("spawn", true), plugin.msg("admin.spawn-system"), plugin.msg("admin.spawn-description")));
        gui.setItem(16, createSystemItem(systems.getOrDefault("tpa", true), plugin.msg("admin.tpa-system"), plugin.msg("admin.tpa-description")));

        // Info item (bottom center)
        ItemStack infoItem = new ItemStack(Material.BOOK);
        ItemMeta infoMeta = infoItem.getItemMeta();
        infoMeta.setDisplayName(plugin.msg("admin.info-title"));
        infoMeta.setLore(List.of(
                plugin.msg("admin.info-description"),
                plugin.msg("admin.info-description-2")
        ));
        infoItem.setItemMeta(infoMeta);
        gui.setItem(22, infoItem);

        player.openInventory(gui);
    }

    private ItemStack createSystemItem(boolean enabled, String name, String description) {
        // Wool colour encodes the state. The lore is the description in gray (the §7 prefix), a
        // blank spacer, the status line, another spacer and the click hint.
        Material material = enabled ? Material.GREEN_WOOL : Material.RED_WOOL;
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(List.of(
                "§7" + description,
                "",
                enabled ? plugin.msg("admin.status-enabled") : plugin.msg("admin.status-disabled"),
                "",
                plugin.msg("admin.click-to-toggle")
        ));
        item.setItemMeta(meta);
        return item;
    }
}
