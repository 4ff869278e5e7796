// Stand-in for Bukkit's PlayerTeleportEvent (only the members this plug-in calls).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerMoveEvent {
    private final TeleportCause cause;

    /** Stand-in constructor (Bukkit's also takes the location teleported from). */
    public PlayerTeleportEvent(Player player, Location to, TeleportCause cause) {
        super(player, to);
        this.cause = cause;
    }

    public TeleportCause getCause() { return cause; }

    public enum TeleportCause { PLUGIN, NETHER_PORTAL, END_PORTAL }
}
