/*
 * Lets a player under noob protection see how long it lasts, or end it early with "off". A player
 * without protection only gets noob.not-protected, whatever the arguments. Tab completion offers
 * "off" as its only choice.
 */
package de.talsatra.commands;

import de.talsatra.TalsaTra;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class NoobProtectionCommand implements CommandExecutor, TabCompleter {
    private final TalsaTra plugin;

    public NoobProtectionCommand(TalsaTra plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.msg("general.player-only"));
            return true;
        }

        Player player = (Player) sender;

        if (!plugin.getNoobProtectionManager().isProtected(player)) {
            player.sendMessage(plugin.msg("noob.not-protected"));
            return true;
        }

        if (args.length == 0) {
            // The split below treats remaining as seconds. For example, 5400 shows 1 hour and 30
            // minutes, and leftover seconds are dropped.
            long remaining = plugin.getNoobProtectionManager().getProtectionTimeRemaining(player);
            player.sendMessage(plugin.msg("noob.remaining", Map.of(
                "hours", String.valueOf(remaining / 3600),
                "minutes", String.valueOf(remaining % 3600 / 60))));
        } else if (args[0].equalsIgnoreCase("off")) {
            // After this, isProtected is expected to fail, so a second /noob call answers
            // not-protected.
            plugin.getNoobProtectionManager().removeProtection(player);
            player.sendMessage(plugin.msg("noob.disabled"));
        } else {
            player.sendMessage(plugin.msg("noob.usage"));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> completions = new ArrayList<>();
        // Case is ignored, so "OF" still completes to off.
        if (args.length == 1 && "off".startsWith(args[0].toLowerCase())) {
            completions.add("off");
        }
        return completions;
    }
}
