// Stand-in for Bukkit's Command (only the members this plug-in calls).
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    /**
     * Bukkit starts this at a slash plus the name; here it starts empty.
     */
    private String usage = "";

    protected Command(String name) {
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) { return null; }

    public String getUsage() { return usage; }
    public Command setUsage(String usage) { this.usage = usage == null ? "" : usage; return this; }
}
