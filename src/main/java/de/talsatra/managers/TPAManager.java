/*
 * Tracks pending teleport requests in memory, one per requester. teleportRequests maps requester
 * UUID to target UUID, and requestExpiry maps the same requester to an expiry time in
 * milliseconds. Entries leave both maps on accept or deny, when a lookup finds them expired, or
 * through a repeating task that drops expired ones. Accepting teleports the requester to the
 * target unless the combat manager reports the requester in combat; either way the request is
 * removed.
 */
package de.talsatra.managers;

import de.talsatra.TalsaTra;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TPAManager {

    private final TalsaTra plugin;
    /**
     * Keyed by requester, so a second sendRequest from the same player replaces the first, while
     * one target can have several incoming requests.
     */
    private final Map<UUID, UUID> teleportRequests;
    private final Map<UUID, Long> requestExpiry;

    public TPAManager(TalsaTra plugin) {
        this.plugin = plugin;
        this.teleportRequests = new HashMap<>();
        this.requestExpiry = new HashMap<>();
        startCleanupTask();
    }

    public void sendRequest(Player requester, Player target) {
        UUID requesterId = requester.getUniqueId();
        UUID targetId = target.getUniqueId();

        teleportRequests.put(requesterId, targetId);
        int timeout = plugin.getConfigManager().getTPATimeout();
        // The configured timeout is in seconds; 60 gives now plus 60000 ms. The long literal keeps
        // the multiplication in long arithmetic.
        requestExpiry.put(requesterId, System.currentTimeMillis() + (timeout * 1000L));

        requester.sendMessage(plugin.msg("tpa.request-sent", Map.of("player", target.getName())));
        target.sendMessage(plugin.msg("tpa.request-received", Map.of("player", requester.getName())));
        target.sendMessage(plugin.msg("tpa.request-hint"));
        target.sendMessage(plugin.msg("tpa.request-timeout-info", Map.of("time", String.valueOf(timeout))));
    }

    public boolean hasRequest(Player target) {
        UUID targetId = target.getUniqueId();
        // Iterate over a copy, isRequestValid may remove expired entries
        for (Map.Entry<UUID, UUID> entry : new HashMap<>(teleportRequests).entrySet()) {
            if (entry.getValue().equals(targetId) && isRequestValid(entry.getKey())) {
                return true;
            }
        }
        return false;
    }

    public Player getRequester(Player target) {
        UUID targetId = target.getUniqueId();
        // Iterate over a copy, isRequestValid may remove expired entries
        for (Map.Entry<UUID, UUID> entry : new HashMap<>(teleportRequests).entrySet()) {
            if (entry.getValue().equals(targetId) && isRequestValid(entry.getKey())) {
                // With several valid requests for one target, the one returned depends on HashMap
                // iteration order. Bukkit.getPlayer returns null for an offline requester; accept
                // and deny then do nothing, and the entry stays until it expires.
                return Bukkit.getPlayer(entry.getKey());
            }
        }
        return null;
    }

    public void acceptRequest(Player target) {
        Player requester = getRequester(target);
        if (requester == null) return;

        if (plugin.getCombatManager().isInCombat(requester)) {
            requester.sendMessage(plugin.msg("tpa.combat-blocked-requester"));
            target.sendMessage(plugin.msg("tpa.combat-blocked-target", Map.of("player", requester.getName())));
            teleportRequests.remove(requester.getUniqueId());
            requestExpiry.remove(requester.getUniqueId());
            return;
        }

        teleportRequests.remove(requester.getUniqueId());
        requestExpiry.remove(requester.getUniqueId());

        requester.teleport(target.getLocation());
        requester.sendMessage(plugin.msg("tpa.accepted-requester"));
        target.sendMessage(plugin.msg("tpa.accepted-target", Map.of("player", requester.getName())));
    }

    public void denyRequest(Player target) {
        Player requester = getRequester(target);
        if (requester == null) return;

        teleportRequests.remove(requester.getUniqueId());
        requestExpiry.remove(requester.getUniqueId());

        requester.sendMessage(plugin.msg("tpa.denied-requester"));
        target.sendMessage(plugin.msg("tpa.denied-target", Map.of("player", requester.getName())));
    }

    public boolean hasActiveRequest(UUID requesterId) {
        return teleportRequests.containsKey(requesterId) && isRequestValid(requesterId);
    }

    private boolean isRequestValid(UUID requesterId) {
        if (!requestExpiry.containsKey(requesterId)) return false;
        long expiry = requestExpiry.get(requesterId);
        // An expiry equal to the current time already counts as expired, matching the <= test in
        // the cleanup task.
        if (System.currentTimeMillis() >= expiry) {
            teleportRequests.remove(requesterId);
            requestExpiry.remove(requesterId);
            return false;
        }
        return true;
    }

    private void startCleanupTask() {
        // runTaskTimer runs on the main server thread, first after 20 ticks and then every 20
        // ticks. Expired keys are dropped from requestExpiry, and their teleportRequests entries
        // are removed in the same pass.
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            long now = System.currentTimeMillis();
            requestExpiry.entrySet().removeIf(entry -> {
                if (entry.getValue() <= now) {
                    teleportRequests.remove(entry.getKey());
                    return true;
                }
                return false;
            });
        }, 20L, 20L);
    }
}
