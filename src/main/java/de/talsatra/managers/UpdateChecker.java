/*
 * Fetches a version list over HTTP on a Bukkit async task and takes the first version_number in
 * the answer. When that differs from the plugin's own version, it logs a notice. latestVersion
 * stays null until a check succeeds, so isUpdateAvailable is false before then and after a first
 * failed check.
 */
package de.talsatra.managers;

import de.talsatra.TalsaTra;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;

/**
 * Reads the version list at update-checker.url (a JSON array, newest first) off the main thread
 * and keeps the newest version_number for the join notice.
 */
public class UpdateChecker {

    private static final String DEFAULT_URL = "https://api.modrinth.com/v2/project/talsatra/version";
    /**
     * Captures the quoted value after a version_number key. find() stops at the first one in the
     * text, which is the first array entry.
     */
    private static final Pattern VERSION_NUMBER = Pattern.compile("\"version_number\"\\s*:\\s*\"([^\"]+)\"");

    private final TalsaTra plugin;
    /**
     * Volatile because the async task writes it while the main thread reads it for join notices.
     */
    private volatile String latestVersion;

    public UpdateChecker(TalsaTra plugin) {
        this.plugin = plugin;
    }

    public void checkForUpdates() {
        // The URL is read on the calling thread, before the task is scheduled.
        String url = plugin.getConfigManager().getConfig().getString("update-checker.url", DEFAULT_URL);
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                URLConnection connection = URI.create(url).toURL().openConnection();
                // Connecting and reading each give up after 5000 ms, so an unreachable host ends
                // in the warning branch.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestProperty("User-Agent", "TalsaTra/" + getCurrentVersion());
                String body;
                try (InputStream in = connection.getInputStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                // The first entry of the list is the newest version.
                Matcher matcher = VERSION_NUMBER.matcher(body);
                if (!matcher.find()) {
                    throw new IOException("no version_number in the answer");
                }
                latestVersion = matcher.group(1);
                if (isUpdateAvailable()) {
                    plugin.getLogger().info("Eine neue Version ist verfügbar: " + latestVersion
                            + " (installiert: " + getCurrentVersion() + ")");
                }
            } catch (IOException | IllegalArgumentException e) {
                // IllegalArgumentException covers a malformed URL from URI.create or toURL. On any
                // failure, latestVersion keeps whatever value it had.
                plugin.getLogger().warning("Update-Check fehlgeschlagen: " + e.getMessage());
            }
        });
    }

    public boolean isUpdateAvailable() {
        // Any difference counts, e.g. 2.0.0 against an installed 1.0.0 gives true.
        return latestVersion != null && !latestVersion.equals(getCurrentVersion());
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getCurrentVersion() {
        return plugin.getDescription().getVersion();
    }
}
