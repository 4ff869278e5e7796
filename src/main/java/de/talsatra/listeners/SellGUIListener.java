/*
 * Runs a two-step sell flow routed purely by inventory titles. Players drop items into raw slots
 * 0–51 of an inventory whose title contains "Verkaufs-GUI"; slot 52 opens a confirmation view and
 * slot 53 hands everything back. openConfirmationGUI moves the items out into savedItemStacks as
 * clones and builds a 27-slot "Bestätigung" inventory with one entry per material, a summary and
 * two buttons. Confirming pays through the economy manager and discards the saved stacks;
 * cancelling or closing the confirmation gives them back, dropping overflow at the player's feet.
 * The order of map clearing against closeInventory decides whether items are returned.
 */
package de.talsatra.listeners;

import de.talsatra.TalsaTra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Listener für das Verkaufs-GUI System
 */
public class SellGUIListener implements Listener {
    private final TalsaTra plugin;
    /**
     * Per-player clones of every stack taken from the sell inventory. They are the only copy of
     * those items between opening the confirmation and confirming, cancelling or closing it.
     */
    private final Map<UUID, List<ItemStack>> savedItemStacks = new HashMap<>(); // Speichert die originalen ItemStacks
    /**
     * Per-player material-to-amount totals recorded when the confirmation opens; removed on every
     * exit from either inventory.
     */
    private final Map<UUID, Map<Material, Integer>> selectedItems = new HashMap<>(); // Die Session-Items
    
    public SellGUIListener(TalsaTra plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Routing is by substring, so any inventory whose title contains either word is handled
        // here, including the coloured "§6Bestätigung" title built below.
        String title = event.getView().getTitle();
        
        if (title == null) return;
        
        if (title.contains("Verkaufs-GUI")) {
            handleSellGUIClick(event);
        } else if (title.contains("Bestätigung")) {
            handleConfirmationClick(event);
        }
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        String title = event.getView().getTitle();
        
        if (title == null) return;
        
        Player player = (Player) event.getPlayer();
        UUID playerId = player.getUniqueId();
        
        // Closing the confirmation returns the saved clones. After a confirm or cancel click the
        // player's entry is already removed, so only a confirmation closed some other way, such as
        // by the player directly, gives items back here.
        if (title.contains("Bestätigung")) {
            // Bestätigung geschlossen = Session Items zurückgeben
            if (savedItemStacks.containsKey(playerId)) {
                List<ItemStack> items = savedItemStacks.get(playerId);
                for (ItemStack item : items) {
                    if (item != null && item.getType() != Material.AIR) {
                        // addItem returns the parts that did not fit; each leftover stack is
                        // dropped at the player's location, so nothing vanishes when the inventory
                        // is full.
                        Map<Integer, ItemStack> remaining = player.getInventory().addItem(item);
                        for (ItemStack drop : remaining.values()) {
                            if (drop != null && drop.getAmount() > 0) {
                                player.getWorld().dropItem(player.getLocation(), drop);
                            }
                        }
                    }
                }
                savedItemStacks.remove(playerId);
            }
            selectedItems.remove(playerId);
            
        } else if (title.contains("Verkaufs-GUI")) {
            // Items, die noch im GUI liegen, an den Spieler zurückgeben
            // Durch Drag&Drop hat der Spieler diese Items bereits hineingelegt
            Inventory gui = event.getInventory();
            // Slots 52 and 53 hold the buttons, so only 0–51 are scanned. When this close comes
            // from opening the confirmation, these slots were already cleared and nothing is
            // returned.
            for (int i = 0; i < 52; i++) {
                ItemStack item = gui.getItem(i);
                if (item != null && item.getType() != Material.AIR) {
                    Map<Integer, ItemStack> remaining = player.getInventory().addItem(item);
                    for (ItemStack drop : remaining.values()) {
                        if (drop != null && drop.getAmount() > 0) {
                            player.getWorld().dropItem(player.getLocation(), drop);
                        }
                    }
                }
            }
            selectedItems.remove(playerId);
        }
    }
    
