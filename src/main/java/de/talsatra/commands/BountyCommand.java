/*
 * Handles /bounty for players: with no arguments it opens the bounty screen, and with a name and
 * an amount it moves that money from the sender onto the target's bounty. The checks run in a
 * fixed order, and the first that fails sends its message and ends the command: player sender,
 * bounty system on, economy on, argument count, a parsed positive amount, an online target other
 * than the sender, then the withdrawal. Tab completion offers online names other than the sender's
 * for the first argument.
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

public class BountyCommand implements CommandExecutor, TabCompleter {
    private final TalsaTra plugin;

    public BountyCommand(TalsaTra plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.msg("general.player-only"));
            return true;
        }

        Player player = (Player) sender;

        if (!plugin.getSystemManager().isSystemEnabled("bounty")) {
            player.sendMessage(plugin.msg("system.bounty-disabled"));
            return true;
        }

        if (!plugin.getEconomyManager().isEnabled()) {
            player.sendMessage(plugin.msg("bounty.economy-disabled"));
            return true;
        }

        if (args.length == 0) {
            plugin.getBountyGUIListener().openBountyGUI(player);
            return true;
        }

        if (args.length != 2) {
            player.sendMessage(plugin.msg("bounty.usage"));
            return true;
        }

        double amount;
        try {
            amount = Double.parseDouble(args[1]);
        } catch (NumberFormatException e) {
            player.sendMessage(plugin.msg("bounty.invalid-amount", Map.of("amount", args[1])));
            return true;
        }

        if (amount <= 0) {
            player.sendMessage(plugin.msg("bounty.amount-positive"));
            return true;
        }

        // Bukkit.getPlayer looks only at online players and may match the start of a name, so an
        // offline name is reported as not found.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            player.sendMessage(plugin.msg("general.player-not-found", Map.of("player", args[0])));
            return true;
        }

        if (target.equals(player)) {
            player.sendMessage(plugin.msg("bounty.self"));
            return true;
        }

        // The money is taken before the bounty is added, so a failed withdrawal leaves the bounty
        // untouched and only shows the current balance.
        if (!plugin.getEconomyManager().removeMoney(player, amount)) {
            player.sendMessage(plugin.msg("bounty.not-enough-money", Map.of(
                "balance", plugin.getEconomyManager().formatMoney(plugin.getEconomyManager().getBalance(player)))));
            return true;
        }

        plugin.getBountyManager().addBounty(target.getUniqueId(), amount);
        // total is read back after addBounty, so it already counts the amount just placed.
        player.sendMessage(plugin.msg("bounty.placed", Map.of(
            "player", target.getName(),
            "amount", plugin.getEconomyManager().formatMoney(amount),
            "total", plugin.getEconomyManager().formatMoney(plugin.getBountyManager().getBounty(target.getUniqueId())))));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // false leaves the sender's own name out, in line with the refusal of a bounty on oneself.
        return args.length == 1 ? TPACommand.onlinePlayerNames(sender, args[0], false) : new ArrayList<>();
    }
}
