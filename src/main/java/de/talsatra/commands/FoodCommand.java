/*
 * Handles /food: a player with talsatra.food gets full hunger and saturation, subject to an
 * optional cooldown read from a permission node of the form talsatra.food.<number><s|m|h>. The
 * cooldown is checked against the last use stored in CooldownManager under the key food, and that
 * time is written only after a successful feed when a cooldown applies.
 */
package de.talsatra.commands;

import de.talsatra.TalsaTra;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FoodCommand implements CommandExecutor {
    private final TalsaTra plugin;

    public FoodCommand(TalsaTra plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.msg("general.player-only"));
            return true;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("talsatra.food")) {
            player.sendMessage(plugin.msg("general.no-permission"));
            return true;
        }

        // Check permission-based cooldown
        int cooldownSeconds = getCooldownFromPermission(player, "talsatra.food");
        
        // Zero means no matching node or one that does not parse; the stored time is then neither
        // read nor written.
        if (cooldownSeconds > 0) {
            long lastUsed = plugin.getCooldownManager().getLastUsedTime(player, "food");
            // Elapsed time is truncated to whole seconds. With a 300-second cooldown and 299.9 s
            // passed, timePassed is 299 and the player is told 1 second remains.
            long timePassed = (System.currentTimeMillis() - lastUsed) / 1000;
            
            if (timePassed < cooldownSeconds) {
                long timeRemaining = cooldownSeconds - timePassed;
                player.sendMessage(plugin.msg("food.cooldown", 
                    Map.of("time", String.valueOf(timeRemaining))));
                return true;
            }
        }

        // 20 is the vanilla maximum food level; saturation is set to 10.0 whatever it was before.
        player.setFoodLevel(20);
        player.setSaturation(10.0f);
        player.sendMessage(plugin.msg("food.fed"));

        // Set cooldown
        if (cooldownSeconds > 0) {
            // Recorded only after feeding, so a refused attempt during the cooldown does not
            // restart the wait.
            plugin.getCooldownManager().setLastUsedTime(player, "food", System.currentTimeMillis());
        }

        return true;
    }

    /**
     * The first effective permission starting with basePermission + "." that is not set to false
     * sets the cooldown; for example talsatra.food.5m gives 300 seconds. Without such a node the
     * result is 0 and the command has no cooldown.
     */
    private int getCooldownFromPermission(Player player, String basePermission) {
        // getEffectivePermissions is a set, so with several matching nodes it is not fixed which
        // one is met first. The bare node talsatra.food never matches, because the dot is
        // required, and a matching node whose suffix does not parse still ends the search with 0.
        for (String permission : player.getEffectivePermissions().stream()
                .filter(perm -> perm.getValue())
                .map(perm -> perm.getPermission())
                .toList()) {
            
            if (permission.startsWith(basePermission + ".")) {
                String durationPart = permission.substring((basePermission + ".").length());
                return parseDuration(durationPart);
            }
        }
        return 0;
    }

    private int parseDuration(String duration) {
        // The suffix decides the unit: 5m gives 300, 30s gives 30 and 2h gives 7200. Any other
        // ending, such as 5d, returns 0, as does a non-numeric prefix like xm, whose
        // NumberFormatException is caught.
        duration = duration.toLowerCase().trim();
        
        try {
            if (duration.endsWith("m")) {
                int minutes = Integer.parseInt(duration.substring(0, duration.length() - 1));
                return minutes * 60;
            } else if (duration.endsWith("s")) {
                return Integer.parseInt(duration.substring(0, duration.length() - 1));
            } else if (duration.endsWith("h")) {
                int hours = Integer.parseInt(duration.substring(0, duration.length() - 1));
                return hours * 3600;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        
        return 0;
    }
}
