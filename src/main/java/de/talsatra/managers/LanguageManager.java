package de.talsatra.managers;

import de.talsatra.TalsaTra;

import java.io.File;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads the messages of the language set in config.yml from lang/<code>.yml in the data folder.
 * The bundled file is copied there on first start; a key the file lacks is shown as the key.
 */
public class LanguageManager {

    private final TalsaTra plugin;
    private FileConfiguration messages;
    private String currentLanguage;

    public LanguageManager(TalsaTra plugin) {
        this.plugin = plugin;
        loadLanguage();
    }

    private void loadLanguage() {
        currentLanguage = plugin.getConfigManager().getConfig().getString("language", "de");
        String path = "lang/" + currentLanguage + ".yml";
        File languageFile = new File(plugin.getDataFolder(), path);

        if (!languageFile.exists()) {
            if (plugin.getResource(path) != null) {
                plugin.saveResource(path, false);
            } else {
                plugin.getLogger().warning("Sprachdatei nicht gefunden: " + path);
            }
        }
        messages = YamlConfiguration.loadConfiguration(languageFile);
    }

    public void reloadLanguages() {
        loadLanguage();
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public String getMessage(String key) {
        return messages.getString(key, key);
    }

    public String getMessage(String key, Map<String, String> placeholders) {
        String message = getMessage(key);
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            message = message.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        return message;
    }
}
