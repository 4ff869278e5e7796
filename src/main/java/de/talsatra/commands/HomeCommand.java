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

public class HomeCommand implements CommandExecutor, TabCompleter {
    private final TalsaTra plugin;

    public HomeCommand(TalsaTra plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.msg("general.player-only"));
            return true;
        }

        Player player = (Player) sender;

        // The system toggle is checked before the permission, so a disabled system is reported
        // even to players without the permission.
        if (!plugin.getSystemManager().isSystemEnabled("home")) {
            player.sendMessage(plugin.msg("system.home-disabled"));
            return true;
        }

        if (!player.hasPermission("talsatra.home")) {
            player.sendMessage(plugin.msg("general.no-permission"));
            return true;
        }

        if (args.length == 0) {
            // Open GUI when no arguments are provided
            plugin.getHomeGUIListener().openHomeGUI(player);
            return true;
        }

        // Lowercased, so "set" and "delete" in any case are treated as subcommands. A home with
        // either name can be created but cannot be reached with /home <name>.
        String action = args[0].toLowerCase();

        // Handle /home set <name>
        if (action.equals("set")) {
            if (args.length < 2) {
                player.sendMessage(plugin.msg("home.set-usage"));
                return true;
            }

            String name = args[1];
            int maxHomes = getMaxHomesForPlayer(player);

            // The limit applies only to new names, so overwriting an existing home succeeds even
            // at the limit. For example, with a maximum of 3 and 3 homes, setting an existing name
            // replaces it, while a fourth name is refused.
            if (!plugin.getHomeManager().hasHome(player, name) && 
                plugin.getHomeManager().getHomeCount(player) >= maxHomes) {
                player.sendMessage(plugin.msg("home.limit-reached", 
                    Map.of("max", String.valueOf(maxHomes))));
                return true;
            }

            plugin.getHomeManager().setHome(player, name, player.getLocation());
            player.sendMessage(plugin.msg("home.set", Map.of("name", name)));
        }
        // Handle /home delete <name>
        else if (action.equals("delete")) {
            if (args.length < 2) {
                player.sendMessage(plugin.msg("home.delete-usage"));
                return true;
            }

            String name = args[1];

            if (!plugin.getHomeManager().hasHome(player, name)) {
                player.sendMessage(plugin.msg("home.not-found", 
                    Map.of("name", name)));
                return true;
            }

            plugin.getHomeManager().deleteHome(player, name);
            player.sendMessage(plugin.msg("home.deleted", 
                Map.of("name", name)));
        }
        // Handle /home <name> (teleport)
        else {
            String name = args[0];

            if (!plugin.getHomeManager().hasHome(player, name)) {
                player.sendMessage(plugin.msg("home.not-found", 
                    Map.of("name", name)));
                return true;
            }

            // Check if player is in combat
            if (plugin.getCombatManager().isInCombat(player)) {
                int timeRemaining = plugin.getCombatManager().getCombatTimeRemaining(player);
                player.sendMessage(plugin.msg("home.in-combat",
                    Map.of("time", String.valueOf(timeRemaining))));
                return true;
            }

            // getHome is reached only after hasHome has confirmed the name exists.
            player.teleport(plugin.getHomeManager().getHome(player, name));
            player.sendMessage(plugin.msg("home.teleported", 
                Map.of("name", name)));
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            // Returning null lets Bukkit fall back to its default completion.
            return null;
        }

        Player player = (Player) sender;
        List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            // Add "set" and "delete" as subcommands
            completions.add("set");
            completions.add("delete");
            
            // Add home names
            completions.addAll(plugin.getHomeManager().getHomeNames(player));
        } else if (args.length == 2 && args[0].equalsIgnoreCase("delete")) {
            // When typing a home name after "delete", show home names only
            completions.addAll(plugin.getHomeManager().getHomeNames(player));
        }

        return completions;
    }

    /**
     * With permission-based limits on, the highest talsatra.homes.N from 100 down to 1 wins and
     * replaces the config value, even when it is lower. For example, holding homes.3 and homes.10
     * gives 10. The config maximum applies only when no such node is held.
     */
    private int getMaxHomesForPlayer(Player player) {
        if (!plugin.getConfigManager().usePermissionBasedHomeLimits()) {
            return plugin.getConfigManager().getMaxHomes();
        }

        // Check for permissions from talsatra.homes.1 to talsatra.homes.100
        // Find the highest permission the player has
        for (int i = 100; i >= 1; i--) {
            if (player.hasPermission("talsatra.homes." + i)) {
                return i;
            }
        }
        
        return plugin.getConfigManager().getMaxHomes();
    }
}
