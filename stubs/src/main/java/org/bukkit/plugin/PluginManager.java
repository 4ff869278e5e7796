// Stand-in for Bukkit's PluginManager (only the members this plug-in calls).
package org.bukkit.plugin;

import org.bukkit.event.*;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);
    Plugin getPlugin(String name);
    void callEvent(Event event);
}
