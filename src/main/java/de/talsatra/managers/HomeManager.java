/*
 * Holds each player's named homes in memory, keyed by UUID and then by name in the order they were
 * set. The constructor reads homes.yml once through loadHomes. Changes stay in the map until
 * saveHomes replaces the whole file from it. All lookups go through getHomes, which yields an
 * empty map for a player without homes, so reads return false, zero, null or an empty list.
 */
package de.talsatra.managers;

import de.talsatra.TalsaTra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Keeps the homes of each player by UUID, loaded from homes.yml on enable and written back by
 * saveHomes.
 */
public class HomeManager {

    private final TalsaTra plugin;
    private final File homesFile;
    /**
     * The inner maps are LinkedHashMaps, so getHomeNames returns names in the order they were
     * first set.
     */
    private final Map<UUID, Map<String, Location>> homes = new HashMap<>();

    public HomeManager(TalsaTra plugin) {
        this.plugin = plugin;
        this.homesFile = new File(plugin.getDataFolder(), "homes.yml");
        loadHomes();
    }

    private void loadHomes() {
        FileConfiguration homesConfig = YamlConfiguration.loadConfiguration(homesFile);
        // Each top-level key must parse as a UUID. Each child section under it is one home with
        // world, x, y, z, yaw and pitch.
        for (String uuidKey : homesConfig.getKeys(false)) {
            ConfigurationSection playerSection = homesConfig.getConfigurationSection(uuidKey);
            if (playerSection == null) continue;
            Map<String, Location> playerHomes = new LinkedHashMap<>();
            for (String name : playerSection.getKeys(false)) {
                World world = Bukkit.getWorld(playerSection.getString(name + ".world", ""));
                // Homes in a world that is no longer loaded are skipped.
                if (world == null) {
                    plugin.getLogger().warning("Welt für Home " + name + " nicht gefunden");
                    // A skipped home never enters the map, so the next saveHomes leaves it out of
                    // the file.
                    continue;
                }
                playerHomes.put(name, new Location(world,
                        playerSection.getDouble(name + ".x"),
                        playerSection.getDouble(name + ".y"),
                        playerSection.getDouble(name + ".z"),
                        (float) playerSection.getDouble(name + ".yaw"),
                        (float) playerSection.getDouble(name + ".pitch")));
            }
            homes.put(UUID.fromString(uuidKey), playerHomes);
        }
    }

    public void saveHomes() {
        // Starting from an empty configuration means the file holds exactly the map, so a home
        // deleted before stop is gone after the next start.
        FileConfiguration homesConfig = new YamlConfiguration();
        for (Map.Entry<UUID, Map<String, Location>> playerHomes : homes.entrySet()) {
            for (Map.Entry<String, Location> home : playerHomes.getValue().entrySet()) {
                String path = playerHomes.getKey() + "." + home.getKey();
                Location location = home.getValue();
                // Each home is stored under <uuid>.<name>, with the world kept by name and looked
                // up again through Bukkit.getWorld on load.
                homesConfig.set(path + ".world", location.getWorld().getName());
                homesConfig.set(path + ".x", location.getX());
                homesConfig.set(path + ".y", location.getY());
                homesConfig.set(path + ".z", location.getZ());
                homesConfig.set(path + ".yaw", location.getYaw());
                homesConfig.set(path + ".pitch", location.getPitch());
            }
        }
        try {
            homesConfig.save(homesFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save homes.yml: " + e.getMessage());
        }
    }

    public void setHome(Player player, String name, Location location) {
        // Clones the location so later changes to the caller's object don't move the stored home;
        // setting an existing name overwrites it.
        homes.computeIfAbsent(player.getUniqueId(), uuid -> new LinkedHashMap<>()).put(name, location.clone());
    }

    public void deleteHome(Player player, String name) {
        getHomes(player).remove(name);
    }

    public boolean hasHome(Player player, String name) {
        return getHomes(player).containsKey(name);
    }

    public Location getHome(Player player, String name) {
        return getHomes(player).get(name);
    }

    public int getHomeCount(Player player) {
        return getHomes(player).size();
    }

    public List<String> getHomeNames(Player player) {
        return new ArrayList<>(getHomes(player).keySet());
    }

    private Map<String, Location> getHomes(Player player) {
        // The default map is new on each call and is never put into homes, so deleteHome for a
        // player without homes changes nothing.
        return homes.getOrDefault(player.getUniqueId(), new LinkedHashMap<>());
    }
}
