// Stand-in for Bukkit's EntityDamageByEntityEvent (only the members this plug-in calls).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final Entity damager;

    /** Stand-in constructor (Bukkit's also takes the cause). */
    public EntityDamageByEntityEvent(Entity damager, Entity victim, double damage) {
        super(victim, damage);
        this.damager = damager;
    }

    public Entity getDamager() { return damager; }
}
