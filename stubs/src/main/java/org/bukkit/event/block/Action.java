// Stand-in for Bukkit's Action (the constant this plug-in names).
package org.bukkit.event.block;

public enum Action { RIGHT_CLICK_BLOCK }
