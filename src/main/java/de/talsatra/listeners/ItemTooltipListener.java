package de.talsatra.listeners;

import de.talsatra.TalsaTra;

import java.util.Map;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;

public class ItemTooltipListener implements Listener {
    
    private final TalsaTra plugin;
    
    public ItemTooltipListener(TalsaTra plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onPlayerItemHeld(PlayerItemHeldEvent event) {
        if (!plugin.getSystemManager().isSystemEnabled("sell")) {
            return;
        }

        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItem(event.getNewSlot());
        if (item == null || item.getType() == Material.AIR || !plugin.getSellManager().canSell(item.getType())) {
            return;
        }

        String value = plugin.getEconomyManager().formatMoney(plugin.getSellManager().calculateSellValue(item));
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(
            plugin.msg("sell.item-value", Map.of("amount", String.valueOf(item.getAmount()), "value", value))));
    }
}
