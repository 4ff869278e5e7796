// Stand-in for Bukkit's Player (only the members this plug-in calls;
// LivingEntity, Damageable and Permissible members are declared here).
package org.bukkit.entity;

import java.util.Set;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.permissions.PermissionAttachmentInfo;

public interface Player extends HumanEntity, OfflinePlayer {
    void setHealth(double health);
    @Deprecated
    double getMaxHealth();
    void setFoodLevel(int level);
    void setSaturation(float value);
    int getPing();
    Player getKiller();
    @Deprecated
    void hidePlayer(Player player);
    @Deprecated
    void showPlayer(Player player);
    boolean performCommand(String command);
    int getStatistic(Statistic statistic);
    Block getTargetBlockExact(int maxDistance);
    Set<PermissionAttachmentInfo> getEffectivePermissions();
    String getDisplayName();
    Spigot spigot();

    class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            throw new UnsupportedOperationException("The stand-in server's player sends this");
        }
    }
}
