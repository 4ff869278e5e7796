// Stand-in for Bukkit's FileConfiguration (only the members this plug-in calls).
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    public abstract String saveToString();

    /** Stand-in for MemoryConfiguration.setDefaults: values the file lacks are read from these. */
    public void setDefaults(FileConfiguration defaults) { this.defaults = defaults; }

    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }
}
