package de.talsatra.listeners;

import de.talsatra.TalsaTra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class BountyGUIListener implements Listener {

    private final TalsaTra plugin;
    private static final String GUI_TITLE = "\u00A76\u00A7lBounty-Liste";
    /**
     * 36 entries fill the four middle rows of the 54-slot inventory (slots 9–44). The top and
     * bottom rows hold the frame and buttons.
     */
    private static final int ITEMS_PER_PAGE = 36; // 4 Reihen à 9 Items
    private static final int PAGE_SIZE = 54; // 6 Reihen à 9 Items
    
    // Map um die aktuelle Seite pro Spieler zu speichern
    private final Map<UUID, Integer> playerPages = new HashMap<>();

    public BountyGUIListener(TalsaTra plugin) {
        this.plugin = plugin;
    }

    public void openBountyGUI(Player player) {
        playerPages.put(player.getUniqueId(), 0);
        displayBountyPage(player, 0);
    }

    private void displayBountyPage(Player player, int page) {
        List<Map.Entry<UUID, Double>> allBounties = plugin.getBountyManager().getTopBounties(Integer.MAX_VALUE);
        // Example: 37 bounties give ceil(37/36) = 2 pages. Entry 37 (index 36) opens page 2.
        int totalPages = (int) Math.ceil((double) allBounties.size() / ITEMS_PER_PAGE);
        if (totalPages == 0) {
            totalPages = 1; // Mindestens 1 Seite anzeigen
        }
        
        // Clamps the page into 0..totalPages-1. An empty list still yields one page, page 0, so
        // the index never goes negative.
        if (page < 0) {
            page = 0;
        }
        if (page >= totalPages) {
            page = totalPages - 1;
        }

        playerPages.put(player.getUniqueId(), page);
        // The page suffix changes the title, so the click handler matches with contains(GUI_TITLE)
        // rather than equals.
        Inventory gui = Bukkit.createInventory(null, PAGE_SIZE, GUI_TITLE + " \u00A77(\u00A7e" + (page + 1) + "\u00A77/\u00A7e" + totalPages + "\u00A77)");

        // Rahmenteil mit Lila Glass Panes; the entries come after it, so none is covered by a pane
        fillBorders(gui, page, totalPages);

        int startIndex = page * ITEMS_PER_PAGE;
        int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, allBounties.size());

        // Fülle die Bounty-Items
        int slot = 9; // Zweite Reihe für Bounty-Items
        // Fills slots from 9 upward and stops before the bottom row at 45.
        for (int i = startIndex; i < endIndex && slot < 45; i++) {
            Map.Entry<UUID, Double> entry = allBounties.get(i);
            ItemStack item = createBountyItem(entry.getKey(), entry.getValue());
            gui.setItem(slot, item);
            slot++;
        }

        player.openInventory(gui);
    }

    private void fillBorders(Inventory gui, int currentPage, int totalPages) {
        // Obere Reihe (0-8)
        for (int i = 0; i < 9; i++) {
            gui.setItem(i, createDecorativeItem());
        }

        // Rechte Seite (17, 26, 35, 44)
        gui.setItem(17, createDecorativeItem());
        gui.setItem(26, createDecorativeItem());
        gui.setItem(35, createDecorativeItem());
        gui.setItem(44, createDecorativeItem());

        // Untere Reihe (45-53)
        for (int i = 45; i <= 53; i++) {
            // Leaves 45, 49, 51 and 53 free for the navigation, info and close buttons.
            if (i != 49 && i != 51 && i != 53 && i != 45) { // Nicht für Buttons
                gui.setItem(i, createDecorativeItem());
            }
        }

        // Vorherige Seite Button (Slot 45)
        if (currentPage > 0) {
            gui.setItem(45, createPreviousPageButton());
        } else {
            gui.setItem(45, createDisabledButton());
        }

        // Seiteninfo (Slot 49)
        gui.setItem(49, createPageInfoItem(currentPage, totalPages));

        // Nächste Seite Button (Slot 53)
        if (currentPage < totalPages - 1) {
            gui.setItem(53, createNextPageButton());
        } else {
            gui.setItem(53, createDisabledButton());
        }

        // Schließen Button (Slot 51)
        gui.setItem(51, createCloseButton());
    }

    private ItemStack createDecorativeItem() {
        ItemStack item = new ItemStack(Material.PURPLE_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            // A bare colour code with no text, so the pane shows an empty name.
            meta.setDisplayName("\u00A70");
            item.setItemMeta(meta);
        }
        return item;
    }

    private ItemStack createBountyItem(UUID playerUUID, double amount) {
        ItemStack item = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        
        if (meta != null) {
            // Versuche Player-Kopf zu setzen
            meta.setOwningPlayer(Bukkit.getOfflinePlayer(playerUUID));
            
            String playerName = plugin.getBountyManager().getPlayerName(playerUUID);
            meta.setDisplayName("\u00A7e" + playerName);
            
            List<String> lore = new ArrayList<>();
            lore.add("\u00A77Bounty: \u00A7e" + plugin.getEconomyManager().formatMoney(amount));
            meta.setLore(lore);
            item.setItemMeta(meta);
        }

        return item;
    }

    private ItemStack createPreviousPageButton() {
        ItemStack item = new ItemStack(Material.ARROW);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName("\u00A7c◀ Vorherige Seite");
            List<String> lore = new ArrayList<>();
            lore.add("\u00A77Klicke zum Umblättern");
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }

    private ItemStack createNextPageButton() {
        ItemStack item = new ItemStack(Material.ARROW);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName("\u00A7aNächste Seite ▶");
            List<String> lore = new ArrayList<>();
            lore.add("\u00A77Klicke zum Umblättern");
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }

    private ItemStack createPageInfoItem(int currentPage, int totalPages) {
        ItemStack item = new ItemStack(Material.BOOK);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName("\u00A76Seite " + (currentPage + 1) + " / " + totalPages);
            List<String> lore = new ArrayList<>();
            // One-based range of the entries on this page. Example: page 0 with 10 bounties gives
            // "1 - 10".
            lore.add("\u00A77Bounties: " + (currentPage * ITEMS_PER_PAGE + 1) + " - " + Math.min((currentPage + 1) * ITEMS_PER_PAGE, plugin.getBountyManager().getAllBounties().size()));
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }

    private ItemStack createDisabledButton() {
        ItemStack item = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName("\u00A77-");
            item.setItemMeta(meta);
        }
        return item;
    }

    private ItemStack createCloseButton() {
        ItemStack item = new ItemStack(Material.BARRIER);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName("\u00A7cSchließen");
            item.setItemMeta(meta);
        }
        return item;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!event.getView().getTitle().contains(GUI_TITLE)) {
            return;
        }

        event.setCancelled(true);

        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType() == Material.AIR) {
            return;
        }

        // Prüfe ob es im GUI ist (nicht im Spieler-Inventory)
        if (event.getClickedInventory() != event.getWhoClicked().getInventory()) {
            event.setCancelled(true);
        }

        // Falls back to page 0 if no page was recorded for this player.
        int currentPage = playerPages.getOrDefault(player.getUniqueId(), 0);
        // displayBountyPage clamps again, so a list that shrank since the last render still lands
        // on a valid page.
        int totalPages = (int) Math.ceil((double) plugin.getBountyManager().getAllBounties().size() / ITEMS_PER_PAGE);
        if (totalPages == 0) {
            totalPages = 1;
        }

        // Navigation
        if (clicked.getType() == Material.ARROW && event.getSlot() == 45) {
            if (currentPage > 0) {
                displayBountyPage(player, currentPage - 1);
            }
        } else if (clicked.getType() == Material.ARROW && event.getSlot() == 53) {
            if (currentPage < totalPages - 1) {
                displayBountyPage(player, currentPage + 1);
            }
        } else if (clicked.getType() == Material.BARRIER) {
            player.closeInventory();
            playerPages.remove(player.getUniqueId());
        }
    }
}
