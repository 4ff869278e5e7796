// Stand-in for Bukkit's PermissionAttachmentInfo (only the members this plug-in calls).
package org.bukkit.permissions;

public class PermissionAttachmentInfo {
    private final String permission;
    private final boolean value;

    /** Stand-in constructor (Bukkit's also takes the Permissible and the attachment). */
    public PermissionAttachmentInfo(String permission, boolean value) {
        this.permission = permission;
        this.value = value;
    }

    public String getPermission() { return permission; }
    public boolean getValue() { return value; }
}