    /**
     * Handelt Klicks im Verkaufs-GUI
     */
    private void handleSellGUIClick(InventoryClickEvent event) {
        // Non-player clickers are ignored without cancelling the click.
        if (!(event.getWhoClicked() instanceof Player)) return;
        
        Player player = (Player) event.getWhoClicked();
        // Raw slots number the top inventory first, so 52 and 53 are the sell inventory's own
        // buttons. Higher numbers belong to the player's inventory and fall through uncancelled.
        int slot = event.getRawSlot();
        
        // Slot 53: Items zurückgeben und GUI schließen
        if (slot == 53) {
            Inventory sellGUI = event.getClickedInventory();
            if (sellGUI != null) {
                // Gib alle Items aus dem Slot-Bereich zurück
                for (int i = 0; i < 52; i++) {
                    ItemStack item = sellGUI.getItem(i);
                    if (item != null && item.getType() != Material.AIR) {
                        ItemStack remaining = player.getInventory().addItem(item).values().stream().findFirst().orElse(null);
                        if (remaining == null) {
                            sellGUI.setItem(i, null);
                        }
                    }
                }
            }
            selectedItems.remove(player.getUniqueId());
            player.closeInventory();
            event.setCancelled(true);
            return;
        }
        
        // Slot 52: Bestätigungs-GUI öffnen
        if (slot == 52) {
            // Cancelled before switching views so the button item is not picked up by the click.
            event.setCancelled(true);
            openConfirmationGUI(player);
            return;
        }
        
        // Im Slot-Bereich (0-51) nur Links-Klick mit Item im Cursor erlauben
        if (slot < 52) {
            // Links-Klick mit Item im Cursor erlauben
            if (event.isLeftClick() && event.getCursor() != null && event.getCursor().getType() != Material.AIR) {
                // Only placing a cursor stack with a left click stays allowed. Every other click
                // on slots 0–51, including taking items back out or shift-clicking them, is
                // cancelled.
                return; // Erlaube Drag&Drop
            }
            event.setCancelled(true);
        }
    }
    
    /**
     * Handelt Klicks im Bestätigungs-GUI
     */
    private void handleConfirmationClick(InventoryClickEvent event) {
        // Cancelled first, so no click, including one in the player's own inventory, moves items
        // while the confirmation is open.
        event.setCancelled(true);
        
        if (!(event.getWhoClicked() instanceof Player)) return;
        
        Player player = (Player) event.getWhoClicked();
        UUID playerId = player.getUniqueId();
        // Raw-Slot, damit nur die Buttons im oberen GUI zählen
        int slot = event.getRawSlot();
        
        // Grüner Button (10) - Bestätigen
        if (slot == 10) {
            // performSell reads the confirmation as the top inventory, so it must run before
            // closeInventory. The saved stacks are removed before closing so the close handler
            // does not hand the sold items back.
            performSell(player);
            selectedItems.remove(playerId);
            savedItemStacks.remove(playerId);
            player.closeInventory();
            return;
        }
        
        // Roter Button (16) - Abbrechen
        if (slot == 16) {
            // Items aus der Session zurückgeben
            if (savedItemStacks.containsKey(playerId)) {
                // Same return path as onInventoryClose; removing the entry before closeInventory
                // keeps the close handler from returning the items a second time.
                List<ItemStack> items = savedItemStacks.get(playerId);
                for (ItemStack item : items) {
                    if (item != null && item.getType() != Material.AIR) {
                        Map<Integer, ItemStack> remaining = player.getInventory().addItem(item);
                        for (ItemStack drop : remaining.values()) {
                            if (drop != null && drop.getAmount() > 0) {
                                player.getWorld().dropItem(player.getLocation(), drop);
                            }
                        }
                    }
                }
                savedItemStacks.remove(playerId);
            }
            selectedItems.remove(playerId);
            player.closeInventory();
            player.sendMessage(plugin.msg("sell.cancelled"));
            player.sendMessage(plugin.msg("sell.items-returned"));
            return;
        }
        
        // Keine anderen Klicks verarbeiten
        return;
    }
    
