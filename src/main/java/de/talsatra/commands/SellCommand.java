/*
 * Opens a 54-slot sell screen for a player when the sell system is on. The screen has no holder,
 * so it is recognised only by its title. The last two slots hold the confirm and return buttons
 * made by createButton, and what happens to items placed in it is left to SellGUIListener.
 */
package de.talsatra.commands;

import de.talsatra.TalsaTra;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SellCommand implements CommandExecutor {
    private final TalsaTra plugin;

    public SellCommand(TalsaTra plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.msg("general.player-only"));
            return true;
        }

        Player player = (Player) sender;

        if (!plugin.getSystemManager().isSystemEnabled("sell")) {
            player.sendMessage(plugin.msg("system.sell-disabled"));
            return true;
        }

        // SellGUIListener recognises the screen by "Verkaufs-GUI" in the title, so it is not
        // taken from the language file. Slots 0-51 take the items, 52 and 53 are the buttons.
        Inventory gui = Bukkit.createInventory(null, 54, "§6§lVerkaufs-GUI");
        // The button names and lore come from the language file; only the title is fixed.
        gui.setItem(52, createButton(Material.LIME_CONCRETE, plugin.msg("sell.confirm-button"), plugin.msg("sell.confirm-lore")));
        gui.setItem(53, createButton(Material.BARRIER, plugin.msg("sell.return-button"), plugin.msg("sell.return-lore")));
        // Each call builds a fresh inventory, so every player gets a separate screen.
        player.openInventory(gui);
        return true;
    }

    /**
     * Builds an item with a display name and a single lore line. The meta is written back with
     * setItemMeta because getItemMeta hands out a copy.
     */
    private ItemStack createButton(Material material, String name, String lore) {
        ItemStack button = new ItemStack(material);
        ItemMeta meta = button.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(List.of(lore));
        button.setItemMeta(meta);
        return button;
    }
}
