/*
 * Reports playtime as days, hours and minutes, either for the sender or for a named online player.
 * It reads the PLAY_ONE_MINUTE statistic, turns it into whole minutes, splits them, and picks the
 * self or other message depending on whether the target is the sender.
 */
package de.talsatra.commands;

import de.talsatra.TalsaTra;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Statistic;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class PlaytimeCommand implements CommandExecutor, TabCompleter {
    private final TalsaTra plugin;

    public PlaytimeCommand(TalsaTra plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.msg("general.player-only"));
            return true;
        }

        Player player = (Player) sender;
        // No argument means the sender. Otherwise Bukkit.getPlayer looks only at online players,
        // so null means nobody online matched.
        Player target = args.length == 0 ? player : Bukkit.getPlayer(args[0]);
        if (target == null) {
            player.sendMessage(plugin.msg("general.player-not-found", Map.of("player", args[0])));
            return true;
        }

        // The statistic counts ticks, 20 per second.
        long minutes = target.getStatistic(Statistic.PLAY_ONE_MINUTE) / 20 / 60;
        // For example, 1,728,000 ticks is 1440 minutes, which shows as 1 day, 0 hours, 0 minutes;
        // 90 minutes shows 0 days, 1 hour, 30 minutes.
        player.sendMessage(plugin.msg(target.equals(player) ? "playtime.self" : "playtime.other", Map.of(
            "player", target.getName(),
            "days", String.valueOf(minutes / 1440),
            "hours", String.valueOf(minutes % 1440 / 60),
            "minutes", String.valueOf(minutes % 60))));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // true keeps the sender's own name in the list, since a player may look up their own
        // playtime.
        return args.length == 1 ? TPACommand.onlinePlayerNames(sender, args[0], true) : new ArrayList<>();
    }
}
