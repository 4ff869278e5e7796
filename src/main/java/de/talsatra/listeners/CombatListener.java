/*
 * Tags players for combat based on two events. Damage between two players, including shots fired
 * by a player, tags both sides in the combat manager, and a player's death clears that player's
 * tag. Noob protection is checked before tagging, the attacker's first. If either side is
 * protected, the damage is cancelled and the attacker is told why.
 */
package de.talsatra.listeners;

import de.talsatra.TalsaTra;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Tags both players of a PvP hit or shot as in combat, unless noob protection stops it.
 */
public class CombatListener implements Listener {

    private final TalsaTra plugin;

    public CombatListener(TalsaTra plugin) {
        this.plugin = plugin;
    }

    /**
     * ignoreCancelled skips hits already cancelled by earlier handlers, so those neither tag
     * anyone nor send noob messages.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerHit(EntityDamageByEntityEvent event) {
        // A shot counts as a hit of the player who shot it.
        Entity damager = event.getDamager() instanceof Projectile projectile && projectile.getShooter() instanceof Player shooter
            ? shooter : event.getDamager();
        // Damage from mobs or from shooters that are not players, and damage to anything but a
        // player, ends here.
        if (!(damager instanceof Player attacker) || !(event.getEntity() instanceof Player victim)) {
            return;
        }

        // Protected players can neither deal damage nor start a combat tag.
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

        // Both sides are tagged, so neither can use teleport commands that check the tag.
        plugin.getCombatManager().setCombat(attacker);
        plugin.getCombatManager().setCombat(victim);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        // getEntity on a death event is the dead player; only that player's tag is cleared, and
        // the killer keeps theirs.
        plugin.getCombatManager().removeCombat(event.getEntity());
    }
}