    /**
     * Öffnet das Bestätigungs-GUI
     */
    private void openConfirmationGUI(Player player) {
        // Called while the sell inventory is still the top inventory, which is why its contents
        // can be read here before the confirmation replaces it.
        Inventory sellGUI = player.getOpenInventory().getTopInventory();
        UUID playerId = player.getUniqueId();
        List<ItemStack> itemsToSave = new ArrayList<>();
        Map<Material, Integer> items = new HashMap<>();
        double totalValue = 0;
        int totalItems = 0;
        
        // Fasse alle Items zusammen und speichere die originalen ItemStacks
        for (int i = 0; i < 52; i++) {
            ItemStack item = sellGUI.getItem(i);
            if (item != null && item.getType() != Material.AIR) {
                // Clones are saved because the slots are cleared below; these clones are what
                // confirming sells and cancelling returns.
                itemsToSave.add(item.clone()); // Speichere eine Kopie
                
                Material material = item.getType();
                int count = item.getAmount();
                double price = plugin.getSellManager().getPrice(material);
                
                // Stacks of one material are summed. For example, 64 and 10 STONE give STONE = 74,
                // and at a price of 0.5 totalValue grows by 32.0 and 5.0 to 37.0.
                items.put(material, items.getOrDefault(material, 0) + count);
                totalValue += price * count;
                totalItems += count;
            }
        }
        
        // An empty sell inventory stops here with a message, before anything is saved or cleared.
        if (items.isEmpty()) {
            player.sendMessage(plugin.msg("sell.no-items-chest"));
            return;
        }
        
        // Speichere die originalen ItemStacks
        savedItemStacks.put(playerId, itemsToSave);
        selectedItems.put(playerId, new HashMap<>(items));
        
        // Entferne ALLE Items aus dem GUI (nutze den Speicher)
        for (int i = 0; i < 52; i++) {
            // Clearing must happen before openInventory below: opening the confirmation closes the
            // sell inventory and fires onInventoryClose, which would return anything left in slots
            // 0–51.
            sellGUI.setItem(i, null);
        }
        
        // Bestätigungs-GUI öffnen
        Inventory confirmGUI = Bukkit.createInventory(null, 27, "§6Bestätigung");
        
        // Fülle die erste Reihe mit den gesammelten Items
        int slot = 0;
        // HashMap iteration order decides which materials are shown. Only the first nine fit in
        // row 0; later ones are not displayed but remain in savedItemStacks.
        for (Map.Entry<Material, Integer> entry : items.entrySet()) {
            Material material = entry.getKey();
            int count = entry.getValue();
            double price = plugin.getSellManager().getPrice(material);
            
            ItemStack displayItem = new ItemStack(material);
            displayItem.setAmount(1);
            ItemMeta meta = displayItem.getItemMeta();
            if (meta != null) {
                meta.setDisplayName("§e" + material.name().replace("_", " "));
                // The first lore line must keep the "§b" marker directly before the number,
                // because performSell recovers the count by splitting that line on it.
                meta.setLore(Arrays.asList(
                    "§7Anzahl: §b" + count,
                    "§7Preis pro Stück: §a$" + String.format("%.2f", price),
                    "§7Gesamtwert: §a$" + String.format("%.2f", price * count)
                ));
                displayItem.setItemMeta(meta);
            }
            
            if (slot < 9) {
                confirmGUI.setItem(slot, displayItem);
                slot++;
            }
        }
        
        // Summary in Mitte
        ItemStack summary = new ItemStack(Material.PAPER);
        ItemMeta summaryMeta = summary.getItemMeta();
        if (summaryMeta != null) {
            summaryMeta.setDisplayName("§6§lZusammenfassung");
            summaryMeta.setLore(Arrays.asList(
                "§7Gesamt Items: §b" + totalItems,
                "§7Gesamtwert: §a$" + String.format("%.2f", totalValue)
            ));
            summary.setItemMeta(summaryMeta);
        }
        // The summary sits in slot 13, between the confirm button at 10 and the cancel button at
        // 16 that handleConfirmationClick checks.
        confirmGUI.setItem(13, summary);
        
        // Grüner Button (Slot 10)
        ItemStack confirmButton = new ItemStack(Material.LIME_CONCRETE);
        ItemMeta confirmMeta = confirmButton.getItemMeta();
        if (confirmMeta != null) {
            confirmMeta.setDisplayName("§a§lBestätigen");
            confirmMeta.setLore(Arrays.asList("§7Verkauft alle Items"));
            confirmButton.setItemMeta(confirmMeta);
        }
        confirmGUI.setItem(10, confirmButton);
        
        // Roter Button (Slot 16)
        ItemStack cancelButton = new ItemStack(Material.RED_CONCRETE);
        ItemMeta cancelMeta = cancelButton.getItemMeta();
        if (cancelMeta != null) {
            cancelMeta.setDisplayName("§c§lAbbrechen");
            cancelMeta.setLore(Arrays.asList("§7Bricht den Verkauf ab"));
            cancelButton.setItemMeta(cancelMeta);
        }
        confirmGUI.setItem(16, cancelButton);
        
        player.openInventory(confirmGUI);
    }
    
