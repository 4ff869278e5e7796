package de.talsatra.listeners;

import de.talsatra.TalsaTra;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Tags both players of a PvP hit as in combat, unless noob protection stops the hit.
 */
public class CombatListener implements Listener {

    private final TalsaTra plugin;

    public CombatListener(TalsaTra plugin) {
        this.plugin = plugin;
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerHit(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player attacker) || !(event.getEntity() instanceof Player victim)) {
            return;
        }

        if (plugin.getNoobProtectionManager().isProtected(attacker)) {
            event.setCancelled(true);
            attacker.sendMessage(plugin.msg("noob.cannot-attack"));
            return;
        }

        if (plugin.getNoobProtectionManager().isProtected(victim)) {
            event.setCancelled(true);
            attacker.sendMessage(plugin.msg("noob.target-protected"));
            return;
        }

        plugin.getCombatManager().setCombat(attacker);
        plugin.getCombatManager().setCombat(victim);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        plugin.getCombatManager().removeCombat(event.getEntity());
    }
}
