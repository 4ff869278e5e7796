// Stand-in for Bukkit's Server (only the members this plug-in calls).
package org.bukkit;

import java.util.*;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    Collection<? extends Player> getOnlinePlayers();
    Player getPlayer(String name);
    Player getPlayer(UUID id);
    OfflinePlayer getOfflinePlayer(UUID id);
    World getWorld(String name);
    List<World> getWorlds();
    Inventory createInventory(InventoryHolder owner, int size, String title);
    int getMaxPlayers();
    String getBukkitVersion();
    int broadcastMessage(String message);
    PluginCommand getPluginCommand(String name);
}
