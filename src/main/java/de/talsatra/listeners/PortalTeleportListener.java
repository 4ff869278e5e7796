/*
 * Redirects players who use a Nether or End portal to a random spot with x and z in -100..99 in
 * the main world, instead of the portal's normal destination. onPlayerPortal picks that world and
 * asks findSafeLocation for up to ten random columns checked by isSafeLocation. When no column
 * passes, it sends a failure message and uses the world spawn. The teleportedPlayers set is shared
 * state: a player is added before the redirect and removed 40 ticks after a portal-caused
 * teleport, and while listed, further portal events for that player are left untouched.
 * Destinations in any other environment are never changed.
 */
package de.talsatra.listeners;

import de.talsatra.TalsaTra;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Listener für zufällige Teleportation nach Portal-Nutzung
 */
public class PortalTeleportListener implements Listener {
    
    private final TalsaTra plugin;
    private final Random random = new Random();
    /**
     * UUIDs of players whose portal trip was already redirected and not yet cleared, so the same
     * player is not redirected again during the delay.
     */
    private final Set<UUID> teleportedPlayers = new HashSet<>();
    /**
     * Number of random columns findSafeLocation tries before returning null.
     */
    private static final int MAX_ATTEMPTS = 10;
    
    public PortalTeleportListener(TalsaTra plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerPortal(PlayerPortalEvent event) {
        Player player = event.getPlayer();
        
        // Zielwelt des Portals ermitteln
        World targetWorld = event.getTo().getWorld();
        // A destination without a world cannot be classified, so the event keeps the server's own
        // target.
        if (targetWorld == null) return;
        
        // Bei Nether/End zur "world" Hauptwelt teleportieren
        World spawnWorld = null;
        
        // Nether and End destinations resolve to the same target: the world named "world", or the
        // first loaded world if none has that name. Any other environment leaves spawnWorld null,
        // so the event passes through unchanged.
        if (targetWorld.getEnvironment() == World.Environment.NETHER) {
            spawnWorld = Bukkit.getWorld("world");
            if (spawnWorld == null) {
                spawnWorld = Bukkit.getWorlds().get(0);
            }
        } else if (targetWorld.getEnvironment() == World.Environment.THE_END) {
            spawnWorld = Bukkit.getWorld("world");
            if (spawnWorld == null) {
                spawnWorld = Bukkit.getWorlds().get(0);
            }
        }
        
        // The UUID is added before the location search, so repeated portal events while the player
        // is still listed skip the redirect entirely.
        if (spawnWorld != null && !teleportedPlayers.contains(player.getUniqueId())) {
            teleportedPlayers.add(player.getUniqueId());
            
            // Finde einen sicheren zufälligen Ort in der Spawnwelt
            Location safeLocation = findSafeLocation(spawnWorld);
            
            if (safeLocation != null) {
                event.setTo(safeLocation);
                player.sendMessage(plugin.msg("portal.rtp-success"));
            } else {
                player.sendMessage(plugin.msg("portal.rtp-fail"));
                // Even when all attempts fail, the player still lands in the main world, at its
                // spawn point.
                event.setTo(spawnWorld.getSpawnLocation());
            }
        }
    }
    
    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        // Only portal-caused teleports schedule the removal; the 40-tick delay keeps the player
        // listed for two seconds, so portal events in that window are not redirected again.
        if (event.getCause() == PlayerTeleportEvent.TeleportCause.NETHER_PORTAL ||
            event.getCause() == PlayerTeleportEvent.TeleportCause.END_PORTAL) {
            
            UUID playerUUID = event.getPlayer().getUniqueId();
            
            // Entferne Spieler nach 2 Sekunden aus der Liste
            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> {
                teleportedPlayers.remove(playerUUID);
            }, 40L); // 40 Ticks = 2 Sekunden
        }
    }
    
    /**
     * Findet einen sicheren zufälligen Ort in der Welt
     */
    private Location findSafeLocation(World world) {
        for (int attempt = 0; attempt < MAX_ATTEMPTS; attempt++) {
            // nextInt(200) yields 0..199, so x and z lie in -100..99; e.g. a roll of 137 gives x =
            // 37.
            int x = random.nextInt(200) - 100;
            int z = random.nextInt(200) - 100;
            int y = world.getHighestBlockYAt(x, z);
            
            // The 0.5 offsets centre the player in the block column, and y + 1 places the feet one
            // above the highest block; e.g. a highest block at 64 puts the feet at 65.
            Location location = new Location(world, x + 0.5, y + 1, z + 0.5);
            
            if (isSafeLocation(location)) {
                return location;
            }
        }
        
        // Kein sicherer Ort: der Aufrufer meldet das und nimmt den Spawnpunkt
        return null;
    }
    
    /**
     * Prüft ob ein Ort sicher ist
     */
    private boolean isSafeLocation(Location location) {
        if (location.getWorld() == null) return false;
        
        Location blockBelow = location.clone().add(0, -1, 0);
        // The block under the feet must be non-empty so the player stands on something rather than
        // dropping into a gap.
        if (blockBelow.getBlock().isEmpty()) return false;
        
        Location head = location.clone();
        Location chest = location.clone().add(0, 1, 0);
        
        // The block at the location itself (held in head) and the one above it (chest) must both
        // be empty so the two-block-tall player fits.
        return head.getBlock().isEmpty() && chest.getBlock().isEmpty();
    }
}
