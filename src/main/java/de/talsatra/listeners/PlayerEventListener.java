/*
 * Sends the update notice to players with talsatra.admin when they join, using the result the
 * update checker already holds; no check is started here.
 */
package de.talsatra.listeners;

import de.talsatra.TalsaTra;
import de.talsatra.managers.UpdateChecker;

import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerEventListener implements Listener {

    private final TalsaTra plugin;

    public PlayerEventListener(TalsaTra plugin) {
        this.plugin = plugin;
    }

    /**
     * Admins are told on join when the update check found a newer version.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UpdateChecker updateChecker = plugin.getUpdateChecker();
        // Non-admins never reach the update checker, because the permission test comes first.
        if (player.hasPermission("talsatra.admin") && updateChecker.isUpdateAvailable()) {
            player.sendMessage(plugin.msg("update.available", Map.of(
                "latest", updateChecker.getLatestVersion(),
                "current", updateChecker.getCurrentVersion())));
        }
    }
}
