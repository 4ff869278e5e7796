/*
 * Tracks a combat tag per player as an expiry timestamp in milliseconds, set 20 seconds after the
 * latest hit. setCombat restarts the timer and messages the player only when they were not already
 * tagged. isInCombat drops expired entries as it meets them, and a repeating scheduler task
 * started from the constructor also purges expired entries.
 */
package de.talsatra.managers;

import de.talsatra.TalsaTra;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CombatManager {
    
    private final TalsaTra plugin;
    private final Map<UUID, Long> combatPlayers;
    private static final int COMBAT_DURATION_SECONDS = 20;
    
    public CombatManager(TalsaTra plugin) {
        this.plugin = plugin;
        this.combatPlayers = new HashMap<>();
        startCleanupTask();
    }
    
    public void setCombat(Player player) {
        UUID uuid = player.getUniqueId();
        // Each call restarts the full 20 seconds rather than adding to the time left.
        long endTime = System.currentTimeMillis() + (COMBAT_DURATION_SECONDS * 1000);
        // Read before the put so the entry message appears only when combat starts; isInCombat
        // also discards an expired entry here.
        boolean wasInCombat = isInCombat(player);
        combatPlayers.put(uuid, endTime);
        
        if (!wasInCombat) {
            player.sendMessage(plugin.msg("combat.entered", Map.of("time", String.valueOf(COMBAT_DURATION_SECONDS))));
        }
    }
    
    public boolean isInCombat(Player player) {
        UUID uuid = player.getUniqueId();
        if (!combatPlayers.containsKey(uuid)) {
            return false;
        }
        
        long endTime = combatPlayers.get(uuid);
        if (System.currentTimeMillis() >= endTime) {
            combatPlayers.remove(uuid);
            return false;
        }
        
        return true;
    }
    
    public int getCombatTimeRemaining(Player player) {
        UUID uuid = player.getUniqueId();
        if (!combatPlayers.containsKey(uuid)) {
            return 0;
        }
        
        long endTime = combatPlayers.get(uuid);
        // Integer division rounds down: 19,500 ms left reports 19; an expired entry not yet purged
        // gives a negative value, which is clamped to 0.
        long remaining = (endTime - System.currentTimeMillis()) / 1000;
        return Math.max(0, (int) remaining);
    }
    
    public void removeCombat(Player player) {
        combatPlayers.remove(player.getUniqueId());
    }
    
    private void startCleanupTask() {
        // Both the first delay and the period are 20 ticks; removal here sends no message to the
        // player.
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            long now = System.currentTimeMillis();
            combatPlayers.entrySet().removeIf(entry -> entry.getValue() <= now);
        }, 20L, 20L); // Jede Sekunde
    }
}
