package de.talsatra.listeners;

import de.talsatra.TalsaTra;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * In the world that holds the spawn, players without talsatra.admin take no damage.
 */
public class SpawnWorldRestrictionListener implements Listener {

    private final TalsaTra plugin;

    public SpawnWorldRestrictionListener(TalsaTra plugin) {
        this.plugin = plugin;
    }

    /**
     * LOWEST runs first, so handlers that ignore cancelled events, such as the combat tag, skip
     * a hit that does no damage.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onEntityDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player) || !plugin.getSpawnManager().hasSpawn()) {
            return;
        }

        if (!player.hasPermission("talsatra.admin")
                && player.getWorld().getName().equals(plugin.getSpawnManager().getSpawn().getWorld().getName())) {
            event.setCancelled(true);
        }
    }
}
