// Stand-in for Bukkit's BlockPlaceEvent (only the members this plug-in calls).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends BlockEvent implements Cancellable {
    private final Player player;
    private final ItemStack itemInHand;
    private boolean cancel;

    /** Stand-in constructor (Bukkit's also takes the replaced state, the block against and the hand). */
    public BlockPlaceEvent(Block placed, ItemStack itemInHand, Player player) {
        super(placed);
        this.itemInHand = itemInHand;
        this.player = player;
    }

    public Player getPlayer() { return player; }
    public Block getBlockPlaced() { return getBlock(); }
    public ItemStack getItemInHand() { return itemInHand; }
    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
