/*
 * Sends a teleport request from one player to another, and holds the name completion shared with
 * /bounty and /playtime. The command checks the system toggle, a single online target other than
 * the sender, the TPA cooldown and whether the sender already has a request pending. Only then
 * does it hand the request to the TPA manager. The cooldown starts as soon as a request is sent,
 * whatever the target answers later.
 */
package de.talsatra.commands;

import de.talsatra.TalsaTra;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class TPACommand implements CommandExecutor, TabCompleter {
    private final TalsaTra plugin;

    public TPACommand(TalsaTra plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.msg("general.player-only"));
            return true;
        }

        Player player = (Player) sender;

        if (!plugin.getSystemManager().isSystemEnabled("tpa")) {
            player.sendMessage(plugin.msg("system.tpa-disabled"));
            return true;
        }

        if (args.length != 1) {
            player.sendMessage(plugin.msg("tpa.usage"));
            return true;
        }

        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            player.sendMessage(plugin.msg("general.player-not-found", Map.of("player", args[0])));
            return true;
        }

        if (target.equals(player)) {
            player.sendMessage(plugin.msg("tpa.self"));
            return true;
        }

        // The cooldown is checked before the pending request, so a player blocked by both sees the
        // cooldown message.
        if (plugin.getCooldownManager().hasTPACooldown(player.getUniqueId())) {
            int remaining = plugin.getCooldownManager().getTPACooldownRemaining(player.getUniqueId());
            player.sendMessage(plugin.msg("tpa.cooldown",
                Map.of("time", plugin.getCooldownManager().formatTime(remaining))));
            return true;
        }

        // Each sender may have only one request open at a time.
        if (plugin.getTPAManager().hasActiveRequest(player.getUniqueId())) {
            player.sendMessage(plugin.msg("tpa.already-pending"));
            return true;
        }

        // No success message is sent here; sendRequest gets both players and handles any notice
        // itself.
        plugin.getTPAManager().sendRequest(player, target);
        plugin.getCooldownManager().setTPACooldown(player.getUniqueId(), plugin.getConfigManager().getTPACooldown());
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        return args.length == 1 ? onlinePlayerNames(sender, args[0], false) : new ArrayList<>();
    }

    /**
     * The names of online players starting with the prefix, ignoring case; the sender's own name
     * only when includeSender is set. Also used by /bounty and /playtime.
     */
    public static List<String> onlinePlayerNames(CommandSender sender, String prefix, boolean includeSender) {
        List<String> names = new ArrayList<>();
        for (Player online : Bukkit.getOnlinePlayers()) {
            // The equals check only removes the sender's own name. A console sender is never an
            // online player, so it sees every name. Case is ignored on both sides, so "St" matches
            // "steve".
            if ((includeSender || !online.equals(sender)) && online.getName().toLowerCase().startsWith(prefix.toLowerCase())) {
                names.add(online.getName());
            }
        }
        return names;
    }
}
