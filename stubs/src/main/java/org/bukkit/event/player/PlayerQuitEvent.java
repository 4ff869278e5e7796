// Stand-in for Bukkit's PlayerQuitEvent (only the members this plug-in calls).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
    /** Stand-in constructor (Bukkit's also takes the quit message). */
    public PlayerQuitEvent(Player player) {
        super(player);
    }
}
