/*
 * Registers random-teleport portal spots in end-portals.yml, each under its own top-level key
 * holding world, block coordinates and a radius. The file is loaded in the constructor and saved
 * straight after every change, with a cap of ten entries counted from the file's top-level keys.
 * isRTPPortal first requires an end gateway block at the spot, then tests it against each entry's
 * cube of the stored radius; removal by location needs the exact stored center block. The stick
 * item carries only a display name and lore.
 */
package de.talsatra.managers;

import de.talsatra.TalsaTra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class NetherPortalRTPManager {
    
    private final TalsaTra plugin;
    private final File portalFile;
    private FileConfiguration portalConfig;
    private static final int MAX_PORTALS = 10;
    
    public NetherPortalRTPManager(TalsaTra plugin) {
        this.plugin = plugin;
        this.portalFile = new File(plugin.getDataFolder(), "end-portals.yml");
        loadPortals();
    }
    
    /**
     * Works on an existing file or a freshly created empty one; either way every top-level key
     * counts as a portal.
     */
    private void loadPortals() {
        if (!portalFile.exists()) {
            try {
                portalFile.getParentFile().mkdirs();
                portalFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        portalConfig = YamlConfiguration.loadConfiguration(portalFile);
        
        plugin.getLogger().info("Portale geladen: " + getPortalCount() + " Portal(e) registriert");
    }
    
    /**
     * Replaces the in-memory config with the file's current contents, so hand edits to the file
     * take effect.
     */
    public void reloadPortals() {
        loadPortals();
    }
    
    /**
     * Stores radius 0, which matches only this exact block; at the cap it returns false without
     * writing anything.
     */
    public boolean setPortal(Location location) {
        if (getPortalCount() >= MAX_PORTALS) {
            return false;
        }
        
        String key = nextPortalKey();
        portalConfig.set(key + ".world", location.getWorld().getName());
        portalConfig.set(key + ".x", location.getBlockX());
        portalConfig.set(key + ".y", location.getBlockY());
        portalConfig.set(key + ".z", location.getBlockZ());
        portalConfig.set(key + ".radius", 0);
        
        savePortals();
        return true;
    }
    
    /**
     * Same as setPortal, but any block within radius along each axis of the center counts as the
     * portal.
     */
    public boolean setPortalGroup(Location centerLocation, int radius) {
        if (getPortalCount() >= MAX_PORTALS) {
            return false;
        }
        
        String key = nextPortalKey();
        portalConfig.set(key + ".world", centerLocation.getWorld().getName());
        portalConfig.set(key + ".x", centerLocation.getBlockX());
        portalConfig.set(key + ".y", centerLocation.getBlockY());
        portalConfig.set(key + ".z", centerLocation.getBlockZ());
        portalConfig.set(key + ".radius", radius);
        
        savePortals();
        return true;
    }
    
    /**
     * Starts at the current count and moves up past taken keys. Example: after portal_11 is
     * removed, keys portal_01 and portal_21 remain; the count is 2, portal_21 is taken, so the
     * result is portal_31.
     */
    private String nextPortalKey() {
        // A removed portal leaves a gap, so the count alone can name a portal still in use.
        int number = getPortalCount();
        while (portalConfig.contains("portal_" + number + "1")) {
            number++;
        }
        return "portal_" + number + "1";
    }
    
    /**
     * Only an END_GATEWAY block at the location counts.
     */
    public boolean isEndPortal(Location location) {
        Block block = location.getBlock();
        return block.getType() == Material.END_GATEWAY;
    }
    
    public boolean isRTPPortal(Location location) {
        if (!isEndPortal(location)) {
            return false;
        }
        
        String locWorld = location.getWorld().getName();
        int locX = location.getBlockX();
        int locY = location.getBlockY();
        int locZ = location.getBlockZ();
        
        for (String key : portalConfig.getKeys(false)) {
            String world = portalConfig.getString(key + ".world");
            if (!world.equals(locWorld)) {
                continue;
            }
            
            int x = portalConfig.getInt(key + ".x");
            int y = portalConfig.getInt(key + ".y");
            int z = portalConfig.getInt(key + ".z");
            int radius = portalConfig.getInt(key + ".radius", 0);
            
            int dx = Math.abs(x - locX);
            int dy = Math.abs(y - locY);
            int dz = Math.abs(z - locZ);
            
            // The per-axis test forms a cube: center 100,64,100 with radius 2 matches 102,62,98
            // but not 103,64,100.
            if (dx <= radius && dy <= radius && dz <= radius) {
                return true;
            }
        }
        
        return false;
    }
    
    private void removePortal(String key) {
        portalConfig.set(key, null);
        savePortals();
    }
    
    /**
     * Matches only the stored center block, ignoring radius, and removes at most the first match.
     */
    public void removePortalByLocation(Location location) {
        for (String key : portalConfig.getKeys(false)) {
            String world = portalConfig.getString(key + ".world");
            int x = portalConfig.getInt(key + ".x");
            int y = portalConfig.getInt(key + ".y");
            int z = portalConfig.getInt(key + ".z");
            
            if (world.equals(location.getWorld().getName()) &&
                x == location.getBlockX() &&
                y == location.getBlockY() &&
                z == location.getBlockZ()) {
                removePortal(key);
                return;
            }
        }
    }
    
    /**
     * Counts top-level keys, so any stray top-level key in the file also uses up a slot.
     */
    public int getPortalCount() {
        return portalConfig.getKeys(false).size();
    }
    
    public int getMaxPortals() {
        return MAX_PORTALS;
    }
    
    /**
     * Builds a fresh stick on each call, with a display name and two lore lines.
     */
    public ItemStack createRTPStick() {
        ItemStack stick = new ItemStack(Material.STICK);
        ItemMeta meta = stick.getItemMeta();
        meta.setDisplayName("§b§lEndPortal Stick");
        
        List<String> lore = new ArrayList<>();
        lore.add("§7Klicke auf End-Portal-Frames");
        lore.add("§7um dich zu einem zufälligen Ort zu teleportieren");
        meta.setLore(lore);
        
        stick.setItemMeta(meta);
        return stick;
    }
    
    private void savePortals() {
        try {
            portalConfig.save(portalFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
