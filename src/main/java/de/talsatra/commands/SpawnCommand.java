/*
 * Teleports a player to the stored spawn. Checks run in order: player sender, spawn system on,
 * spawn set, no combat tag. The first that fails sends its message and ends the command.
 */
package de.talsatra.commands;

import de.talsatra.TalsaTra;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpawnCommand implements CommandExecutor {
    private final TalsaTra plugin;

    public SpawnCommand(TalsaTra plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.msg("general.player-only"));
            return true;
        }

        Player player = (Player) sender;

        if (!plugin.getSystemManager().isSystemEnabled("spawn")) {
            player.sendMessage(plugin.msg("system.spawn-disabled"));
            return true;
        }

        // Checked before the combat tag, so getSpawn below is only reached when a spawn exists.
        if (!plugin.getSpawnManager().hasSpawn()) {
            player.sendMessage(plugin.msg("spawn.not-set"));
            return true;
        }

        // A combat-tagged player cannot leave a fight this way; the message gives the remaining
        // tag time as a plain number.
        if (plugin.getCombatManager().isInCombat(player)) {
            player.sendMessage(plugin.msg("spawn.in-combat",
                Map.of("time", String.valueOf(plugin.getCombatManager().getCombatTimeRemaining(player)))));
            return true;
        }

        player.teleport(plugin.getSpawnManager().getSpawn());
        player.sendMessage(plugin.msg("spawn.teleported"));
        return true;
    }
}
