// Stand-in for Bukkit's Statistic (a few constants).
package org.bukkit;

public enum Statistic { DEATHS, PLAYER_KILLS, PLAY_ONE_MINUTE }
