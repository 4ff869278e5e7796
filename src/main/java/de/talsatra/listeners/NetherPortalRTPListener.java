package de.talsatra.listeners;

import de.talsatra.TalsaTra;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class NetherPortalRTPListener implements Listener {
    
    private final TalsaTra plugin;
    private final Set<UUID> recentlyTeleported = new HashSet<>();
    
    public NetherPortalRTPListener(TalsaTra plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        
        ItemStack item = player.getInventory().getItemInMainHand();
        // Only a stick whose display name matches this string exactly, colour codes included, acts
        // as the tool.
        if (item.getType() != Material.STICK) return;
        
        ItemMeta meta = item.getItemMeta();
        if (meta == null || !meta.getDisplayName().equals("\u00A7b\u00A7lEndPortal Stick")) return;
        
        // The clicked block is always present here because only RIGHT_CLICK_BLOCK passes the check
        // above.
        if (event.getClickedBlock().getType() != Material.END_GATEWAY) {
            player.sendMessage(plugin.msg("endportal.gateway-click"));
            return;
        }
        
        if (registerGatewaysInRadius(player, event.getClickedBlock().getLocation())) {
            player.sendMessage(plugin.msg("endportal.gateways-registered"));
        }
        // Cancelled so the click has no normal interaction with the gateway.
        event.setCancelled(true);
    }
    
    private boolean registerGatewaysInRadius(Player player, Location centerLocation) {
        // Gateways within 10 blocks of the clicked one are registered as one group. A false return
        // means the portal limit is reached.
        int radius = 10;
        if (plugin.getNetherPortalRTPManager().setPortalGroup(centerLocation, radius)) {
            player.sendMessage(plugin.msg("endportal.gateway-registered"));
            player.sendMessage(plugin.msg("endportal.radius-info", Map.of("radius", String.valueOf(radius))));
            return true;
        } else {
            player.sendMessage(plugin.msg("endportal.max-portals"));
            return false;
        }
    }
}
