// Stand-in for PlaceholderAPI's PlaceholderExpansion (only the members this plug-in calls).
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() { return false; }

    public String onPlaceholderRequest(Player player, String params) { return null; }

    public String onRequest(OfflinePlayer player, String params) {
        return onPlaceholderRequest(player == null ? null : player.getPlayer(), params);
    }

    /**
     * Registers unconditionally and returns true; PlaceholderAPI's own can refuse and return
     * false.
     */
    public boolean register() { return PlaceholderAPI.registerExpansion(this); }
}
