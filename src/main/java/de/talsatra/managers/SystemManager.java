/*
 * Stores on/off flags for seven named systems (home, rtp, spawn, tpa, economy, sell, bounty) in
 * systems.yml and mirrors them in a map. Loading fills the map from the file, uses true for any
 * missing flag, and writes the result back. toggleSystem flips a flag and saves immediately.
 */
package de.talsatra.managers;

import de.talsatra.TalsaTra;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SystemManager {

    private final TalsaTra plugin;
    private final File systemFile;
    private FileConfiguration systemConfig;
    private final Map<String, Boolean> systems;

    public SystemManager(TalsaTra plugin) {
        this.plugin = plugin;
        this.systemFile = new File(plugin.getDataFolder(), "systems.yml");
        this.systems = new HashMap<>();
        loadSystems();
    }

    private void loadSystems() {
        if (!systemFile.exists()) {
            try {
                systemFile.getParentFile().mkdirs();
                systemFile.createNewFile();
                
                // A new file gets every flag set to true and is saved before the common load path
                // reads it back.
                systemConfig = new YamlConfiguration();
                // Default all systems to enabled
                systemConfig.set("home", true);
                systemConfig.set("rtp", true);
                systemConfig.set("spawn", true);
                systemConfig.set("tpa", true);
                systemConfig.set("economy", true);
                systemConfig.set("sell", true);
                systemConfig.set("bounty", true);
                systemConfig.save(systemFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        systemConfig = YamlConfiguration.loadConfiguration(systemFile);
        
        // Only these seven keys enter the map; other keys in the file stay in systemConfig and are
        // written back unchanged by saveSystems.
        systems.put("home", systemConfig.getBoolean("home", true));
        systems.put("rtp", systemConfig.getBoolean("rtp", true));
        systems.put("spawn", systemConfig.getBoolean("spawn", true));
        systems.put("tpa", systemConfig.getBoolean("tpa", true));
        systems.put("economy", systemConfig.getBoolean("economy", true));
        systems.put("sell", systemConfig.getBoolean("sell", true));
        systems.put("bounty", systemConfig.getBoolean("bounty", true));
        
        // Save so that missing systems get their defaults written
        saveSystems();
    }

    public void saveSystems() {
        for (Map.Entry<String, Boolean> entry : systems.entrySet()) {
            systemConfig.set(entry.getKey(), entry.getValue());
        }
        try {
            systemConfig.save(systemFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isSystemEnabled(String system) {
        // The name is lowercased before lookup, and a name not in the map counts as enabled.
        return systems.getOrDefault(system.toLowerCase(), true);
    }

    public void toggleSystem(String system) {
        String systemLower = system.toLowerCase();
        // Toggling an unknown name starts from true, so it is stored as false and written to the
        // file, e.g. toggleSystem("Warp") adds warp: false.
        boolean current = systems.getOrDefault(systemLower, true);
        systems.put(systemLower, !current);
        saveSystems();
    }

    public Map<String, Boolean> getAllSystems() {
        return new HashMap<>(systems);
    }
}
