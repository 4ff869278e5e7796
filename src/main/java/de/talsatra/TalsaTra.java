/*
 * Bootstraps the plugin. onEnable copies a default spawn-config.yml if none exists, builds the
 * managers, and wires command executors and event listeners to them; onDisable writes homes and
 * spawn to disk. Other parts reach shared state through the static instance or the plugin
 * reference passed to their constructors, using the getters and the msg helpers, which route text
 * through the LanguageManager. Order matters: config is loaded before the other managers are
 * built, and managers exist before the commands and listeners that use them. The two GUI listeners
 * are created during command registration and are only registered for events afterwards.
 */
package de.talsatra;

import de.talsatra.commands.AdminCommand;
import de.talsatra.commands.BountyCommand;
import de.talsatra.commands.DeleteSpawnCommand;
import de.talsatra.commands.EndPortalCommand;
import de.talsatra.commands.FoodCommand;
import de.talsatra.commands.HealthCommand;
import de.talsatra.commands.HomeCommand;
import de.talsatra.commands.HomeGUICommand;
import de.talsatra.commands.NoobProtectionCommand;
import de.talsatra.commands.PlaytimeCommand;
import de.talsatra.commands.RTPCommand;
import de.talsatra.commands.SellCommand;
import de.talsatra.commands.SetSpawnCommand;
import de.talsatra.commands.SpawnCommand;
import de.talsatra.commands.TPACommand;
import de.talsatra.commands.TPAcceptCommand;
import de.talsatra.commands.TPDenyCommand;
import de.talsatra.commands.TPSCommand;
import de.talsatra.commands.VanishCommand;
import de.talsatra.listeners.AdminGUIListener;
import de.talsatra.listeners.BanKickListener;
import de.talsatra.listeners.BountyGUIListener;
import de.talsatra.listeners.BountyKillListener;
import de.talsatra.listeners.CombatListener;
import de.talsatra.listeners.EndGatewayBreakListener;
import de.talsatra.listeners.EndGatewayRTPListener;
import de.talsatra.listeners.FirstJoinListener;
import de.talsatra.listeners.HomeGUIListener;
import de.talsatra.listeners.ItemTooltipListener;
import de.talsatra.listeners.NetherPortalRTPListener;
import de.talsatra.listeners.PlayerEventListener;
import de.talsatra.listeners.PortalTeleportListener;
import de.talsatra.listeners.SellGUIListener;
import de.talsatra.listeners.SpawnProtectionListener;
import de.talsatra.listeners.SpawnWorldRestrictionListener;
import de.talsatra.listeners.VanishListener;
import de.talsatra.managers.BountyManager;
import de.talsatra.managers.CombatManager;
import de.talsatra.managers.ConfigManager;
import de.talsatra.managers.CooldownManager;
import de.talsatra.managers.EconomyManager;
import de.talsatra.managers.HomeManager;
import de.talsatra.managers.LanguageManager;
import de.talsatra.managers.NetherPortalRTPManager;
import de.talsatra.managers.NoobProtectionManager;
import de.talsatra.managers.SellManager;
import de.talsatra.managers.SpawnManager;
import de.talsatra.managers.SystemManager;
import de.talsatra.managers.TPAManager;
import de.talsatra.managers.UpdateChecker;
import de.talsatra.managers.VanishManager;
import de.talsatra.placeholders.BountyPlaceholder;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class TalsaTra extends JavaPlugin {
    /**
     * Set at the very start of onEnable and never cleared here; it stays null until then.
     */
    private static TalsaTra instance;
    private HomeManager homeManager;
    private SpawnManager spawnManager;
    private ConfigManager configManager;
    private SystemManager systemManager;
    private CooldownManager cooldownManager;
    private TPAManager tpaManager;
    private LanguageManager languageManager;
    private CombatManager combatManager;
    private EconomyManager economyManager;
    private SellManager sellManager;
    private NoobProtectionManager noobProtectionManager;
    private NetherPortalRTPManager netherPortalRTPManager;
    private VanishManager vanishManager;
    private RTPCommand rtpCommand;
    /**
     * Created in registerCommands and shared three ways: the homegui command receives it,
     * HomeCommand opens its GUI through getHomeGUIListener when called without arguments, and
     * registerListeners registers this same object for events.
     */
    private HomeGUIListener homeGUIListener;
    private BountyManager bountyManager;
    /**
     * Created in registerCommands and registered for events later in registerListeners, so those
     * two calls must keep their order.
     */
    private BountyGUIListener bountyGUIListener;
    private UpdateChecker updateChecker;

    @Override
    public void onEnable() {
        // Assigned before anything else, so getInstance already returns this plugin while the
        // managers below are constructed.
        instance = this;

        // Create config file first
        try {
            if (!getDataFolder().exists()) {
                getDataFolder().mkdirs();
            }
            // saveResource with replace set to false copies the bundled file only when none
            // exists, so edits made on the server survive restarts; the mkdirs above makes sure
            // the target folder is there first.
            if (!new File(getDataFolder(), "spawn-config.yml").exists()) {
                saveResource("spawn-config.yml", false);
            }
        } catch (Exception e) {
            // A failure here only logs a warning; startup goes on and the managers are still
            // built.
            getLogger().warning("Could not save spawn-config.yml: " + e.getMessage());
        }

        // ConfigManager is built and loaded before any other manager, so configuration is already
        // read when they are constructed.
        configManager = new ConfigManager(this);
        configManager.loadConfig();
        
        languageManager = new LanguageManager(this);
        
        // CooldownManager and VanishManager are built without a plugin reference; every other
        // manager receives this plugin.
        cooldownManager = new CooldownManager();
        homeManager = new HomeManager(this);
        spawnManager = new SpawnManager(this);
        systemManager = new SystemManager(this);
        tpaManager = new TPAManager(this);
        combatManager = new CombatManager(this);
        economyManager = new EconomyManager(this);
        sellManager = new SellManager(this);
        noobProtectionManager = new NoobProtectionManager(this);
        netherPortalRTPManager = new NetherPortalRTPManager(this);
        bountyManager = new BountyManager(this);
        vanishManager = new VanishManager();
        // The update check is started as soon as its checker exists, before commands and listeners
        // are registered.
        updateChecker = new UpdateChecker(this);
        
        // Check for updates
        updateChecker.checkForUpdates();
        
        // Commands must come before listeners: registerCommands creates homeGUIListener and
        // bountyGUIListener, which registerListeners then registers. Reversing these calls would
        // hand null listeners to registerEvents.
        registerCommands();
        registerListeners();
        
        getLogger().info("TalsaTra v" + getDescription().getVersion() + " has been enabled!");
        // Reports the language in effect at startup; reloadPluginConfig can change it later.
        getLogger().info("Active language: " + languageManager.getCurrentLanguage() + " (set language in plugins/TalsaTra/config.yml)");
        getLogger().info("For updates, visit: https://modrinth.com/plugin/talsatra");
    }

    @Override
    public void onDisable() {
        // Only homes and spawn are written on shutdown; this method saves nothing for the other
        // managers.
        homeManager.saveHomes();
        spawnManager.saveSpawn();
        getLogger().info("TalsaTra has been disabled!");
    }

    /**
     * Each name passed to getCommand must be declared in the plugin's plugin.yml, because Bukkit
     * returns null for an unknown command and the chained setExecutor call would then throw.
     */
    private void registerCommands() {
        // Executor and tab completer are two separate HomeCommand objects; HomeCommand holds only
        // the plugin reference, so both behave the same.
        getCommand("home").setExecutor(new HomeCommand(this));
        getCommand("home").setTabCompleter(new HomeCommand(this));
        homeGUIListener = new HomeGUIListener(this);
        getCommand("homegui").setExecutor(new HomeGUICommand(this, homeGUIListener));
        // Kept in a field so that getRTPCommand returns the very executor that handles /rtp.
        rtpCommand = new RTPCommand(this);
        getCommand("rtp").setExecutor(rtpCommand);
        getCommand("spawn").setExecutor(new SpawnCommand(this));
        getCommand("setspawn").setExecutor(new SetSpawnCommand(this));
        getCommand("deletespawn").setExecutor(new DeleteSpawnCommand(this));
        getCommand("smpadmin").setExecutor(new AdminCommand(this));
        getCommand("tpa").setExecutor(new TPACommand(this));
        getCommand("tpa").setTabCompleter(new TPACommand(this));
        getCommand("tpaccept").setExecutor(new TPAcceptCommand(this));
        getCommand("tpdeny").setExecutor(new TPDenyCommand(this));
        getCommand("sell").setExecutor(new SellCommand(this));
        getCommand("endportal").setExecutor(new EndPortalCommand(this));
        bountyGUIListener = new BountyGUIListener(this);
        getCommand("bounty").setExecutor(new BountyCommand(this));
        getCommand("bounty").setTabCompleter(new BountyCommand(this));
        getCommand("health").setExecutor(new HealthCommand(this));
        getCommand("food").setExecutor(new FoodCommand(this));
        getCommand("vanish").setExecutor(new VanishCommand(this));
        getCommand("tps").setExecutor(new TPSCommand(this));
        // Here one instance serves as both executor and tab completer, unlike home, tpa and bounty
        // above.
        NoobProtectionCommand noobProtectionCommand = new NoobProtectionCommand(this);
        getCommand("noobschutz").setExecutor(noobProtectionCommand);
        getCommand("noobschutz").setTabCompleter(noobProtectionCommand);
        PlaytimeCommand playtimeCommand = new PlaytimeCommand(this);
        getCommand("playtime").setExecutor(playtimeCommand);
        getCommand("playtime").setTabCompleter(playtimeCommand);
    }

    /**
     * Every listener is registered with this plugin as owner, so Bukkit drops them all when the
     * plugin is disabled.
     */
    private void registerListeners() {
        getServer().getPluginManager().registerEvents(new SpawnProtectionListener(this), this);
        getServer().getPluginManager().registerEvents(new BanKickListener(this), this);
        getServer().getPluginManager().registerEvents(new AdminGUIListener(this), this);
        getServer().getPluginManager().registerEvents(new CombatListener(this), this);
        getServer().getPluginManager().registerEvents(new FirstJoinListener(this), this);
        getServer().getPluginManager().registerEvents(new PortalTeleportListener(this), this);
        getServer().getPluginManager().registerEvents(new SellGUIListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerEventListener(this), this);
        getServer().getPluginManager().registerEvents(new ItemTooltipListener(this), this);
        getServer().getPluginManager().registerEvents(new NetherPortalRTPListener(this), this);
        getServer().getPluginManager().registerEvents(new EndGatewayRTPListener(this), this);
        getServer().getPluginManager().registerEvents(new EndGatewayBreakListener(this), this);
        getServer().getPluginManager().registerEvents(new SpawnWorldRestrictionListener(this), this);
        getServer().getPluginManager().registerEvents(new VanishListener(this), this);
        // Register HomeGUIListener so it can handle inventory clicks
        getServer().getPluginManager().registerEvents(homeGUIListener, this);
        getServer().getPluginManager().registerEvents(bountyGUIListener, this);
        getServer().getPluginManager().registerEvents(new BountyKillListener(this), this);
        // BountyPlaceholder is only instantiated when the PlaceholderAPI plugin is loaded, so
        // servers without it skip placeholder registration entirely.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new BountyPlaceholder(this).register();
        }
    }

    /**
     * Returns null if called before onEnable has run.
     */
    public static TalsaTra getInstance() {
        return instance;
    }

    public HomeManager getHomeManager() {
        return homeManager;
    }

    public SpawnManager getSpawnManager() {
        return spawnManager;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public SystemManager getSystemManager() {
        return systemManager;
    }

    public CooldownManager getCooldownManager() {
        return cooldownManager;
    }

    public TPAManager getTPAManager() {
        return tpaManager;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public CombatManager getCombatManager() {
        return combatManager;
    }

    public EconomyManager getEconomyManager() {
        return economyManager;
    }

    public SellManager getSellManager() {
        return sellManager;
    }

    public NoobProtectionManager getNoobProtectionManager() {
        return noobProtectionManager;
    }

    public NetherPortalRTPManager getNetherPortalRTPManager() {
        return netherPortalRTPManager;
    }

    public VanishManager getVanishManager() {
        return vanishManager;
    }

    public RTPCommand getRTPCommand() {
        return rtpCommand;
    }

    public HomeGUIListener getHomeGUIListener() {
        return homeGUIListener;
    }

    public BountyManager getBountyManager() {
        return bountyManager;
    }

    public BountyGUIListener getBountyGUIListener() {
        return bountyGUIListener;
    }

    public UpdateChecker getUpdateChecker() {
        return updateChecker;
    }

    /**
     * Helper method to get a message from the language file
     */
    public String msg(String key) {
        return languageManager.getMessage(key);
    }

    /**
     * Helper method to get a message with placeholders
     */
    public String msg(String key, Map<String, String> placeholders) {
        return languageManager.getMessage(key, placeholders);
    }

    /**
     * Helper method to get a message with a single placeholder
     */
    public String msg(String key, String placeholder, String value) {
        // Wraps the single pair in an immutable one-entry map, so msg("home.set", "name", "base")
        // gives the same text as msg("home.set", Map.of("name", "base")).
        return languageManager.getMessage(key, Collections.singletonMap(placeholder, value));
    }

    /**
     * Reloads only the config and then the language files, in that order; the managers built in
     * onEnable are kept, not rebuilt. The /smpadmin reload subcommand calls this.
     */
    public void reloadPluginConfig() {
        configManager.reloadConfig();
        languageManager.reloadLanguages();
    }
}
