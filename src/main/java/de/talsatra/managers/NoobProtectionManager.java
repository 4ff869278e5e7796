/*
 * Gives new players a fixed 24-hour protection window, kept in memory as an expiry timestamp per
 * UUID. activateProtection starts or restarts the window and sends three message lines.
 * isProtected removes an expired entry and tells the player, while a repeating task started from
 * the constructor purges expired entries silently. Because of that purge, the expiry message only
 * appears when isProtected runs before the task's next pass.
 */
package de.talsatra.managers;

import de.talsatra.TalsaTra;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class NoobProtectionManager {
    
    private final TalsaTra plugin;
    private final Map<UUID, Long> protectedPlayers;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long PROTECTION_DURATION = 24 * 60 * 60 * 1000L; // 24 Stunden in Millisekunden
    
    public NoobProtectionManager(TalsaTra plugin) {
        this.plugin = plugin;
        this.protectedPlayers = new HashMap<>();
        
        // Starte Cleanup-Task für abgelaufene Protections
        startCleanupTask();
    }
    
    public void activateProtection(Player player) {
        UUID uuid = player.getUniqueId();
        long endTime = System.currentTimeMillis() + PROTECTION_DURATION;
        
        // Overwrites any existing entry, so a second call restarts the full window.
        protectedPlayers.put(uuid, endTime);
        
        player.sendMessage(plugin.msg("noob.activated-1"));
        player.sendMessage(plugin.msg("noob.activated-2"));
        player.sendMessage(plugin.msg("noob.activated-3"));
    }
    
    public boolean isProtected(Player player) {
        UUID uuid = player.getUniqueId();
        
        if (!protectedPlayers.containsKey(uuid)) {
            return false;
        }
        
        long endTime = protectedPlayers.get(uuid);
        
        // Protection abgelaufen?
        if (System.currentTimeMillis() >= endTime) {
            protectedPlayers.remove(uuid);
            player.sendMessage(plugin.msg("noob.expired"));
            return false;
        }
        
        return true;
    }
    
    public long getProtectionTimeRemaining(Player player) {
        UUID uuid = player.getUniqueId();
        
        if (!protectedPlayers.containsKey(uuid)) {
            return 0;
        }
        
        long endTime = protectedPlayers.get(uuid);
        // Rounded down to whole seconds; an expired entry not yet purged gives a negative
        // difference, clamped to 0.
        long remaining = (endTime - System.currentTimeMillis()) / 1000; // in Sekunden
        
        return Math.max(0, remaining);
    }
    
    public void removeProtection(Player player) {
        protectedPlayers.remove(player.getUniqueId());
    }
    
    private void startCleanupTask() {
        // Prüfe alle Sekunde abgelaufene Protections
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            long now = System.currentTimeMillis();
            protectedPlayers.entrySet().removeIf(entry -> entry.getValue() <= now);
        }, 20L, 20L);
    }
}
