/*
 * Keeps vanished players hidden from later arrivals by hiding every online vanished player from
 * each joining player, and drops a quitting player from the vanish manager's list.
 */
package de.talsatra.listeners;

import de.talsatra.TalsaTra;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class VanishListener implements Listener {
    private final TalsaTra plugin;
    
    public VanishListener(TalsaTra plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        
        // Versteck alle vanished Spieler vor dem neuen Spieler
        for (UUID uuid : plugin.getVanishManager().getVanishedPlayers()) {
            // Bukkit.getPlayer returns null for UUIDs of players not online, and those are
            // skipped; a vanished player who is the one joining is never hidden from itself.
            Player vanishedPlayer = Bukkit.getPlayer(uuid);
            if (vanishedPlayer != null && !vanishedPlayer.equals(player)) {
                player.hidePlayer(vanishedPlayer);
            }
        }
    }
    
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        plugin.getVanishManager().removeVanishedPlayer(player.getUniqueId());
    }
}
