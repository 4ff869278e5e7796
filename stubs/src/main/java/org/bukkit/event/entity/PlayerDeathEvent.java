// Stand-in for Bukkit's PlayerDeathEvent (only the members this plug-in calls).
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** EntityDeathEvent is skipped: this extends EntityEvent directly. */
public class PlayerDeathEvent extends EntityEvent {
    private final List<ItemStack> drops;
    private String deathMessage;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, String deathMessage) {
        super(player);
        this.drops = drops;
        this.deathMessage = deathMessage;
    }

    @Override public Player getEntity() { return (Player) entity; }
    public List<ItemStack> getDrops() { return drops; }
    public String getDeathMessage() { return deathMessage; }
    public void setDeathMessage(String deathMessage) { this.deathMessage = deathMessage; }
}
