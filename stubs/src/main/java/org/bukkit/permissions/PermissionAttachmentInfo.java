// Stand-in for Bukkit's PermissionAttachmentInfo (only the members this plug-in calls).
package org.bukkit.permissions;

public class PermissionAttachmentInfo {
    private final String permission;

    /** Stand-in constructor (Bukkit's also takes the Permissible, the attachment and the value). */
    public PermissionAttachmentInfo(String permission) {
        this.permission = permission;
    }

    public String getPermission() { return permission; }
}
