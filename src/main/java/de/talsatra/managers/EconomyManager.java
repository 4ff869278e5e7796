/*
 * Keeps money as doubles in balances.yml keyed by UUID string. Every deposit or withdrawal goes
 * through setBalance, which rewrites the whole file before returning. isEnabled only reports the
 * economy switch from the system manager, so callers check it themselves before moving money.
 */
package de.talsatra.managers;

import de.talsatra.TalsaTra;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * The plugin's own balances by player UUID in balances.yml, saved on each change.
 */
public class EconomyManager {

    private final TalsaTra plugin;
    private final File balanceFile;
    private final FileConfiguration balanceConfig;

    public EconomyManager(TalsaTra plugin) {
        this.plugin = plugin;
        this.balanceFile = new File(plugin.getDataFolder(), "balances.yml");
        this.balanceConfig = YamlConfiguration.loadConfiguration(balanceFile);
    }

    public boolean isEnabled() {
        return plugin.getSystemManager().isSystemEnabled("economy");
    }

    /**
     * A player without an entry has 0.0, so a first deposit of 5 leaves 5.0.
     */
    public double getBalance(Player player) {
        return balanceConfig.getDouble(player.getUniqueId().toString(), 0.0);
    }

    public void addMoney(Player player, double amount) {
        setBalance(player, getBalance(player) + amount);
    }

    /**
     * Takes the amount only when the balance covers it; returns whether it was taken.
     */
    public boolean removeMoney(Player player, double amount) {
        // An exact match passes: 100 taken from 100 leaves 0.0, while 100 from a balance of 50
        // returns false and changes nothing.
        if (getBalance(player) < amount) {
            return false;
        }
        setBalance(player, getBalance(player) - amount);
        return true;
    }

    /**
     * The value is set in memory before the save, so a failed write only logs a warning and the
     * new balance still holds while the server runs.
     */
    private void setBalance(Player player, double balance) {
        balanceConfig.set(player.getUniqueId().toString(), balance);
        try {
            balanceConfig.save(balanceFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save balances.yml: " + e.getMessage());
        }
    }

    /**
     * Rounds to two decimals after a dollar sign, so 5.0 shows as $5.00.
     */
    public String formatMoney(double amount) {
        return "$" + String.format("%.2f", amount);
    }
}
