/*
 * Toggles vanish for a player with talsatra.admin. It hides the player from, or shows them to,
 * every other online player and records the new state in the vanish manager. The state is read
 * once before the loop, so the hide or show calls always match the recorded state.
 */
package de.talsatra.commands;

import de.talsatra.TalsaTra;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VanishCommand implements CommandExecutor {
    private final TalsaTra plugin;

    public VanishCommand(TalsaTra plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.msg("general.player-only"));
            return true;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("talsatra.admin")) {
            player.sendMessage(plugin.msg("general.no-permission"));
            return true;
        }

        // The same hide/show calls as VanishListener, so a player who joined later is shown
        // again too.
        boolean vanish = !plugin.getVanishManager().isVanished(player.getUniqueId());
        for (Player online : Bukkit.getOnlinePlayers()) {
            // The player's own view of themselves is left unchanged.
            if (online.equals(player)) continue;
            if (vanish) {
                online.hidePlayer(player);
            } else {
                online.showPlayer(player);
            }
        }

        // The recorded state is what the next /vanish reads to choose between hiding and showing.
        if (vanish) {
            plugin.getVanishManager().addVanishedPlayer(player.getUniqueId());
            player.sendMessage(plugin.msg("vanish.enabled"));
        } else {
            plugin.getVanishManager().removeVanishedPlayer(player.getUniqueId());
            player.sendMessage(plugin.msg("vanish.disabled"));
        }
        return true;
    }
}
