/*
 * Tracks vanished players as a set of UUIDs; adding twice or removing an absent UUID has no
 * effect.
 */
package de.talsatra.managers;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The UUIDs of the players who are vanished, in memory only.
 */
public class VanishManager {

    private final Set<UUID> vanishedPlayers = new HashSet<>();

    /**
     * Returns the live set, so changes made through it change who counts as vanished.
     */
    public Set<UUID> getVanishedPlayers() {
        return vanishedPlayers;
    }

    public boolean isVanished(UUID uuid) {
        return vanishedPlayers.contains(uuid);
    }

    public void addVanishedPlayer(UUID uuid) {
        vanishedPlayers.add(uuid);
    }

    public void removeVanishedPlayer(UUID uuid) {
        vanishedPlayers.remove(uuid);
    }
}
