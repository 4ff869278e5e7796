// Stand-in for Bukkit's Plugin (only the members this plug-in calls).
package org.bukkit.plugin;

import java.io.*;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Unlike Bukkit's Plugin, this stub does not extend TabExecutor.
 */
public interface Plugin {
    PluginDescriptionFile getDescription();
    File getDataFolder();
    Logger getLogger();
    Server getServer();
    String getName();
    boolean isEnabled();
    FileConfiguration getConfig();
    void saveDefaultConfig();
    void reloadConfig();
    void saveResource(String path, boolean replace);
    InputStream getResource(String path);
    void onLoad();
    void onEnable();
    void onDisable();
}
