/*
 * Loads config.yml through the plugin's own config, then merges in any keys found in the
 * config.yml bundled in the jar but absent from the file, saving only when something was added, so
 * existing values stay. reloadConfig repeats the merge on the freshly reloaded config. The getters
 * read fixed paths with hardcoded fallbacks. loadConfig must run before any getter, since config
 * is null until then, and configFile is set only there, so a save triggered from reloadConfig
 * relies on loadConfig having run first.
 */
package de.talsatra.managers;

import de.talsatra.TalsaTra;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {
    
    private final TalsaTra plugin;
    private FileConfiguration config;
    private File configFile;
    
    public ConfigManager(TalsaTra plugin) {
        this.plugin = plugin;
    }
    
    public void loadConfig() {
        // saveDefaultConfig writes the bundled file only when none exists, so a present file is
        // left as it is.
        plugin.saveDefaultConfig();
        config = plugin.getConfig();
        configFile = new File(plugin.getDataFolder(), "config.yml");
        
        // Config mit fehlenden Einträgen aktualisieren
        updateConfigWithDefaults();
    }
    
    public void reloadConfig() {
        plugin.reloadConfig();
        config = plugin.getConfig();
        updateConfigWithDefaults();
    }
    
    private void updateConfigWithDefaults() {
        // Lade Default-Config aus JAR
        try (InputStream defaultConfigStream = plugin.getResource("config.yml")) {
            if (defaultConfigStream == null) return;
            
            YamlConfiguration defaultConfig = 
                YamlConfiguration.loadConfiguration(
                    new InputStreamReader(defaultConfigStream, StandardCharsets.UTF_8));
            
            // Rekursiv alle Einträge prüfen und fehlende hinzufügen
            boolean changed = addMissingKeys(defaultConfig, config, null);
            
            // Speichern wenn Änderungen vorgenommen wurden
            if (changed) {
                // Writes the whole merged in-memory config back over the file.
                config.save(configFile);
                plugin.getLogger().info("§aConfig.yml wurde mit neuen Standard-Einträgen aktualisiert!");
                plugin.getLogger().info("§7Deine Konfigurationen wurden bewahrt.");
            }
            
        } catch (IOException | ClassCastException e) {
            plugin.getLogger().warning("Fehler beim Aktualisieren der config.yml: " + e.getMessage());
        }
    }
    
    /**
     * Walks the default keys one level at a time, recursing into sections; path only builds the
     * dotted name handed to the next level. Returns true if any key was added at this level or
     * below. Example: the defaults hold rtp.radius and rtp.cooldown, the file only rtp.radius; rtp
     * exists, so the recursion adds rtp.cooldown and true comes back.
     */
    private boolean addMissingKeys(ConfigurationSection defaultSection, 
                                  ConfigurationSection currentSection, 
                                  String path) {
        boolean changed = false;
        
        for (String key : defaultSection.getKeys(false)) {
            String fullPath = path == null ? key : path + "." + key;
            
            if (defaultSection.isConfigurationSection(key)) {
                // Unterabschnitt - rekursiv prüfen
                if (!currentSection.contains(key, true)) {
                    currentSection.createSection(key);
                    changed = true;
                }
                
                ConfigurationSection defaultSubSection = 
                    defaultSection.getConfigurationSection(key);
                // Returns null when the key holds a plain value rather than a section, which the
                // check below handles.
                ConfigurationSection currentSubSection = 
                    currentSection.getConfigurationSection(key);
                
                // Vorhandener Wert ist kein Abschnitt - durch Abschnitt ersetzen
                if (currentSubSection == null) {
                    currentSubSection = currentSection.createSection(key);
                }
                
                if (defaultSubSection != null) {
                    // The recursive call sits left of || so it runs even when changed is already
                    // true; with the operands swapped, short-circuiting would skip the deeper
                    // merge.
                    changed = addMissingKeys(defaultSubSection, currentSubSection, fullPath) || changed;
                }
            } else {
                // Einfacher Wert - nur hinzufügen wenn nicht vorhanden (die Defaults aus dem JAR zählen nicht)
                if (!currentSection.contains(key, true)) {
                    currentSection.set(key, defaultSection.get(key));
                    changed = true;
                }
            }
        }
        
        return changed;
    }
    
    public String getServerName() {
        return config.getString("server-name", "§6§lSMP Server");
    }
    
    public String getBanMessage() {
        return config.getString("messages.ban-message", "§cDu wurdest vom Server gebannt!");
    }
    
    public String getKickMessage() {
        return config.getString("messages.kick-message", "§cDu wurdest vom Server gekickt!");
    }
    
    public String getBanNumber() {
        return config.getString("messages.ban-number", "Ban-ID: #0000");
    }
    
    public String getKickNumber() {
        return config.getString("messages.kick-number", "Kick-ID: #0000");
    }
    
    public int getRTPRadius() {
        return config.getInt("rtp.radius", 5000);
    }
    
    public int getRTPMinY() {
        return config.getInt("rtp.min-y", 60);
    }
    
    public int getRTPMaxY() {
        return config.getInt("rtp.max-y", 200);
    }
    
    public int getRTPMaxAttempts() {
        return config.getInt("rtp.max-attempts", 10);
    }
    
    public int getRTPCooldown() {
        return config.getInt("rtp.cooldown", 300);
    }
    
    public int getMaxHomes() {
        return config.getInt("homes.max-homes", 5);
    }
    
    public boolean usePermissionBasedHomeLimits() {
        return config.getBoolean("homes.use-permission-limits", true);
    }
    
    public int getTPATimeout() {
        return config.getInt("tpa.request-timeout", 60);
    }
    
    public int getTPACooldown() {
        return config.getInt("tpa.cooldown", 10);
    }
    
    public double getSpawnProtectionRadius() {
        return config.getDouble("spawn.protection-radius", 50.0);
    }
    
    public boolean isNoobProtectionEnabled() {
        return config.getBoolean("noob-protection.enabled", true);
    }
    
    public long getNoobProtectionDuration() {
        // Seconds in the file, milliseconds out: the fallback 86400 becomes 86,400,000.
        return config.getLong("noob-protection.duration", 86400) * 1000;
    }
    
    /**
     * Returns the live object, so changes made through it affect every getter and any later save.
     */
    public FileConfiguration getConfig() {
        return config;
    }
}
