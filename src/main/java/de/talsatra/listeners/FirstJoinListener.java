package de.talsatra.listeners;

import de.talsatra.TalsaTra;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class FirstJoinListener implements Listener {
    
    private final TalsaTra plugin;
    
    public FirstJoinListener(TalsaTra plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerFirstJoin(PlayerJoinEvent event) {
        // Nur bei Erstbetritt
        if (!event.getPlayer().hasPlayedBefore()) {
            // Aktiviere Noob-Protection (falls aktiviert)
            if (plugin.getConfigManager().isNoobProtectionEnabled()) {
                plugin.getNoobProtectionManager().activateProtection(event.getPlayer());
            }
            
            // Teleportiere zum globalen Spawn (falls verf\u00fcgbar)
            if (plugin.getSpawnManager().hasSpawn()) {
                Location spawn = plugin.getSpawnManager().getSpawn();
                if (spawn != null) {
                    // Teleportiere ohne Delay und ohne TPA
                    event.getPlayer().teleport(spawn);
                    event.getPlayer().sendMessage(plugin.msg("welcome.first-join"));
                }
            }
            
            // Sende First Join Message (falls aktiviert)
            if (plugin.getConfigManager().getConfig().getBoolean("first-join-message.enabled", true)) {
                String message = plugin.getConfigManager().getConfig().getString("first-join-message.message", "");
                if (message != null && !message.isEmpty()) {
                    // Ersetze {player} Platzhalter
                    String broadcastMessage = message.replace("{player}", event.getPlayer().getName());
                    // Broadcaste an alle Spieler
                    Bukkit.broadcastMessage(broadcastMessage);
                }
            }
        }
    }
}
