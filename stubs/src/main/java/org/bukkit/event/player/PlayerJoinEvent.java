// Stand-in for Bukkit's PlayerJoinEvent (only the members this plug-in calls).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
    /** Stand-in constructor (Bukkit's also takes the join message). */
    public PlayerJoinEvent(Player player) {
        super(player);
    }
}
