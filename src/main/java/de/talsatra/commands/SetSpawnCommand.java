/*
 * Passes the admin's current location to the spawn manager as the new spawn. Only players with
 * talsatra.admin can do this, and no system toggle is checked.
 */
package de.talsatra.commands;

import de.talsatra.TalsaTra;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetSpawnCommand implements CommandExecutor {
    private final TalsaTra plugin;

    public SetSpawnCommand(TalsaTra plugin) {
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

        // There is no hasSpawn check here, so this runs whether or not a spawn was set before.
        plugin.getSpawnManager().setSpawn(player.getLocation());
        player.sendMessage(plugin.msg("spawn.set"));
        return true;
    }
}
