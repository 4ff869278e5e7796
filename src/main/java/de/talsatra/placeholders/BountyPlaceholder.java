/*
 * Serves PlaceholderAPI placeholders under the "talsatra" identifier. Requests are matched by
 * exact name: "bounty" and "bounty_formatted" read the requesting player's bounty from the
 * plugin's bounty manager, while "players_online" and "max_players" read server counts. Any other
 * name returns null.
 */
package de.talsatra.placeholders;

import de.talsatra.TalsaTra;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class BountyPlaceholder extends PlaceholderExpansion {

    private final TalsaTra plugin;

    public BountyPlaceholder(TalsaTra plugin) {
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
        // Returning true keeps this expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String identifier) {
        if (identifier.equals("bounty")) {
            // Bounties are per player, so a request without a player yields an empty string.
            if (player == null) return "";
            double bounty = plugin.getBountyManager().getBounty(player.getUniqueId());
            if (bounty == 0) return "0";
            // The cast drops any fraction, e.g. 1234.9 becomes "1234".
            return String.valueOf((long)bounty);
        }

        if (identifier.equals("bounty_formatted")) {
            if (player == null) return "";
            double bounty = plugin.getBountyManager().getBounty(player.getUniqueId());
            if (bounty == 0) return "0";
            return formatNumber((long)bounty);
        }

        if (identifier.equals("players_online")) {
            // Zähle nur echte, nicht-gevanishte Spieler
            int totalPlayers = plugin.getServer().getOnlinePlayers().size();
            int vanishedPlayers = plugin.getVanishManager().getVanishedPlayers().size();

            // Subtracting the vanished count assumes every vanished player is among those online;
            // e.g. 20 online with 3 vanished gives 17.
            int realPlayers = totalPlayers - vanishedPlayers;
            return String.valueOf(realPlayers);
        }

        if (identifier.equals("max_players")) {
            return String.valueOf(plugin.getServer().getMaxPlayers());
        }

        return null;
    }

    private String formatNumber(long number) {
        // "%,d" groups digits with the default locale's separator, and commas then become dots, so
        // 1234567 renders as "1.234.567" under a comma locale.
        return String.format("%,d", number).replace(",", ".");
    }

}
