// Stand-in for Bukkit's ProjectileSource, what shoots a projectile (only the members this plug-in calls).
package org.bukkit.projectiles;

public interface ProjectileSource {
}
