package de.talsatra.commands;

import de.talsatra.TalsaTra;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TPSCommand implements CommandExecutor {
    
    private final TalsaTra plugin;
    
    public TPSCommand(TalsaTra plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.msg("general.player-only"));
            return true;
        }
        
        Player player = (Player) sender;
        // Used when the reflective lookup fails. It reports 20.0, which is full speed, so an
        // unavailable reading looks the same as a healthy server.
        double[] tps = {20.0}; // Fallback f\u00fcr Kompatibilit\u00e4t
        try {
            // Versuche getTicksPerSecond() per Reflection zu verwenden
            Object server = Bukkit.getServer();
            // Looked up by name at runtime, so the class compiles and runs on servers whose API
            // lacks this method. Any exception, including a failed cast to double[], falls through
            // to 20.0.
            Method getTPSMethod = server.getClass().getMethod("getTicksPerSecond");
            tps = (double[]) getTPSMethod.invoke(server);
        } catch (Exception e) {
            // Wenn nicht verf\u00fcgbar, verwende Fallback
            tps = new double[]{20.0};
        }
        
        // All figures are in whole MiB, truncated by integer division. "Used" is allocated heap
        // minus its free part, and "max" is the heap ceiling.
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory() / 1024 / 1024;
        long freeMemory = runtime.freeMemory() / 1024 / 1024;
        long usedMemory = (runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024;
        
        int onlinePlayers = Bukkit.getOnlinePlayers().size();
        // The shown player count subtracts vanished players, which are reported on a separate line
        // only when there are any.
        int vanishedPlayers = plugin.getVanishManager().getVanishedPlayers().size();
        int visiblePlayers = onlinePlayers - vanishedPlayers;
        
        long uptime = ManagementFactory.getRuntimeMXBean().getUptime();
        long uptimeSeconds = uptime / 1000;
        // Example: 90061 s is 1 day, 1 h, 1 min and 1 s.
        long uptimeDays = uptimeSeconds / 86400;
        long uptimeHours = (uptimeSeconds % 86400) / 3600;
        long uptimeMinutes = (uptimeSeconds % 3600) / 60;
        long uptimeSecs = uptimeSeconds % 60;
        
            // Only the first element of the returned array is shown.
            double tpsValue = tps[0];
            
            // Zeile 1: TPS mit farblicher Bewertung
            String tpsColor = "\u00A7a";
            // These checks run from mild to severe, and each later match overwrites the colour.
            // Example: 12.0 passes the first two checks, so the <15 colour stays.
            if (tpsValue < 18.0) tpsColor = "\u00A7e";
            if (tpsValue < 15.0) tpsColor = "\u00A76";
            if (tpsValue < 10.0) tpsColor = "\u00A7c";
            
            // Zeile 4: Serverspeicher
            double memoryUsagePercent = (usedMemory / (double) maxMemory) * 100;
            // Same overwrite pattern as the TPS colour. Example: 3072 of 4096 MiB is 75%, which
            // gives the >60 colour.
            String memoryColor = "\u00A7a";
            if (memoryUsagePercent > 60) memoryColor = "\u00A7e";
            if (memoryUsagePercent > 80) memoryColor = "\u00A7c";
            
            // Formatiere Werte f\u00fcr Message Keys
            String tpsFormatted = tpsColor + String.format("%.2f", tpsValue);
            
            // Percentage of the heap ceiling that is free within the currently allocated heap.
            double freeMemoryPercent = (freeMemory / (double) maxMemory) * 100;
            String freeMemoryPercentStr = String.format("%.1f%%", freeMemoryPercent);
            
            sender.sendMessage("");
            sender.sendMessage(plugin.msg("tps.separator"));
            sender.sendMessage(plugin.msg("tps.title"));
            sender.sendMessage(plugin.msg("tps.separator"));
            sender.sendMessage("");
            sender.sendMessage(plugin.msg("tps.tps-line", Map.of("tps", tpsFormatted)));
            sender.sendMessage(plugin.msg("tps.ping", Map.of("ping", String.valueOf(player.getPing()))));
            sender.sendMessage("");
            sender.sendMessage(plugin.msg("tps.players", Map.of("online", String.valueOf(visiblePlayers), "max", String.valueOf(Bukkit.getMaxPlayers()))));
            if (vanishedPlayers > 0) {
                sender.sendMessage(plugin.msg("tps.vanished", Map.of("count", String.valueOf(vanishedPlayers))));
            }
            sender.sendMessage("");
            sender.sendMessage(plugin.msg("tps.ram", Map.of("used_color", memoryColor, "used", String.valueOf(usedMemory), "max", String.valueOf(maxMemory))));
            sender.sendMessage(plugin.msg("tps.ram-free", Map.of("free", String.valueOf(freeMemory), "percent", freeMemoryPercentStr)));
            sender.sendMessage("");
            sender.sendMessage(plugin.msg("tps.uptime", Map.of("days", String.valueOf(uptimeDays), "hours", String.valueOf(uptimeHours), "minutes", String.valueOf(uptimeMinutes), "seconds", String.valueOf(uptimeSecs))));
            sender.sendMessage("");
            sender.sendMessage(plugin.msg("tps.version", Map.of("version", plugin.getDescription().getVersion())));
            sender.sendMessage(plugin.msg("tps.bukkit", Map.of("bukkit", Bukkit.getBukkitVersion())));
            sender.sendMessage("");
            sender.sendMessage(plugin.msg("tps.separator"));
            sender.sendMessage("");
        
        return true;
    }
}
