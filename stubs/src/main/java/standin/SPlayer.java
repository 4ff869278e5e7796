// Stand-in server: a player (online or remembered) with health, food, inventory, cursor, open view and permissions.
package standin;

import java.util.*;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.*;
import org.bukkit.permissions.PermissionAttachmentInfo;

final class SPlayer implements Player {
    final StandInServer server;
    final String name;
    final UUID id;
    Location loc;
    double health = 20, maxHealth = 20;
    int food = 20, teleports;
    float saturation = 5;
    final SInventory.PlayerInv inv = new SInventory.PlayerInv();
    ItemStack cursor;
    SInventory.View view, crafting;
    final Set<UUID> hidden = new HashSet<>();
    final Map<String, Boolean> perms = new LinkedHashMap<>();
    boolean op, online, playedBefore, banned, closing;
    long ticks;
    Player killer;

    SPlayer(StandInServer server, String name, UUID id) {
        this.server = server;
        this.name = name;
        this.id = id;
        this.loc = server.getWorlds().get(0).getSpawnLocation();
    }

    @Override
    public void sendMessage(String message) {
        if (online) server.say("[to " + name + "] ", message);
    }

    @Override public String getName() { return name; }
    @Override public String getDisplayName() { return name; }

    /** Set nodes (true or false); else plugin.yml defaults (true, false, op, not op); undeclared nodes only for ops. */
    @Override
    public boolean hasPermission(String node) {
        String n = node.toLowerCase(), d = server.permDefaults.get(n);
        if (perms.containsKey(n)) return perms.get(n);
        return d == null ? op : d.equals("true") || d.equals("op") && op || d.equals("not op") && !op;
    }

    @Override
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        Map<String, Boolean> nodes = new LinkedHashMap<>(perms);
        server.permDefaults.keySet().stream().filter(this::hasPermission).forEach(n -> nodes.putIfAbsent(n, true));
        Set<PermissionAttachmentInfo> out = new LinkedHashSet<>();
        nodes.forEach((n, v) -> out.add(new PermissionAttachmentInfo(n, v)));
        return out;
    }

    @Override public Location getLocation() { return loc.clone(); }
    @Override public World getWorld() { return loc.getWorld(); }
    @Override public UUID getUniqueId() { return id; }
    @Override public boolean teleport(Location to) { return teleport(to, PlayerTeleportEvent.TeleportCause.PLUGIN); }

    @Override
    public boolean teleport(Location to, PlayerTeleportEvent.TeleportCause cause) {
        if (!online || to == null || to.getWorld() == null) return false;
        PlayerTeleportEvent e = new PlayerTeleportEvent(this, to.clone(), cause);
        server.call(e);
        if (e.isCancelled() || e.getTo() == null) return false;
        if (view != null) closeInventory();
        loc = e.getTo().clone();
        teleports++;
        return true;
    }

    @Override public SInventory.PlayerInv getInventory() { return inv; }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        if (view != null && !closing) closeInventory();
        return view = new SInventory.View((SInventory) inventory, this, ((SInventory) inventory).title);
    }

    @Override
    public SInventory.View getOpenInventory() {
        if (crafting == null) crafting = new SInventory.View(new SInventory(5, "Crafting"), this, "Crafting");
        return view != null ? view : crafting;
    }

    /** Fires InventoryCloseEvent for an open view (not again while it runs), then returns the cursor stack. */
    @Override
    public void closeInventory() {
        SInventory.View v = view;
        if (closing) return;
        if (v != null) {
            closing = true;
            try {
                server.call(new InventoryCloseEvent(v));
            } finally {
                closing = false;
            }
            if (view == v) view = null;
        }
        ItemStack c = cursor;
        cursor = null;
        if (c != null) inv.addItem(c).values().forEach(left -> getWorld().dropItem(getLocation(), left));
    }

    @Override public ItemStack getItemOnCursor() { return cursor != null ? cursor : new ItemStack(Material.AIR, 0); }

    @Override
    public void setHealth(double h) {
        if (h < 0 || h > maxHealth) throw new IllegalArgumentException("The stand-in keeps health within 0.." + maxHealth + ", not " + h);
        health = h;
    }

    @Override public double getMaxHealth() { return maxHealth; }

    @Override public void setFoodLevel(int level) { food = level; }
    @Override public void setSaturation(float value) { saturation = value; }
    /**
     * Always 0 here, where Bukkit reports the player's measured ping.
     */
    @Override public int getPing() { return 0; }
    @Override public Player getKiller() { return killer; }
    @Override public void hidePlayer(Player p) { hidden.add(p.getUniqueId()); }
    @Override public void showPlayer(Player p) { hidden.remove(p.getUniqueId()); }
    @Override public boolean performCommand(String command) { return server.dispatch(this, command); }
    /** PLAY_ONE_MINUTE, the one statistic kept, counts ticks played. */
    @Override public int getStatistic(Statistic s) { return (int) ticks; }

    /** Marches from the eyes (y + 1.62) along yaw/pitch to the first block that is neither air nor liquid. */
    @Override
    public Block getTargetBlockExact(int max) {
        double yaw = Math.toRadians(loc.getYaw()), pitch = Math.toRadians(loc.getPitch());
        double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
        // The ray is sampled every 0.05 blocks, so it can step past the corner of a block that
        // Bukkit's exact ray trace would report.
        for (double t = 0; t <= max; t += 0.05) {
            Block b = getWorld().getBlockAt(new Location(getWorld(), loc.getX() + dx * t, loc.getY() + 1.62 + dy * t, loc.getZ() + dz * t));
            if (!b.isEmpty() && !b.isLiquid()) return b;
        }
        return null;
    }

    private final Player.Spigot spigot = new Player.Spigot() {
        @Override
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            if (online) server.say((type == ChatMessageType.ACTION_BAR ? "[bar " : "[to ") + name + "] ", BaseComponent.toLegacyText(components));
        }
    };

    @Override public Player.Spigot spigot() { return spigot; }
    @Override public boolean hasPlayedBefore() { return playedBefore; }
    @Override public boolean isBanned() { return banned; }
    @Override public Player getPlayer() { return online ? this : null; }
}
