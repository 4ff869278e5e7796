// Stand-in server: a flat world (bedrock at -64, stone to 60, dirt 61..63, grass at 64, air above) whose blocks can be set.
package standin;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Projectile;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

final class SWorld implements World {
    private final StandInServer server;
    private final String name;
    private final Environment env;
    private final Map<List<Integer>, Material> blocks = new ConcurrentHashMap<>();

    SWorld(StandInServer server, String name, Environment env) {
        this.server = server;
        this.name = name;
        this.env = env;
    }

    Material type(int x, int y, int z) {
        Material m = blocks.get(List.of(x, y, z));
        if (m != null || y < -64 || y > 64) return m != null ? m : Material.AIR;
        return y == -64 ? Material.BEDROCK : y <= 60 ? Material.STONE : y <= 63 ? Material.DIRT : Material.GRASS_BLOCK;
    }

    @Override public String getName() { return name; }
    @Override public Environment getEnvironment() { return env; }
    @Override public Block getBlockAt(int x, int y, int z) { return new SBlock(this, x, y, z); }
    @Override public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }
    @Override public Location getSpawnLocation() { return new Location(this, 0.5, 65, 0.5); }

    @Override
    public int getHighestBlockYAt(int x, int z) {
        int y = 319;
        while (y > -64 && type(x, y, z) == Material.AIR) y--;
        return y;
    }

    @Override
    public Item dropItem(Location l, ItemStack item) {
        server.print("[drop " + name + " " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ() + "] " + StandInServer.describe(item));
        // The drop is only printed and a bare record returned; Bukkit spawns a real item entity
        // into the world.
        return new SItem(l.clone(), UUID.randomUUID());
    }

    record SBlock(SWorld world, int x, int y, int z) implements Block {
        @Override public Material getType() { return world.type(x, y, z); }
        @Override public void setType(Material type) { world.blocks.put(List.of(x, y, z), type); }
        @Override public Location getLocation() { return new Location(world, x, y, z); }
        @Override public boolean isEmpty() { return getType().isAir(); }
        @Override public boolean isLiquid() { return getType() == Material.WATER || getType() == Material.LAVA; }
    }

    /** An entity that is no player: it only remembers where it is and answers no command. */
    interface Thing extends org.bukkit.entity.Entity {
        Location location();
        UUID id();
        @Override default Location getLocation() { return location().clone(); }
        @Override default World getWorld() { return location().getWorld(); }
        @Override default UUID getUniqueId() { return id(); }
        /**
         * Teleporting any non-player entity here always fails and leaves it where it is; Bukkit
         * moves entities on teleport.
         */
        @Override default boolean teleport(Location l) { return false; }
        @Override default boolean teleport(Location l, PlayerTeleportEvent.TeleportCause c) { return false; }
        @Override default void sendMessage(String message) { }
        @Override default boolean hasPermission(String name) { return false; }
    }

    /** A dropped item: it only remembers where it lies (the console prints what it holds). */
    record SItem(Location location, UUID id) implements Item, Thing {
        @Override public String getName() { return "Item"; }
    }

    /** A shot arrow: where it flies from and who shot it. */
    record SArrow(Location location, UUID id, ProjectileSource shooter) implements Projectile, Thing {
        @Override public ProjectileSource getShooter() { return shooter; }
        @Override public String getName() { return "Arrow"; }
    }
}
