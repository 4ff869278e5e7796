/*
 * Keeps a sell price per Material, loaded from sell-prices.yml in the plugin data folder when the
 * constructor runs. On first use the file is copied from a bundled resource or created empty. If
 * it then has no top-level keys, a price is derived for each non-AIR, non-legacy material from
 * substrings of its enum name, and the whole table is written back. Callers read prices through
 * getPrice, calculateSellValue and canSell, which fall back to 1.0 for materials absent from the
 * map. No method here reloads the file after construction.
 */
package de.talsatra.managers;

import de.talsatra.TalsaTra;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class SellManager {

    private final TalsaTra plugin;
    private final File sellFile;
    /**
     * Reassigned by loadSellPrices. saveSellPrices writes into this same object, so keys it holds
     * that are not in sellPrices, such as unknown material names, stay in the saved file.
     */
    private FileConfiguration sellConfig;
    /**
     * Only materials present here are priced explicitly; after loading an existing file this holds
     * just the materials listed in it.
     */
    private final Map<Material, Double> sellPrices;

    public SellManager(TalsaTra plugin) {
        this.plugin = plugin;
        // The path is fixed at construction; the folder may not exist yet, which loadSellPrices
        // handles.
        this.sellFile = new File(plugin.getDataFolder(), "sell-prices.yml");
        this.sellPrices = new HashMap<>();
        // Runs during construction, so prices are in place before any getter is called.
        loadSellPrices();
    }

    private void loadSellPrices() {
        if (!sellFile.exists()) {
            try {
                // The parent is the data folder; it must exist before a resource copy or
                // createNewFile can write into it.
                sellFile.getParentFile().mkdirs();
                // A bundled sell-prices.yml takes precedence over an empty file; the false
                // argument tells saveResource not to replace an existing file.
                if (plugin.getResource("sell-prices.yml") != null) {
                    plugin.saveResource("sell-prices.yml", false);
                } else {
                    // An empty file yields no keys below, which sends loading into default
                    // generation.
                    sellFile.createNewFile();
                }
            } catch (IOException e) {
                // A failure here is only printed, and loading still proceeds.
                e.printStackTrace();
            }
        }

        sellConfig = YamlConfiguration.loadConfiguration(sellFile);

        // getKeys(false) lists only top-level keys, which is where each material name sits.
        if (sellConfig.getKeys(false).isEmpty()) {
            // Create default prices from all materials
            createDefaultPrices();
        } else {
            // Load existing prices
            for (String key : sellConfig.getKeys(false)) {
                try {
                    // Keys match enum names case-insensitively, e.g. "coal_ore" becomes COAL_ORE.
                    // A name the running server does not know throws IllegalArgumentException and
                    // is skipped with a warning.
                    Material material = Material.valueOf(key.toUpperCase());
                    double price = sellConfig.getDouble(key);
                    sellPrices.put(material, price);
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Unknown material: " + key);
                }
            }
        }
    }

    /**
     * Fills the map and then persists it, so the next startup finds keys and takes the load branch
     * instead.
     */
    private void createDefaultPrices() {
        for (Material material : Material.values()) {
            // AIR gets no entry here; calculateSellValue separately returns 0 for AIR stacks,
            // while getPrice would still report the 1.0 fallback for it.
            if (material != Material.AIR && !material.isLegacy()) {
                double price = calculatePriceForMaterial(material);
                sellPrices.put(material, price);
            }
        }
        saveSellPrices();
    }

    /**
     * The first substring check that matches decides the price, so order matters more than the
     * category headings. IRON_ORE returns 15.0 at the IRON check before ORE is tested, while
     * COAL_ORE reaches ORE first and returns 8.0. NETHERITE_INGOT gets 500.0, and a name matching
     * nothing gets 1.0.
     */
    private double calculatePriceForMaterial(Material material) {
        String name = material.name();

        // Valuable materials - higher prices
        if (name.contains("DIAMOND")) return 80.0;
        if (name.contains("EMERALD")) return 60.0;
        if (name.contains("NETHERITE")) return 500.0;
        if (name.contains("ENCHANTED")) return 25.0;
        if (name.contains("GOLD")) return 30.0;
        if (name.contains("IRON")) return 15.0;
        if (name.contains("COPPER")) return 10.0;
        if (name.contains("ORE")) return 8.0;
        if (name.contains("LAPIS")) return 20.0;
        if (name.contains("REDSTONE")) return 12.5;
        if (name.contains("COAL")) return 6.0;

        // Common blocks - lower prices
        if (name.contains("LOG") || name.contains("WOOD")) return 1.5;
        if (name.contains("PLANK")) return 2.0;
        // Any name containing STONE that passed the checks above stops here, e.g. COBBLESTONE and
        // STONE_BRICKS both get 0.5 because BRICK is tested later.
        if (name.contains("STONE")) return 0.5;
        if (name.contains("DIRT")) return 0.25;
        if (name.contains("GRASS")) return 0.4;
        if (name.contains("SAND")) return 0.3;
        if (name.contains("GRAVEL")) return 0.3;
        if (name.contains("CLAY")) return 0.5;
        if (name.contains("GLASS")) return 1.0;
        if (name.contains("BRICK")) return 1.5;
        if (name.contains("CONCRETE")) return 2.0;

        // Crops - medium prices
        if (name.contains("WHEAT")) return 2.5;
        if (name.contains("CARROT")) return 3.0;
        if (name.contains("POTATO")) return 2.5;
        if (name.contains("BEETROOT")) return 2.0;
        if (name.contains("SUGAR")) return 1.5;
        if (name.contains("MELON")) return 4.0;
        if (name.contains("PUMPKIN")) return 3.5;
        if (name.contains("COCOA")) return 2.0;
        if (name.contains("SWEET_BERRY")) return 1.5;
        if (name.contains("BAMBOO")) return 1.0;

        // Nether blocks
        if (name.contains("NETHER")) return 5.0;
        if (name.contains("QUARTZ")) return 4.0;
        if (name.contains("GLOWSTONE")) return 3.0;
        if (name.contains("OBSIDIAN")) return 10.0;

        // End blocks
        if (name.contains("END")) return 15.0;
        if (name.contains("PURPUR")) return 5.0;
        if (name.contains("CHORUS")) return 3.0;

        // Animal products
        if (name.contains("BEEF") || name.contains("PORKCHOP")) return 5.0;
        if (name.contains("CHICKEN")) return 4.0;
        if (name.contains("MUTTON")) return 4.5;
        if (name.contains("RABBIT")) return 3.5;
        if (name.contains("FISH")) return 2.5;
        if (name.contains("COD") || name.contains("SALMON")) return 3.0;
        if (name.contains("TROPICAL")) return 5.0;
        if (name.contains("PUFFERFISH")) return 8.0;

        // Animal materials
        if (name.contains("LEATHER")) return 6.0;
        if (name.contains("WOOL")) return 3.0;
        if (name.contains("CARPET")) return 1.5;

        // Tools and weapons
        if (name.contains("SWORD") || name.contains("AXE") || name.contains("PICKAXE") ||
            name.contains("SHOVEL") || name.contains("HOE")) {
            if (name.contains("DIAMOND")) return 40.0;
            if (name.contains("IRON")) return 8.0;
            if (name.contains("GOLD")) return 12.0;
            if (name.contains("STONE")) return 3.0;
            if (name.contains("WOOD")) return 1.0;
            return 2.0;
        }

        // Armor
        if (name.contains("HELMET") || name.contains("CHESTPLATE") ||
            name.contains("LEGGINGS") || name.contains("BOOTS")) {
            if (name.contains("DIAMOND")) return 50.0;
            if (name.contains("IRON")) return 10.0;
            if (name.contains("GOLD")) return 15.0;
            if (name.contains("LEATHER")) return 4.0;
            if (name.contains("CHAINMAIL")) return 8.0;
            return 2.0;
        }

        // Decorative items
        if (name.contains("SIGN")) return 1.0;
        if (name.contains("FRAME")) return 2.0;
        if (name.contains("FLOWER") || name.contains("TULIP") || name.contains("LILY") ||
            name.contains("DAISY") || name.contains("ROSE") || name.contains("POPPY")) return 1.5;
        if (name.contains("SAPLING")) return 1.0;
        if (name.contains("LEAVES")) return 0.5;
        if (name.contains("VINE")) return 0.75;

        // Dyes
        if (name.contains("DYE")) return 2.0;
        if (name.contains("INK")) return 1.5;

        // Books and paper
        if (name.contains("BOOK")) return 3.0;
        if (name.contains("PAPER")) return 0.5;
        if (name.contains("MAP")) return 2.0;

        // Redstone components
        if (name.contains("REPEATER") || name.contains("COMPARATOR")) return 5.0;
        if (name.contains("PISTON") || name.contains("HOPPER")) return 5.0;
        if (name.contains("REDSTONE") || name.contains("TORCH")) return 1.0;
        if (name.contains("RAIL")) return 2.0;
        if (name.contains("POWERED")) return 4.0;
        if (name.contains("DETECTOR")) return 3.0;
        if (name.contains("ACTIVATOR")) return 3.0;

        // Utility blocks
        if (name.contains("DOOR") || name.contains("TRAPDOOR")) return 3.0;
        if (name.contains("FENCE") || name.contains("GATE")) return 2.0;
        if (name.contains("CHEST")) return 3.0;
        if (name.contains("FURNACE")) return 4.0;
        if (name.contains("CRAFTING")) return 2.0;
        if (name.contains("BREWING")) return 8.0;
        if (name.contains("ENCHANTING")) return 10.0;
        if (name.contains("ANVIL")) return 12.0;
        if (name.contains("BARREL")) return 3.0;
        if (name.contains("SHULKER")) return 15.0;
        if (name.contains("LANTERN") || name.contains("CAMPFIRE")) return 2.0;

        // Ocean blocks
        if (name.contains("SEA")) return 1.5;

        // Miscellaneous
        if (name.contains("BUTTON") || name.contains("LEVER")) return 0.5;
        if (name.contains("PRESSURE")) return 1.0;
        if (name.contains("SLAB") || name.contains("STAIRS")) return 1.0;
        if (name.contains("WALL")) return 1.5;
        if (name.contains("BANNER")) return 4.0;
        if (name.contains("SHIELD")) return 8.0;
        if (name.contains("HEAD") || name.contains("SKULL")) return 20.0;

        // Amethyst
        if (name.contains("AMETHYST")) return 10.0;

        // Prismarine
        if (name.contains("PRISMARINE")) return 6.0;

        // Buckets
        if (name.contains("BUCKET")) return 2.0;

        // Bottles
        if (name.contains("BOTTLE")) return 1.0;

        // Music discs
        if (name.contains("MUSIC")) return 5.0;
        if (name.contains("DISC")) return 10.0;

        // Spawn eggs
        if (name.contains("EGG")) return 1.5;

        // Misc special items
        if (name.contains("PEARL")) return 15.0;
        if (name.contains("STAR")) return 25.0;
        if (name.contains("TOTEM")) return 50.0;
        if (name.contains("HEART")) return 100.0;

        // Food
        if (name.contains("BREAD") || name.contains("COOKIE")) return 2.0;
        if (name.contains("CAKE")) return 8.0;
        if (name.contains("PIE")) return 6.0;
        if (name.contains("STEW")) return 4.0;
        if (name.contains("SOUP")) return 3.0;
        if (name.contains("APPLE")) return 2.5;
        if (name.contains("GOLDEN_APPLE")) return 30.0;
        if (name.contains("MUSHROOM")) return 1.5;

        // Potions
        if (name.contains("POTION")) return 5.0;
        if (name.contains("SPLASH")) return 6.0;
        if (name.contains("LINGERING")) return 8.0;

        // Misc items
        if (name.contains("TORCH")) return 0.5;
        if (name.contains("LANTERN")) return 2.0;
        if (name.contains("BED")) return 4.0;
        if (name.contains("TABLE")) return 3.0;

        // Default price for everything else
        return 1.0;
    }

    /**
     * Writes every map entry as a top-level NAME: price pair, then saves the whole configuration.
     * An IOException is only printed, so the in-memory prices stay in use even if the file was not
     * updated.
     */
    private void saveSellPrices() {
        for (Map.Entry<Material, Double> entry : sellPrices.entrySet()) {
            sellConfig.set(entry.getKey().name(), entry.getValue());
        }
        try {
            sellConfig.save(sellFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public double getPrice(Material material) {
        // Materials missing from the map, including ones skipped as unknown or not listed in an
        // existing file, price at 1.0 rather than 0.
        return sellPrices.getOrDefault(material, 1.0);
    }

    /**
     * The total is unit price times stack size, e.g. 64 items priced 6.0 give 384.0. A null stack
     * or AIR gives 0 without a lookup.
     */
    public double calculateSellValue(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return 0;
        }

        double price = getPrice(item.getType());
        return price * item.getAmount();
    }

    public boolean canSell(Material material) {
        // Because absent materials default to 1.0, this is false only for materials mapped to a
        // price of zero or below.
        return getPrice(material) > 0;
    }

    public Map<Material, Double> getAllPrices() {
        // Returns a copy, so callers can change the result without touching the prices used here.
        return new HashMap<>(sellPrices);
    }
}
