// Stand-in for Bukkit's Statistic (the constant this plug-in names).
package org.bukkit;

public enum Statistic { PLAY_ONE_MINUTE }
