// Stand-in for Bukkit's Projectile, such as a shot arrow (only the members this plug-in calls).
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {
    ProjectileSource getShooter();
}
