// Stand-in for Bukkit's EventPriority (the constants this plug-in names, in Bukkit's order).
package org.bukkit.event;

public enum EventPriority { LOWEST, NORMAL, HIGH, HIGHEST }
