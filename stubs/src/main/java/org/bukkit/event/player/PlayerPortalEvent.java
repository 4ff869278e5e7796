// Stand-in for Bukkit's PlayerPortalEvent (only the members this plug-in calls).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerPortalEvent extends PlayerTeleportEvent {
    /** Stand-in constructor (Bukkit's also takes the location teleported from). */
    public PlayerPortalEvent(Player player, Location to, TeleportCause cause) {
        super(player, to, cause);
    }
}
