package de.talsatra.listeners;

import de.talsatra.TalsaTra;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;

public class ItemTooltipListener implements Listener {
    
    private final TalsaTra plugin;
    
    public ItemTooltipListener(TalsaTra plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onPlayerItemHeld(PlayerItemHeldEvent event) {
    }
}
