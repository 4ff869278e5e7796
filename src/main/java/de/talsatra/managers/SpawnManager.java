/*
 * Holds at most one spawn location. It is read from spawn-config.yml in the constructor and
 * written back only by saveSpawn, so setSpawn and deleteSpawn change memory alone until then.
 * Locations go in and out as clones, and isInSpawnArea checks other locations against the stored
 * one.
 */
package de.talsatra.managers;

import de.talsatra.TalsaTra;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps the server spawn in spawn-config.yml under "spawn". No spawn is set until /setspawn.
 */
public class SpawnManager {

    private final TalsaTra plugin;
    private final File spawnFile;
    private final FileConfiguration spawnConfig;
    private Location spawn;

    public SpawnManager(TalsaTra plugin) {
        this.plugin = plugin;
        this.spawnFile = new File(plugin.getDataFolder(), "spawn-config.yml");
        this.spawnConfig = YamlConfiguration.loadConfiguration(spawnFile);
        // When the saved world isn't loaded, spawn stays null and hasSpawn reports false, the same
        // as with no entry at all.
        if (spawnConfig.contains("spawn.world")) {
            World world = Bukkit.getWorld(spawnConfig.getString("spawn.world"));
            if (world != null) {
                spawn = new Location(world,
                        spawnConfig.getDouble("spawn.x"),
                        spawnConfig.getDouble("spawn.y"),
                        spawnConfig.getDouble("spawn.z"),
                        (float) spawnConfig.getDouble("spawn.yaw"),
                        (float) spawnConfig.getDouble("spawn.pitch"));
            }
        }
    }

    public void saveSpawn() {
        // Clearing the section first means a deleted spawn leaves the file rather than keeping its
        // old values.
        spawnConfig.set("spawn", null);
        if (spawn != null) {
            spawnConfig.set("spawn.world", spawn.getWorld().getName());
            spawnConfig.set("spawn.x", spawn.getX());
            spawnConfig.set("spawn.y", spawn.getY());
            spawnConfig.set("spawn.z", spawn.getZ());
            spawnConfig.set("spawn.yaw", spawn.getYaw());
            spawnConfig.set("spawn.pitch", spawn.getPitch());
        }
        try {
            spawnConfig.save(spawnFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save spawn-config.yml: " + e.getMessage());
        }
    }

    public void setSpawn(Location location) {
        spawn = location.clone();
    }

    public void deleteSpawn() {
        spawn = null;
    }

    public boolean hasSpawn() {
        return spawn != null;
    }

    public Location getSpawn() {
        // Returns a clone, so callers can't move the stored spawn.
        return spawn == null ? null : spawn.clone();
    }

    /**
     * True when the location lies in the spawn's world within spawn.protection-radius blocks of it.
     */
    public boolean isInSpawnArea(Location location) {
        // Worlds are compared before measuring because Location.distance throws for locations in
        // different worlds. A location without a world counts as outside.
        if (spawn == null || location.getWorld() == null
                || !location.getWorld().getName().equals(spawn.getWorld().getName())) {
            return false;
        }
        // The check is inclusive: with a radius of 50, a point exactly 50 blocks away is inside.
        return location.distance(spawn) <= plugin.getConfigManager().getSpawnProtectionRadius();
    }
}
