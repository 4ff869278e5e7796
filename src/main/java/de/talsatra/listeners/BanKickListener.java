package de.talsatra.listeners;

import de.talsatra.TalsaTra;

import org.bukkit.entity.Player;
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
        Player player = event.getPlayer();
        boolean banned = player.isBanned();
        // The kick screen: server name, the ban or kick message, the reason and the ban or kick number.
        event.setReason(plugin.getConfigManager().getServerName() + "\n\n"
            + (banned ? plugin.getConfigManager().getBanMessage() : plugin.getConfigManager().getKickMessage()) + "\n\n"
            + plugin.msg("kick.reason", "reason", event.getReason()) + "\n\n"
            + (banned ? plugin.getConfigManager().getBanNumber() : plugin.getConfigManager().getKickNumber()));
    }
}
