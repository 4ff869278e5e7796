// Stand-in for Bukkit's PlayerItemHeldEvent (only the members this plug-in calls).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerItemHeldEvent extends PlayerEvent implements Cancellable {
    private final int slot;
    private boolean cancelled;

    /** Stand-in constructor (Bukkit's also takes the slot held before). */
    public PlayerItemHeldEvent(Player player, int slot) {
        super(player);
        this.slot = slot;
    }

    public int getNewSlot() { return slot; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
