package de.talsatra.listeners;

import de.talsatra.TalsaTra;

import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class BountyKillListener implements Listener {

    private final TalsaTra plugin;

    public BountyKillListener(TalsaTra plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        Player killer = victim.getKiller();

        // Nur auf Spieler-Kills achten
        if (killer == null) {
            return;
        }

        // Prüfe ob Bounty-System aktiviert ist
        if (!plugin.getSystemManager().isSystemEnabled("bounty")) {
            return;
        }

        // Prüfe ob Economy aktiv ist
        if (!plugin.getEconomyManager().isEnabled()) {
            return;
        }

        // Hole Bounty für das Opfer
        double bountyAmount = plugin.getBountyManager().getBounty(victim.getUniqueId());
        // Zero or negative bounties are ignored.
        if (bountyAmount <= 0) {
            return;
        }

        // Formatiere den Betrag
        String formattedAmount = plugin.getEconomyManager().formatMoney(bountyAmount);

        // Gib das Geld an den Kill-Spieler
        plugin.getEconomyManager().addMoney(killer, bountyAmount);

        // Benachrichtigungen
        killer.sendMessage(plugin.msg("bounty.kill-reward", Map.of("amount", formattedAmount)));
        victim.sendMessage(plugin.msg("bounty.kill-victim", Map.of("amount", formattedAmount, "killer", killer.getName())));

        // Entferne das Bounty des Opfers
        plugin.getBountyManager().removeBounty(victim.getUniqueId());
        
        // Benachrichtige alle anderen Spieler
        for (Player onlinePlayer : plugin.getServer().getOnlinePlayers()) {
            // The killer and victim are skipped because they already received their own messages.
            if (!onlinePlayer.equals(killer) && !onlinePlayer.equals(victim)) {
                onlinePlayer.sendMessage(plugin.msg("bounty.broadcast", Map.of("killer", killer.getName(), "amount", formattedAmount, "victim", victim.getName())));
            }
        }
    }
}
