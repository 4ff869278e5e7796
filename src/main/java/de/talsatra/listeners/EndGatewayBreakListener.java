package de.talsatra.listeners;

import de.talsatra.TalsaTra;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class EndGatewayBreakListener implements Listener {
    
    private final TalsaTra plugin;
    
    public EndGatewayBreakListener(TalsaTra plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        // Only end gateway blocks are checked. The break itself is not cancelled, so the block is
        // still removed.
        if (event.getBlock().getType() != Material.END_GATEWAY) return;
        
        // Prüfe ob es ein registriertes RTP-Portal ist
        if (plugin.getNetherPortalRTPManager().isRTPPortal(event.getBlock().getLocation())) {
            // Removes the registration so no portal record points at a missing block.
            plugin.getNetherPortalRTPManager().removePortalByLocation(event.getBlock().getLocation());
            event.getPlayer().sendMessage(plugin.msg("endportal.deregistered"));
        }
    }
}
