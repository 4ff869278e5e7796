/*
 * Admin tool for the portal teleports kept by NetherPortalRTPManager, open only to players with
 * talsatra.admin. With no argument it hands out the manager's stick and shows how many portals are
 * registered out of the maximum. "set" registers the end gateway the player is looking at, and
 * "reload" makes the manager reload its portals. Any other first argument shows usage.
 */
package de.talsatra.commands;

import de.talsatra.TalsaTra;
import de.talsatra.managers.NetherPortalRTPManager;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EndPortalCommand implements CommandExecutor {
    private final TalsaTra plugin;

    public EndPortalCommand(TalsaTra plugin) {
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

        NetherPortalRTPManager portals = plugin.getNetherPortalRTPManager();

        if (args.length == 0) {
            player.getInventory().addItem(portals.createRTPStick());
            player.sendMessage(plugin.msg("endportal.stick-received"));
            player.sendMessage(plugin.msg("endportal.portal-count", Map.of(
                "count", String.valueOf(portals.getPortalCount()),
                "max", String.valueOf(portals.getMaxPortals()))));
        } else if (args[0].equalsIgnoreCase("set")) {
            // getTargetBlockExact(5) returns the first non-air block within five blocks of the
            // player's line of sight, or null, so the gateway must be in reach and in plain view.
            Block block = player.getTargetBlockExact(5);
            if (block == null || block.getType() != Material.END_GATEWAY) {
                player.sendMessage(plugin.msg("endportal.gateway-click"));
            } else if (portals.setPortal(block.getLocation())) {
                player.sendMessage(plugin.msg("endportal.gateway-registered"));
            } else {
                player.sendMessage(plugin.msg("endportal.max-portals"));
            }
        } else if (args[0].equalsIgnoreCase("reload")) {
            portals.reloadPortals();
            player.sendMessage(plugin.msg("endportal.reloaded"));
        } else {
            player.sendMessage(plugin.msg("endportal.usage"));
        }
        return true;
    }
}
