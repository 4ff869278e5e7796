// Stand-in for Bukkit's PlayerInteractAtEntityEvent (only the members this plug-in calls).
package org.bukkit.event.player;

import org.bukkit.entity.*;

public class PlayerInteractAtEntityEvent extends PlayerInteractEntityEvent {
    /** Stand-in constructor (Bukkit's also takes the clicked position). */
    public PlayerInteractAtEntityEvent(Player player, Entity clicked) {
        super(player, clicked);
    }
}
