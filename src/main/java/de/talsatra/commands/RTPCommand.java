/*
 * Teleports a player to a random surface spot. The command checks for a player sender, the rtp
 * system being on, no combat tag and no RTP cooldown. It then asks findSafeLocation for a spot. On
 * success it teleports, reports the block coordinates and starts the cooldown with the configured
 * length. A refused request or a failed search never starts the cooldown.
 */
package de.talsatra.commands;

import de.talsatra.TalsaTra;
import de.talsatra.managers.ConfigManager;

import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RTPCommand implements CommandExecutor {
    private final TalsaTra plugin;
    /**
     * One Random is kept for the command's lifetime and shared by every search.
     */
    private final Random random = new Random();

    public RTPCommand(TalsaTra plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.msg("general.player-only"));
            return true;
        }

        Player player = (Player) sender;

        if (!plugin.getSystemManager().isSystemEnabled("rtp")) {
            player.sendMessage(plugin.msg("system.rtp-disabled"));
            return true;
        }

        if (plugin.getCombatManager().isInCombat(player)) {
            player.sendMessage(plugin.msg("rtp.in-combat",
                Map.of("time", String.valueOf(plugin.getCombatManager().getCombatTimeRemaining(player)))));
            return true;
        }

        if (plugin.getCooldownManager().hasRTPCooldown(player.getUniqueId())) {
            int remaining = plugin.getCooldownManager().getRTPCooldownRemaining(player.getUniqueId());
            player.sendMessage(plugin.msg("rtp.cooldown",
                Map.of("time", plugin.getCooldownManager().formatTime(remaining))));
            return true;
        }

        Location location = findSafeLocation();
        if (location == null) {
            player.sendMessage(plugin.msg("rtp.failed"));
            return true;
        }

        player.teleport(location);
        player.sendMessage(plugin.msg("rtp.success", Map.of(
            "x", String.valueOf(location.getBlockX()),
            "y", String.valueOf(location.getBlockY()),
            "z", String.valueOf(location.getBlockZ()))));
        // Set only here, after the teleport, so that only a successful teleport costs the player a
        // wait.
        plugin.getCooldownManager().setRTPCooldown(player.getUniqueId(), plugin.getConfigManager().getRTPCooldown());
        return true;
    }

    /**
     * Tries up to rtp.max-attempts random columns within rtp.radius of 0/0 in "world" (else the
     * first world). A spot one above the highest block counts when it lies within rtp.min-y and
     * rtp.max-y and the block below is not water or lava; null when no try fits.
     */
    private Location findSafeLocation() {
        World world = Bukkit.getWorld("world");
        if (world == null) {
            // Used when no world named "world" is loaded; it takes the first world in the server's
            // list.
            world = Bukkit.getWorlds().get(0);
        }
        ConfigManager config = plugin.getConfigManager();
        int radius = config.getRTPRadius();

        for (int attempt = 0; attempt < config.getRTPMaxAttempts(); attempt++) {
            // nextInt(radius * 2 + 1) gives 0 to 2 * radius, so after subtracting radius each
            // coordinate lies in -radius to radius. For example, a radius of 1000 gives -1000 to
            // 1000.
            int x = random.nextInt(radius * 2 + 1) - radius;
            int z = random.nextInt(radius * 2 + 1) - radius;
            // One above the highest block is the first free block of the column; a column topped
            // at y 63 puts the player at y 64.
            int y = world.getHighestBlockYAt(x, z) + 1;
            // A column outside the configured height band is skipped and still uses up one
            // attempt.
            if (y < config.getRTPMinY() || y > config.getRTPMaxY()) {
                continue;
            }
            Material ground = world.getBlockAt(x, y - 1, z).getType();
            if (ground == Material.WATER || ground == Material.LAVA) {
                continue;
            }
            // Adding 0.5 puts the player in the middle of the block, not on its corner.
            return new Location(world, x + 0.5, y, z + 0.5);
        }
        return null;
    }
}
