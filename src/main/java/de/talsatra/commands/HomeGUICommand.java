/*
 * Opens the home selection screen after checking that the sender is a player, that the home system
 * is on and that the player holds talsatra.home. The screen is built by the HomeGUIListener given
 * to the constructor, whose click handler then does the teleports.
 */
package de.talsatra.commands;

import de.talsatra.TalsaTra;
import de.talsatra.listeners.HomeGUIListener;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HomeGUICommand implements CommandExecutor {
    private final TalsaTra plugin;
    /**
     * Held so that the command and the click handling share the same screen layout code.
     */
    private final HomeGUIListener homeGUIListener;

    public HomeGUICommand(TalsaTra plugin, HomeGUIListener homeGUIListener) {
        this.plugin = plugin;
        this.homeGUIListener = homeGUIListener;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.msg("general.player-only"));
            return true;
        }

        Player player = (Player) sender;

        if (!plugin.getSystemManager().isSystemEnabled("home")) {
            player.sendMessage(plugin.msg("system.home-disabled"));
            return true;
        }

        if (!player.hasPermission("talsatra.home")) {
            player.sendMessage(plugin.msg("general.no-permission"));
            return true;
        }

        homeGUIListener.openHomeGUI(player);
        return true;
    }
}