    /**
     * Führt den Verkauf durch
     */
    private void performSell(Player player) {
        // Amounts for shown materials come from the displayed items' lore, not the session; prices
        // are looked up again at sell time.
        Inventory confirmGUI = player.getOpenInventory().getTopInventory();
        Map<Material, Integer> items = new HashMap<>();
        double totalValue = 0;
        int totalItems = 0;
        
        // Lese Items aus dem Bestätigungs-GUI (erste Reihe)
        for (int i = 0; i < 9; i++) {
            ItemStack item = confirmGUI.getItem(i);
            if (item != null && item.getType() != Material.AIR) {
                Material material = item.getType();
                
                // Parse die Anzahl aus dem Lore
                int count = 1;
                ItemMeta meta = item.getItemMeta();
                if (meta != null && meta.hasLore()) {
                    List<String> lore = meta.getLore();
                    if (lore != null && !lore.isEmpty()) {
                        String anzahlLine = lore.get(0);
                        // For example, "§7Anzahl: §b74" splits into "§7Anzahl: " and "74", giving
                        // 74. A missing marker leaves the count at 1, and text that does not parse
                        // is also read as 1.
                        String[] parts = anzahlLine.split("§b");
                        if (parts.length > 1) {
                            try {
                                count = Integer.parseInt(parts[1]);
                            } catch (NumberFormatException e) {
                                count = 1;
                            }
                        }
                    }
                }
                
                double price = plugin.getSellManager().getPrice(material);
                items.put(material, count);
                totalValue += price * count;
                totalItems += count;
            }
        }
        
        // Sorten, die in der ersten Reihe keinen Platz mehr fanden, zählen aus der Session mit
        Set<Material> shown = new HashSet<>(items.keySet());
        // Materials beyond the nine displayed are added from the saved clones, summing their stack
        // amounts; a player with no session entry contributes nothing here.
        for (ItemStack saved : savedItemStacks.getOrDefault(player.getUniqueId(), List.of())) {
            if (!shown.contains(saved.getType())) {
                items.merge(saved.getType(), saved.getAmount(), Integer::sum);
                totalValue += plugin.getSellManager().getPrice(saved.getType()) * saved.getAmount();
                totalItems += saved.getAmount();
            }
        }
        
        if (items.isEmpty()) {
            player.sendMessage(plugin.msg("sell.no-items-sell"));
            return;
        }
        
        // Die verkauften Items liegen nur noch in der Session (savedItemStacks), die nach dem
        // Verkauf verworfen wird; das Spielerinventar bleibt unberührt.
        // Gebe das Geld
        if (totalValue > 0) {
            // Paid only for a positive total; the caller drops the saved stacks whether or not
            // anything was paid.
            plugin.getEconomyManager().addMoney(player, totalValue);
            player.sendMessage(plugin.msg("sell.sold", Map.of("items", String.valueOf(totalItems))));
            player.sendMessage(plugin.msg("sell.sold-earned", Map.of("amount", plugin.getEconomyManager().formatMoney(totalValue))));
        }
    }
}
