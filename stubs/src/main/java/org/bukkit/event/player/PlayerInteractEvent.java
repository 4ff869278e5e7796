// Stand-in for Bukkit's PlayerInteractEvent (only the members this plug-in calls).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private final Action action;
    private final Block block;
    private boolean cancelled;

    /** Stand-in constructor (Bukkit's also takes the item and the clicked face). */
    public PlayerInteractEvent(Player player, Action action, Block block) {
        super(player);
        this.action = action;
        this.block = block;
    }

    public Action getAction() { return action; }
    public Block getClickedBlock() { return block; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
