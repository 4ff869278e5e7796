// Stand-in for Bukkit's BukkitScheduler (only the members this plug-in calls).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
}
