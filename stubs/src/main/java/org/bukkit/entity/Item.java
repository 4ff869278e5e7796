// Stand-in for Bukkit's Item, a dropped item (only the members this plug-in calls).
package org.bukkit.entity;

public interface Item extends Entity {
}
