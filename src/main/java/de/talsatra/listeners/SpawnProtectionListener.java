/*
 * Guards the spawn area, as decided by the spawn manager, against players without the
 * talsatra.admin permission. Breaking and placing blocks there is cancelled. Block interaction is
 * cancelled except for levers, buttons, doors, trapdoors and fence gates. Player-versus-player
 * hits are cancelled when the victim stands in the area. Entity interactions in the area are
 * explicitly un-cancelled, and each blocked action sends the acting player a message from the
 * plugin's message table.
 */
package de.talsatra.listeners;

import de.talsatra.TalsaTra;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Listener für Spawn-Protection
 */
public class SpawnProtectionListener implements Listener {
    
    private final TalsaTra plugin;
    
    public SpawnProtectionListener(TalsaTra plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Verhindert das Abbauen von Blöcken im Spawn
     */
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        
        // Admins dürfen überall
        if (player.hasPermission("talsatra.admin")) {
            return;
        }
        
        // Every handler checks the permission before anything else, so admins skip the area
        // lookup. The area test uses the block's own location, so a player standing outside still
        // cannot break a block inside.
        if (plugin.getSpawnManager().isInSpawnArea(event.getBlock().getLocation())) {
            event.setCancelled(true);
            player.sendMessage(plugin.msg("protection.spawn-break"));
        }
    }
    
    /**
     * Verhindert das Platzieren von Blöcken im Spawn
     */
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        
        // Admins dürfen überall
        if (player.hasPermission("talsatra.admin")) {
            return;
        }
        
        // Checks where the new block would go, not where the player stands.
        if (plugin.getSpawnManager().isInSpawnArea(event.getBlock().getLocation())) {
            event.setCancelled(true);
            player.sendMessage(plugin.msg("protection.spawn-place"));
        }
    }
    
    /**
     * Verhindert Interaktionen mit Blöcken im Spawn
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        
        // Admins dürfen überall
        if (player.hasPermission("talsatra.admin")) {
            return;
        }
        
        // Only events with a clicked block are considered, and clicks into air pass. Physical
        // triggers such as stepping on a pressure plate also arrive here with the plate as the
        // clicked block.
        if (event.getClickedBlock() != null && plugin.getSpawnManager().isInSpawnArea(event.getClickedBlock().getLocation())) {
            // Erlaube bestimmte Interaktionen (Tasten, Türen etc.)
            switch (event.getClickedBlock().getType()) {
                // These cases fall through to the break and leave the event as it is. Any other
                // block type, such as chests or pressure plates, reaches default and is cancelled.
                case LEVER:
                case STONE_BUTTON:
                case OAK_BUTTON:
                case SPRUCE_BUTTON:
                case BIRCH_BUTTON:
                case JUNGLE_BUTTON:
                case ACACIA_BUTTON:
                case DARK_OAK_BUTTON:
                case CRIMSON_BUTTON:
                case WARPED_BUTTON:
                case POLISHED_BLACKSTONE_BUTTON:
                case MANGROVE_BUTTON:
                case CHERRY_BUTTON:
                case BAMBOO_BUTTON:
                case OAK_DOOR:
                case SPRUCE_DOOR:
                case BIRCH_DOOR:
                case JUNGLE_DOOR:
                case ACACIA_DOOR:
                case DARK_OAK_DOOR:
                case CRIMSON_DOOR:
                case WARPED_DOOR:
                case MANGROVE_DOOR:
                case CHERRY_DOOR:
                case BAMBOO_DOOR:
                case IRON_DOOR:
                case OAK_TRAPDOOR:
                case SPRUCE_TRAPDOOR:
                case BIRCH_TRAPDOOR:
                case JUNGLE_TRAPDOOR:
                case ACACIA_TRAPDOOR:
                case DARK_OAK_TRAPDOOR:
                case CRIMSON_TRAPDOOR:
                case WARPED_TRAPDOOR:
                case MANGROVE_TRAPDOOR:
                case CHERRY_TRAPDOOR:
                case BAMBOO_TRAPDOOR:
                case IRON_TRAPDOOR:
                case OAK_FENCE_GATE:
                case SPRUCE_FENCE_GATE:
                case BIRCH_FENCE_GATE:
                case JUNGLE_FENCE_GATE:
                case ACACIA_FENCE_GATE:
                case DARK_OAK_FENCE_GATE:
                case CRIMSON_FENCE_GATE:
                case WARPED_FENCE_GATE:
                case MANGROVE_FENCE_GATE:
                case CHERRY_FENCE_GATE:
                case BAMBOO_FENCE_GATE:
                    // Erlaube diese Interaktionen
                    break;
                default:
                    event.setCancelled(true);
                    player.sendMessage(plugin.msg("protection.spawn-interact"));
                    break;
            }
        }
    }
    
        /**
         * Erlaubt das Interagieren mit Entities im Spawn
         */
        @EventHandler
        public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent event) {
            Player player = event.getPlayer();
            
            // Admins dürfen überall
            if (player.hasPermission("talsatra.admin")) {
                return;
            }
            
            // Sets cancelled to false rather than just returning, which undoes a cancellation by
            // any handler that ran before this one; handlers running later can still cancel it.
            if (plugin.getSpawnManager().isInSpawnArea(event.getRightClicked().getLocation())) {
                event.setCancelled(false); // Erlaube Interaktionen mit allem im Spawn
            }
        }
    
    /**
     * Verhindert PvP im Spawn (außer für Admins)
     */
    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // Ein Pfeil oder anderes Geschoss zählt als Treffer des Spielers, der es abgeschossen hat
        Entity source = event.getDamager() instanceof Projectile projectile && projectile.getShooter() instanceof Player shooter
            ? shooter : event.getDamager();
        // For projectiles fired by a player, the shooter is the source, so an arrow from player A
        // at player B counts as A hitting B. Projectiles from non-players keep the projectile
        // itself as source, which is not a Player, so they are not blocked.
        if (source instanceof Player && event.getEntity() instanceof Player) {
            Player damager = (Player) source;
            Player victim = (Player) event.getEntity();
            
            // Admins dürfen überall PvP
            if (damager.hasPermission("talsatra.admin")) {
                // The permission is checked on the attacker, so an admin can hit anyone in spawn
                // while a non-admin cannot hit an admin there.
                return;
            }
            
            // Only the victim's position counts: an attacker outside the area is blocked when the
            // victim is inside, and an attacker inside can hit a victim standing outside.
            if (plugin.getSpawnManager().isInSpawnArea(victim.getLocation())) {
                event.setCancelled(true);
                damager.sendMessage(plugin.msg("protection.spawn-pvp"));
            }
        }
    }
}
