// Stand-in for Bukkit's PlayerDeathEvent (only the members this plug-in calls).
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/** EntityDeathEvent is skipped: this extends EntityEvent directly. */
public class PlayerDeathEvent extends EntityEvent {
    /** Stand-in constructor (Bukkit's also takes the drops, the experience and the death message). */
    public PlayerDeathEvent(Player player) {
        super(player);
    }

    @Override public Player getEntity() { return (Player) entity; }
}
