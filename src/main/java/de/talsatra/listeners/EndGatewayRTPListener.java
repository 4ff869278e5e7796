package de.talsatra.listeners;

import de.talsatra.TalsaTra;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class EndGatewayRTPListener implements Listener {
    
    private final TalsaTra plugin;
    private final Set<UUID> recentlyTeleported = new HashSet<>();
    
    public EndGatewayRTPListener(TalsaTra plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        UUID playerId = player.getUniqueId();
        
        // Blocks the player for 40 ticks after a teleport, so move events fired while still inside
        // the gateway don't run /rtp again.
        if (recentlyTeleported.contains(playerId)) return;
        
        // Checks the block at the destination plus the blocks directly above and below it.
        Location[] checkLocations = {
            event.getTo(),
            event.getTo().clone().add(0, 1, 0),
            event.getTo().clone().add(0, -1, 0)
        };
        
        for (Location checkLoc : checkLocations) {
            if (checkLoc.getBlock().getType() == Material.END_GATEWAY) {
                if (plugin.getNetherPortalRTPManager().isRTPPortal(checkLoc)) {
                    // Runs as the player, so the rtp command's own permission and system checks
                    // apply.
                    player.performCommand("rtp");
                    recentlyTeleported.add(playerId);
                    // 40 ticks is two seconds at 20 TPS. The removal runs on the main thread, like
                    // the add.
                    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> 
                        recentlyTeleported.remove(playerId), 40L);
                    return;
                }
            }
        }
    }
}
