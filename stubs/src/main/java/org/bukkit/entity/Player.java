// Stand-in for Bukkit's Player (only the members this plug-in calls;
// LivingEntity, Damageable and Permissible members are declared here).
package org.bukkit.entity;

import java.util.Set;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;

public interface Player extends HumanEntity, OfflinePlayer {
    double getHealth();
    void setHealth(double health);
    int getFoodLevel();
    void setFoodLevel(int level);
    float getSaturation();
    void setSaturation(float value);
    int getPing();
    Player getKiller();
    @Deprecated
    void hidePlayer(Player player);
    void hidePlayer(Plugin plugin, Player player);
    @Deprecated
    void showPlayer(Player player);
    void showPlayer(Plugin plugin, Player player);
    boolean canSee(Player player);
    boolean performCommand(String command);
    int getStatistic(Statistic statistic);
    Block getTargetBlockExact(int maxDistance);
    Set<PermissionAttachmentInfo> getEffectivePermissions();
    void kickPlayer(String message);
    String getDisplayName();
    Spigot spigot();

    class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
