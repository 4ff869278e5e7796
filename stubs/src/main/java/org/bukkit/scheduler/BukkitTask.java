// Stand-in for Bukkit's BukkitTask (only the members this plug-in calls).
package org.bukkit.scheduler;

public interface BukkitTask {
}
