// Stand-in for Bukkit's JavaPlugin (only the members this plug-in calls).
package org.bukkit.plugin.java;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.logging.*;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin {
    private static Object[] next;
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;

    /**
     * Without prepare first, the fields stay null; Bukkit's constructor throws
     * IllegalStateException unless its plug-in class loader loaded the class.
     */
    protected JavaPlugin() {
        Object[] n = next;
        next = null;
        if (n != null) {
            server = (Server) n[0];
            description = (PluginDescriptionFile) n[1];
            dataFolder = (File) n[2];
            // Records reach only the handler from prepare, with no bracketed plug-in name before
            // them as Bukkit's PluginLogger adds.
            logger = new Logger(description.getName(), null) { };
            logger.setUseParentHandlers(false);
            logger.addHandler((Handler) n[3]);
        }
    }

    /** Stand-in: the server calls this right before it creates the plug-in's main class. */
    public static void prepare(Server server, PluginDescriptionFile description, File dataFolder, Handler log) {
        next = new Object[] {server, description, dataFolder, log};
    }

    /** Stand-in: the server marks the plug-in enabled before onEnable and disabled after onDisable. */
    public final void setEnabled(boolean enabled) { this.enabled = enabled; }

    @Override public void onLoad() { }
    @Override public void onEnable() { }
    @Override public void onDisable() { }
    @Override public final Server getServer() { return server; }
    @Override public final PluginDescriptionFile getDescription() { return description; }
    @Override public final File getDataFolder() { return dataFolder; }
    @Override public Logger getLogger() { return logger; }
    @Override public final String getName() { return description.getName(); }
    @Override public final boolean isEnabled() { return enabled; }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    @Override
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        // As Bukkit does, the jar's config.yml stands behind the file as its defaults.
        try (InputStream in = getResource("config.yml")) {
            if (in != null) config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in, "UTF-8")));
        } catch (IOException e) {
            logger.warning("The stand-in could not read the jar's config.yml: " + e);
        }
    }

    @Override
    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false);
    }

    @Override
    public void saveResource(String path, boolean replace) {
        InputStream in = getResource(path.replace('\\', '/'));
        if (in == null) throw new IllegalArgumentException("No resource " + path + " in the plug-in's jar");
        File out = new File(dataFolder, path);
        try (in) {
            // Returns quietly, where Bukkit logs a warning that the file already exists.
            if (out.exists() && !replace) return;
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.severe("The stand-in could not write " + out + ": " + e);
        }
    }

    @Override
    public InputStream getResource(String path) {
        try {
            URLConnection c = getClass().getClassLoader().getResource(path).openConnection();
            c.setUseCaches(false);
            return c.getInputStream();
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Bukkit also lowercases the name and tries the plug-in-prefixed form; this stub does neither.
     */
    public PluginCommand getCommand(String name) {
        PluginCommand c = server.getPluginCommand(name);
        return c != null && c.getPlugin() == this ? c : null;
    }
}
