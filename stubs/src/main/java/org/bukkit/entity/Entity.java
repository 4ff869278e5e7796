// Stand-in for Bukkit's Entity (only the members this plug-in calls).
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;

public interface Entity extends CommandSender {
    Location getLocation();
    World getWorld();
    UUID getUniqueId();
    boolean teleport(Location location);
    boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause);
}
