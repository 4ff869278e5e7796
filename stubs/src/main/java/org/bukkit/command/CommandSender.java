// Stand-in for Bukkit's CommandSender (only the members this plug-in calls;
// hasPermission comes from Permissible in Bukkit).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    String getName();
    boolean hasPermission(String name);
}
