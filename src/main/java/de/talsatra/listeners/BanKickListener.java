package de.talsatra.listeners;

import de.talsatra.TalsaTra;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;

public class BanKickListener implements Listener {
    
    private final TalsaTra plugin;
    
    public BanKickListener(TalsaTra plugin) {
        this.plugin = plugin;
    }
    
    /**
     * HIGHEST runs after lower priorities, so this handler sees their changes to the kick event.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerKick(PlayerKickEvent event) {
    }
}
