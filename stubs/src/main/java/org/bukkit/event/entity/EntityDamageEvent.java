// Stand-in for Bukkit's EntityDamageEvent (only the members this plug-in calls).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
    private final double damage;
    private boolean cancelled;

    /** Stand-in constructor (Bukkit's also takes the cause). */
    public EntityDamageEvent(Entity victim, double damage) {
        super(victim);
        this.damage = damage;
    }

    public double getDamage() { return damage; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
