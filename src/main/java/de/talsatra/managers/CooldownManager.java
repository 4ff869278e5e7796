/*
 * Holds per-player cooldown end times in memory for random teleport and teleport requests, plus a
 * string-keyed store of last-use timestamps for other actions. The has* checks remove an entry
 * once its time has passed. formatTime turns a second count into a German phrase for messages.
 * Nothing is persisted, so all entries are lost when the instance is recreated.
 */
package de.talsatra.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class CooldownManager {
    
    private final Map<UUID, Long> rtpCooldowns;
    private final Map<UUID, Long> tpaCooldowns;
    /**
     * Keys join the player UUID and the action name with a colon, giving each action its own slot
     * per player.
     */
    private final Map<String, Long> genericCooldowns;
    
    public CooldownManager() {
        this.rtpCooldowns = new HashMap<>();
        this.tpaCooldowns = new HashMap<>();
        this.genericCooldowns = new HashMap<>();
    }
    
    public void setRTPCooldown(UUID uuid, int seconds) {
        // A zero or negative duration clears any existing cooldown instead of storing an end
        // already in the past.
        if (seconds <= 0) {
            rtpCooldowns.remove(uuid);
            return;
        }
        
        // The long literal makes the multiplication 64-bit, so a large second count cannot
        // overflow int.
        long cooldownEnd = System.currentTimeMillis() + (seconds * 1000L);
        rtpCooldowns.put(uuid, cooldownEnd);
    }
    
    public boolean hasRTPCooldown(UUID uuid) {
        if (!rtpCooldowns.containsKey(uuid)) {
            return false;
        }
        
        long cooldownEnd = rtpCooldowns.get(uuid);
        
        if (System.currentTimeMillis() >= cooldownEnd) {
            rtpCooldowns.remove(uuid);
            return false;
        }
        
        return true;
    }
    
    public int getRTPCooldownRemaining(UUID uuid) {
        if (!rtpCooldowns.containsKey(uuid)) {
            return 0;
        }
        
        // Integer division drops the fraction: 2,900 ms left reports 2; unlike hasRTPCooldown this
        // does not remove the entry.
        long remaining = rtpCooldowns.get(uuid) - System.currentTimeMillis();
        return (int) (remaining / 1000);
    }
    
    public void setTPACooldown(UUID uuid, int seconds) {
        if (seconds <= 0) {
            tpaCooldowns.remove(uuid);
            return;
        }
        
        long cooldownEnd = System.currentTimeMillis() + (seconds * 1000L);
        tpaCooldowns.put(uuid, cooldownEnd);
    }
    
    public boolean hasTPACooldown(UUID uuid) {
        if (!tpaCooldowns.containsKey(uuid)) {
            return false;
        }
        
        long cooldownEnd = tpaCooldowns.get(uuid);
        
        if (System.currentTimeMillis() >= cooldownEnd) {
            tpaCooldowns.remove(uuid);
            return false;
        }
        
        return true;
    }
    
    public int getTPACooldownRemaining(UUID uuid) {
        if (!tpaCooldowns.containsKey(uuid)) {
            return 0;
        }
        
        long remaining = tpaCooldowns.get(uuid) - System.currentTimeMillis();
        return (int) (remaining / 1000);
    }
    
    /**
     * Examples: 1 gives "1 Sekunde", 59 gives "59 Sekunden", 120 gives "2 Minuten", 61 gives "1
     * Minute und 1 Sekunde", 125 gives "2 Minuten und 5 Sekunden"; the plural suffix is chosen for
     * each part on its own.
     */
    public String formatTime(int seconds) {
        if (seconds < 60) {
            return seconds + " Sekunde" + (seconds != 1 ? "n" : "");
        }
        
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        
        if (remainingSeconds == 0) {
            return minutes + " Minute" + (minutes != 1 ? "n" : "");
        }
        
        return minutes + " Minute" + (minutes != 1 ? "n" : "") + 
               " und " + remainingSeconds + " Sekunde" + (remainingSeconds != 1 ? "n" : "");
    }
    
    /**
     * Stores the caller's timestamp as given; no duration is kept, so the caller compares it with
     * the current time.
     */
    public void setLastUsedTime(Player player, String action, long time) {
        String key = player.getUniqueId() + ":" + action;
        genericCooldowns.put(key, time);
    }
    
    public long getLastUsedTime(Player player, String action) {
        String key = player.getUniqueId() + ":" + action;
        // 0 for an action never recorded, which reads as used long ago.
        return genericCooldowns.getOrDefault(key, 0L);
    }
}
