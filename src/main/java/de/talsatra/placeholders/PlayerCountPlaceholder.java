/*
 * Resolves the "players_online" and "max_players" placeholders under the same "talsatra"
 * identifier as BountyPlaceholder. Unlike that class, names are matched case-insensitively, and
 * bounty names are not handled here.
 */
package de.talsatra.placeholders;

import de.talsatra.TalsaTra;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PlayerCountPlaceholder extends PlaceholderExpansion {

    private final TalsaTra plugin;

    public PlayerCountPlaceholder(TalsaTra plugin) {
        this.plugin = plugin;
    }

    @NotNull
    @Override
    public String getIdentifier() {
        return "talsatra";
    }

    @NotNull
    @Override
    public String getAuthor() {
        return "SampleDev";
    }

    @NotNull
    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {

        // equalsIgnoreCase lets "PLAYERS_ONLINE" match as well.
        if (params.equalsIgnoreCase("players_online")) {
            int total = plugin.getServer().getOnlinePlayers().size();
            int vanished = plugin.getVanishManager().getVanishedPlayers().size();
            // Vanished players are removed from the online total, e.g. 12 online with 2 vanished
            // returns "10".
            return String.valueOf(total - vanished);
        }

        if (params.equalsIgnoreCase("max_players")) {
            return String.valueOf(plugin.getServer().getMaxPlayers());
        }

        // Null is returned for any unrecognised name.
        return null;
    }

}
