// Stand-in for Bukkit's PluginDescriptionFile (only the members this plug-in calls).
package org.bukkit.plugin;

public final class PluginDescriptionFile {
    private final String name, version, main;

    public PluginDescriptionFile(String name, String version, String mainClass) {
        this.name = name;
        this.version = version;
        this.main = mainClass;
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
    public String getFullName() { return name + " v" + version; }
}
