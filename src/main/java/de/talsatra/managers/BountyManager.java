/*
 * Keeps player bounties as a UUID-to-amount map in memory, mirrored in bounties.yml in the plugin
 * data folder. The constructor loads the file once, and each change through setBounty, addBounty
 * or removeBounty writes the map back into the YAML and saves it straight away. Amounts at or
 * below zero are not stored: setBounty turns them into a removal, which also clears the key from
 * the YAML. Reads come only from the map, and getAllBounties hands out a copy of it.
 */
package de.talsatra.managers;

import de.talsatra.TalsaTra;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class BountyManager {
    
    private final TalsaTra plugin;
    private final File bountyFile;
    private FileConfiguration bountyConfig;
    /**
     * Holds the live amounts; saveBounties copies each entry into bountyConfig, so a key dropped
     * here must also be cleared from the config, as removeBounty does.
     */
    private final Map<UUID, Double> bounties;
    
    public BountyManager(TalsaTra plugin) {
        this.plugin = plugin;
        this.bountyFile = new File(plugin.getDataFolder(), "bounties.yml");
        this.bounties = new HashMap<>();
        loadBounties();
    }
    
    private void loadBounties() {
        // A missing file is created and saved empty so the load below always reads an existing
        // file.
        if (!bountyFile.exists()) {
            try {
                bountyFile.getParentFile().mkdirs();
                bountyFile.createNewFile();
                bountyConfig = new YamlConfiguration();
                bountyConfig.save(bountyFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        bountyConfig = YamlConfiguration.loadConfiguration(bountyFile);
        
        // Lade alle Bounties
        for (String key : bountyConfig.getKeys(false)) {
            // Each top-level key must parse as a UUID; a malformed key is logged and skipped
            // without stopping the load.
            try {
                UUID uuid = UUID.fromString(key);
                double amount = bountyConfig.getDouble(key);
                bounties.put(uuid, amount);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Invalid UUID in bounties.yml: " + key);
            }
        }
    }
    
    public void saveBounties() {
        // Writes only entries present in the map; keys absent from the map keep whatever the
        // config already holds.
        for (Map.Entry<UUID, Double> entry : bounties.entrySet()) {
            bountyConfig.set(entry.getKey().toString(), entry.getValue());
        }
        try {
            bountyConfig.save(bountyFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public void setBounty(UUID playerUUID, double amount) {
        if (amount <= 0) {
            removeBounty(playerUUID);
            return;
        }
        bounties.put(playerUUID, amount);
        saveBounties();
    }
    
    public void addBounty(UUID playerUUID, double amount) {
        // Example: an existing 50.0 plus 25.0 stores 75.0; a negative amount that brings the total
        // to zero or below removes the bounty instead.
        double current = bounties.getOrDefault(playerUUID, 0.0);
        setBounty(playerUUID, current + amount);
    }
    
    public void removeBounty(UUID playerUUID) {
        bounties.remove(playerUUID);
        bountyConfig.set(playerUUID.toString(), null);
        saveBounties();
    }
    
    public double getBounty(UUID playerUUID) {
        return bounties.getOrDefault(playerUUID, 0.0);
    }
    
    public boolean hasBounty(UUID playerUUID) {
        return bounties.containsKey(playerUUID) && bounties.get(playerUUID) > 0;
    }
    
    public Map<UUID, Double> getAllBounties() {
        return new HashMap<>(bounties);
    }
    
    public List<Map.Entry<UUID, Double>> getTopBounties(int limit) {
        // Sorted highest first: amounts 10, 40 and 25 with limit 2 give 40 then 25; toList returns
        // an unmodifiable list.
        return bounties.entrySet().stream()
                .sorted((a, b) -> Double.compare(b.getValue(), a.getValue()))
                .limit(limit)
                .toList();
    }
    
    /**
     * Tries the online player first, then the offline lookup, which can return null for a player
     * the server has never seen.
     */
    public String getPlayerName(UUID uuid) {
        Player player = Bukkit.getPlayer(uuid);
        if (player != null) {
            return player.getName();
        }
        return Bukkit.getOfflinePlayer(uuid).getName();
    }
}
