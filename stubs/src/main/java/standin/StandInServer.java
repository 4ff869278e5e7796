// Stand-in server: implements org.bukkit.Server, loads plug-ins, keeps worlds and players, and runs console lines.
package standin;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.jar.JarFile;
import java.util.logging.*;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.*;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
    private final File root;
    private final List<World> worlds = new ArrayList<>();
    private final Map<UUID, SPlayer> known = new ConcurrentHashMap<>();
    private final List<SPlayer> online = new CopyOnWriteArrayList<>();
    private final Events events = new Events(this);
    private final Scheduler scheduler = new Scheduler(this);
    private final Map<String, PluginCommand> commands = new HashMap<>();
    final Map<String, String> permDefaults = new HashMap<>();
    private final Map<String, List<String>> permChildren = new HashMap<>();
    private final List<JavaPlugin> loaded = new ArrayList<>();
    private final List<String> out = new ArrayList<>();
    private final long[] tickNanos = new long[100];
    private int tickCount;
    private long lastTick;
    private volatile boolean console, stopped;
    private final CommandSender consoleSender = new CommandSender() {
        @Override public void sendMessage(String m) { say("[console] ", m); }
        @Override public String getName() { return "CONSOLE"; }
        @Override public boolean hasPermission(String n) { return true; }
    };

    /** The built-in PlaceholderAPI plug-in (expansions register with me.clip.placeholderapi.PlaceholderAPI). */
    static final class Papi extends JavaPlugin {
    }

    public StandInServer(File root) {
        this.root = root.getAbsoluteFile();
        Bukkit.setServer(this);
        PlaceholderAPI.clearExpansions();
        for (World.Environment e : World.Environment.values()) {
            worlds.add(new SWorld(this, e == World.Environment.NORMAL ? "world" : "world_" + e.name().toLowerCase(), e));
        }
        JavaPlugin.prepare(this, new PluginDescriptionFile("PlaceholderAPI", "2.11.6", Papi.class.getName()),
                new File(this.root, "plugins/PlaceholderAPI"), logHandler("PlaceholderAPI"));
        Papi papi = new Papi();
        papi.setEnabled(true);
        events.plugins.add(papi);
        ConfigurationSection ps = YamlConfiguration.loadConfiguration(new File(this.root, "players.yml")).getConfigurationSection("players");
        for (String k : ps == null ? Set.<String>of() : ps.getKeys(false)) {
            SPlayer p = new SPlayer(this, ps.getString(k + ".name"), UUID.fromString(k));
            p.playedBefore = true;
            p.ticks = ps.getLong(k + ".play-ticks");
            p.banned = ps.getBoolean(k + ".banned");
            known.put(p.id, p);
        }
    }

    // ---- output ----

    /** Prints each line of the text (colour codes stripped) to the buffer, and to System.out in console mode. */
    public void print(String text) {
        for (String line : String.valueOf(text).split("\n", -1)) {
            line = line.replaceAll("§.", "");
            synchronized (out) {
                out.add(line);
                if (console) System.out.println(line);
            }
        }
    }

    /** Prints each line of the text with the prefix before it. */
    void say(String prefix, String text) {
        for (String line : String.valueOf(text).split("\n", -1)) print(prefix + line);
    }

    /** Prints the message and the first lines of the stack trace as [ERROR] lines. */
    public void error(String message, Throwable t) {
        print("[ERROR] " + message);
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            print("[ERROR] " + (c == t ? "" : "Caused by: ") + c);
            StackTraceElement[] st = c.getStackTrace();
            for (int i = 0; i < Math.min(st.length, c == t ? 6 : 3); i++) print("[ERROR]     at " + st[i]);
        }
    }

    private List<String> drain() {
        synchronized (out) {
            List<String> l = new ArrayList<>(out);
            out.clear();
            return l;
        }
    }

    /** Console mode: every printed line also goes to System.out at once. */
    public void setConsole(boolean on) { console = on; }

    public boolean isStopped() { return stopped; }

    private java.util.logging.Handler logHandler(String name) {
        return new java.util.logging.Handler() {
            @Override
            public void publish(LogRecord r) {
                int lv = r.getLevel().intValue();
                String msg = (lv >= 1000 ? "[ERROR] " : lv >= 900 ? "[WARN] " : "") + "[" + name + "] " + new SimpleFormatter().formatMessage(r);
                if (r.getThrown() != null) error(msg, r.getThrown());
                else print(msg);
            }

            @Override public void flush() { }
            @Override public void close() { }
        };
    }

    void call(Event e) { events.callEvent(e); }

    // ---- plug-ins ----

    /** Loads a plug-in from a jar or a directory holding plugin.yml and its classes, registers its commands, calls onLoad. */
    @SuppressWarnings("unchecked")
    public void loadPlugin(File file) {
        try {
            Map<String, Object> y;
            if (file.isDirectory()) {
                y = new Yaml().load(Files.readString(new File(file, "plugin.yml").toPath()));
            } else {
                try (JarFile jar = new JarFile(file)) {
                    y = new Yaml().load(new InputStreamReader(jar.getInputStream(Objects.requireNonNull(jar.getJarEntry("plugin.yml"), "plugin.yml")), StandardCharsets.UTF_8));
                }
            }
            String name = String.valueOf(y.get("name"));
            PluginDescriptionFile d = new PluginDescriptionFile(name, String.valueOf(y.get("version")), String.valueOf(y.get("main")));
            URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, StandInServer.class.getClassLoader());
            JavaPlugin.prepare(this, d, new File(root, "plugins/" + name), logHandler(name));
            JavaPlugin p = Class.forName(d.getMain(), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
            ((Map<String, Object>) y.getOrDefault("commands", Map.of())).forEach((cname, o) -> {
                Map<String, Object> c = o instanceof Map ? (Map<String, Object>) o : Map.of();
                PluginCommand pc = new PluginCommand(cname, p);
                pc.setUsage((String) c.get("usage"));
                // Only the name and usage are read from plugin.yml; aliases, description and
                // permission are not, so an alias that works on Bukkit is an unknown command here.
                commands.put(cname.toLowerCase(), pc);
            });
            ((Map<String, Object>) y.getOrDefault("permissions", Map.of())).forEach((node, o) -> {
                Map<String, Object> m = o instanceof Map ? (Map<String, Object>) o : Map.of();
                String def = String.valueOf(m.getOrDefault("default", "op")).toLowerCase();
                permDefaults.put(node.toLowerCase(), def.matches("true|false") ? def : def.matches("not.*|!.*|non.*") ? "not op" : "op");
                List<String> kids = new ArrayList<>();
                if (m.get("children") instanceof Map<?, ?> ch) ch.forEach((k, v) -> {
                    // A child set to false is dropped here; on Bukkit such a child gets the
                    // opposite of the parent's value.
                    if (Boolean.TRUE.equals(v)) kids.add(k.toString().toLowerCase());
                });
                permChildren.put(node.toLowerCase(), kids);
            });
            // Plug-ins load and enable in the order loadPlugin is called; depend and softdepend in
            // plugin.yml are not read, whereas Bukkit orders plug-ins by them.
            loaded.add(p);
            events.plugins.add(p);
            p.onLoad();
        } catch (Throwable e) {
            error("The stand-in could not load " + file, e);
        }
    }

    /** Enables every loaded plug-in not yet enabled; returns the lines printed since the last call. */
    public List<String> enable() {
        for (JavaPlugin p : loaded) {
            if (p.isEnabled()) continue;
            print("[enable " + p.getDescription().getFullName() + "]");
            p.setEnabled(true);
            try {
                p.onEnable();
            } catch (Throwable e) {
                error("onEnable of " + p.getDescription().getFullName() + " threw", e);
            }
        }
        return drain();
    }

    /** Disables the plug-ins, saves players.yml, stops the worker thread; returns the lines printed. */
    public List<String> stop() {
        if (stopped) return drain();
        stopped = true;
        for (int i = loaded.size() - 1; i >= 0; i--) {
            JavaPlugin p = loaded.get(i);
            if (!p.isEnabled()) continue;
            print("[disable " + p.getDescription().getFullName() + "]");
            try {
                p.onDisable();
            } catch (Throwable e) {
                error("onDisable of " + p.getDescription().getFullName() + " threw", e);
            }
            p.setEnabled(false);
        }
        scheduler.shutdown();
        savePlayers();
        online.forEach(p -> p.online = false);
        online.clear();
        print("[stop]");
        return drain();
    }

    // ---- ticks ----

    /** One server tick: due sync tasks run on this thread; online players get one play-time tick. */
    public void tick() {
        long now = System.nanoTime();
        // A gap of a second or more between ticks is left out of the sample, so a pause between
        // console lines does not lower the reported figure.
        if (lastTick != 0 && now - lastTick < 1_000_000_000L) tickNanos[tickCount++ % tickNanos.length] = now - lastTick;
        lastTick = now;
        scheduler.tick();
        online.forEach(p -> p.ticks++);
    }

    /** Ticks per second over the last 100 ticks measured (for 1, 5 and 15 minutes alike); 20 when unknown. */
    public double[] getTicksPerSecond() {
        int n = Math.min(tickCount, tickNanos.length);
        double sum = 0;
        for (int i = 0; i < n; i++) sum += tickNanos[i];
        double tps = n == 0 ? 20.0 : Math.min(20.0, 1e9 * n / sum);
        return new double[] {tps, tps, tps};
    }

    // ---- commands and players ----

    boolean dispatch(CommandSender sender, String line) {
        String[] parts = line.replaceFirst("^/", "").split(" ");
        PluginCommand c = getPluginCommand(parts[0]);
        if (c == null) {
            sender.sendMessage("The stand-in has no command /" + parts[0]);
            return false;
        }
        try {
            c.execute(sender, parts[0].toLowerCase(), Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable e) {
            error("/" + parts[0] + " of " + c.getPlugin().getDescription().getFullName() + " threw", e);
            sender.sendMessage("/" + parts[0] + " failed (see the [ERROR] lines)");
        }
        return true;
    }

    void savePlayers() {
        YamlConfiguration y = new YamlConfiguration();
        for (SPlayer p : known.values()) {
            if (!p.playedBefore && !p.online && !p.banned) continue;
            y.set("players." + p.id + ".name", p.name);
            y.set("players." + p.id + ".play-ticks", p.ticks);
            if (p.banned) y.set("players." + p.id + ".banned", true);
        }
        try {
            y.save(new File(root, "players.yml"));
        } catch (IOException e) {
            error("Could not save players.yml", e);
        }
    }

    /** An online or remembered player; with create, a new one (not saved before it joins). */
    private SPlayer find(String name, boolean create) {
        for (SPlayer p : online) if (p.name.equalsIgnoreCase(name)) return p;
        for (SPlayer p : known.values()) if (name.equalsIgnoreCase(p.name)) return p;
        if (!create || !name.matches("\\w{1,16}")) throw new Bad("unknown player " + name);
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return known.computeIfAbsent(id, k -> new SPlayer(this, name, id));
    }

    private SPlayer on(String name) {
        for (SPlayer p : online) if (p.name.equalsIgnoreCase(name)) return p;
        throw new Bad("no player online named " + name);
    }

    void kick(SPlayer p, String reason) {
        if (!p.online) return;
        PlayerKickEvent e = new PlayerKickEvent(p, reason == null ? "Kicked" : reason);
        call(e);
        if (e.isCancelled()) print("[kick " + p.name + "] cancelled");
        else {
            say("[kick " + p.name + "] ", e.getReason());
            quit(p);
        }
    }

    private void quit(SPlayer p) {
        print("[quit " + p.name + "]");
        p.closeInventory();
        call(new PlayerQuitEvent(p));
        online.remove(p);
        p.online = false;
        savePlayers();
    }

    private void die(SPlayer v, SPlayer k) {
        v.killer = k;
        print("[kill " + (k == null ? "-" : k.name) + " " + v.name + "]");
        call(new PlayerDeathEvent(v));
        v.killer = null;
        // The victim is back at full health at once, with no items dropped, no respawn screen and
        // no PlayerRespawnEvent, unlike the game.
        v.health = v.maxHealth;
    }

    static String describe(ItemStack s) {
        String t = s.getType() + " x" + s.getAmount();
        if (s.hasItemMeta() && s.getItemMeta().hasDisplayName()) t += " name " + s.getItemMeta().getDisplayName();
        if (s.hasItemMeta() && s.getItemMeta().hasLore()) t += " lore " + String.join(" | ", s.getItemMeta().getLore());
        return t;
    }

    // ---- console ----

    private static final class Bad extends RuntimeException {
        Bad(String message) {
            super(message);
        }
    }

    /** The text after the first n words (leading spaces skipped, trailing ones kept). */
    private static String rest(String t, int n) {
        return t.replaceFirst("^ *(\\S+ +){" + n + "}", "");
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Bad("not a number: " + s);
        }
    }

    private static int integer(String s) {
        double d = number(s);
        if (d != Math.rint(d)) throw new Bad("not a whole number: " + s);
        return (int) d;
    }

    private static Material material(String s) {
        Material m = Material.matchMaterial(s);
        if (m == null) throw new Bad("unknown material " + s);
        return m;
    }

    private World world(String name) {
        World w = getWorld(name);
        if (w == null) throw new Bad("unknown world " + name);
        return w;
    }

    /** Runs one console line on this thread; returns every line printed since the previous run/enable call. */
    public List<String> run(String line) {
        String t = line.replaceAll("[\r\n]+$", "").stripLeading();
        if (t.isBlank() || t.startsWith("#")) return drain();
        String[] a = t.trim().split("\\s+");
        try {
            if (a[0].startsWith("/")) dispatch(consoleSender, t.trim());
            else if (a.length > 1 && a[1].startsWith("/") && !a[0].equals("tab")) on(a[0]).performCommand(rest(t, 1).trim());
            else verb(t, a);
        } catch (Bad e) {
            print("[error] " + e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
            print("[error] missing arguments: " + t.trim());
        } catch (Exception e) {
            error("Console line failed: " + t.trim(), e);
        }
        return drain();
    }

    private void verb(String t, String[] a) throws InterruptedException {
        String v = a[0];
        switch (v) {
            case "join" -> {
                SPlayer p = find(a[1], true);
                if (p.online) throw new Bad(p.name + " is already online");
                if (p.banned) {
                    print("[join " + p.name + "] banned");
                    return;
                }
                p.loc = worlds.get(0).getSpawnLocation();
                p.online = true;
                online.add(p);
                print("[join " + p.name + "]");
                // Only PlayerJoinEvent is fired; Bukkit fires the login events before it, where
                // listeners can refuse the player.
                call(new PlayerJoinEvent(p));
                p.playedBefore = true;
                savePlayers();
            }
            case "quit" -> quit(on(a[1]));
            case "tab" -> {
                SPlayer p = on(a[1]);
                String[] parts = rest(t, 2).replaceFirst("^/", "").split(" ", -1);
                PluginCommand c = getPluginCommand(parts[0]);
                List<String> r = null;
                try {
                    r = c == null ? null : c.tabComplete(p, parts[0].toLowerCase(), Arrays.copyOfRange(parts, 1, parts.length));
                } catch (Throwable e) {
                    error("Tab completion of " + rest(t, 2) + " for " + p.name + " threw", e);
                }
                print("[tab " + p.name + "]" + (r == null || r.isEmpty() ? "" : " " + String.join(", ", r)));
            }
            case "op" -> {
                SPlayer p = find(a[1], true);
                p.op = true;
                print("[op " + p.name + "]");
            }
            case "perm" -> {
                SPlayer p = find(a[1], true);
                grant(p, a[2].toLowerCase(), a.length < 4 || !a[3].equals("false"));
                print("[perm " + p.name + "] " + rest(t, 2).trim());
            }
            case "maxhealth" -> {
                SPlayer p = find(a[1], true);
                double max = number(a[2]);
                if (max <= 0) throw new Bad("max health must be above 0");
                p.health = Math.min(p.health, p.maxHealth = max);
                print("[maxhealth " + p.name + "] " + p.maxHealth);
            }
            case "give" -> {
                SPlayer p = find(a[1], false);
                Material m = material(a[2]);
                int n = a.length > 3 ? integer(a[3]) : 1, left = 0;
                if (m == Material.AIR || n < 1) throw new Bad("nothing to give");
                for (ItemStack s : p.inv.addItem(new ItemStack(m, n)).values()) left += s.getAmount();
                print("[give " + p.name + "] " + m + " x" + n + (left > 0 ? " (" + left + " did not fit)" : ""));
            }
            case "click" -> {
                SPlayer p = on(a[1]);
                int raw = integer(a[2]);
                SInventory.View view = p.getOpenInventory();
                if (!view.valid(raw)) throw new Bad("no raw slot " + raw + " in " + view.getTitle());
                boolean right = a.length > 3 && a[3].equals("right"), shift = a.length > 3 && a[3].equals("shift");
                InventoryClickEvent e = new InventoryClickEvent(view, raw, view.slot(raw), right);
                call(e);
                if (!e.isCancelled() && p.getOpenInventory() == view) click(p, view, view.inv(raw), view.slot(raw), right, shift);
                print("[click " + p.name + "] " + raw + (e.isCancelled() ? " cancelled" : " done"));
            }
            case "close" -> {
                on(a[1]).closeInventory();
                print("[close " + on(a[1]).name + "]");
            }
            case "hold" -> {
                SPlayer p = on(a[1]);
                int s = integer(a[2]);
                if (s < 0 || s > 8) throw new Bad("hotbar slots are 0-8");
                PlayerItemHeldEvent e = new PlayerItemHeldEvent(p, s);
                call(e);
                if (!e.isCancelled()) p.inv.held = s;
                print("[hold " + p.name + "] " + s + (e.isCancelled() ? " cancelled" : " done"));
            }
            case "look" -> look(on(a[1]));
            case "setblock" -> {
                world(a[1]).getBlockAt(integer(a[2]), integer(a[3]), integer(a[4])).setType(material(a[5]));
                print("[setblock] " + rest(t, 1).trim());
            }
            case "tp" -> {
                SPlayer p = on(a[1]);
                Location to = new Location(world(a[2]), number(a[3]), number(a[4]), number(a[5]),
                        a.length > 7 ? (float) number(a[6]) : p.loc.getYaw(), a.length > 7 ? (float) number(a[7]) : p.loc.getPitch());
                int before = p.teleports;
                PlayerMoveEvent e = new PlayerMoveEvent(p, to);
                call(e);
                if (!e.isCancelled() && p.teleports == before && e.getTo() != null) p.loc = e.getTo().clone();
                print("[tp " + p.name + "] " + (e.isCancelled() ? "cancelled" : "done"));
            }
            case "break", "place", "use" -> {
                SPlayer p = on(a[1]);
                Block b = p.getWorld().getBlockAt(integer(a[2]), integer(a[3]), integer(a[4]));
                Material old = b.getType();
                Event e;
                if (v.equals("break")) {
                    e = new BlockBreakEvent(b, p);
                } else if (v.equals("place")) {
                    b.setType(material(a[5]));
                    e = new BlockPlaceEvent(b, p);
                } else {
                    e = new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, b);
                }
                call(e);
                boolean cancelled = ((org.bukkit.event.Cancellable) e).isCancelled();
                // Breaking leaves air and drops no item, unlike the game, which drops the block's
                // items unless a listener turns that off.
                if (v.equals("break") && !cancelled) b.setType(Material.AIR);
                if (v.equals("place") && cancelled) b.setType(old);
                print("[" + v + " " + p.name + "] " + (cancelled ? "cancelled" : "done"));
            }
            case "hit", "shoot" -> {
                SPlayer k = on(a[1]), p = on(a[2]);
                Entity damager = v.equals("shoot") ? new SWorld.SArrow(k.getLocation(), UUID.randomUUID(), k) : k;
                EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(damager, p, a.length > 3 ? number(a[3]) : 1);
                call(e);
                print("[" + v + " " + k.name + " " + p.name + "] " + (e.isCancelled() ? "cancelled" : "done"));
                // Damage comes off health exactly as given, with no armour, effects or
                // invulnerability ticks, unlike the game.
                if (!e.isCancelled() && (p.health = Math.max(0, p.health - e.getDamage())) <= 0) die(p, k);
            }
            case "kill" -> die(on(a[2]), a[1].equals("-") ? null : on(a[1]));
            case "portal" -> {
                SPlayer p = on(a[1]);
                if (!a[2].matches("nether|end")) throw new Bad("portal goes to nether or end");
                TeleportCause cause = a[2].equals("nether") ? TeleportCause.NETHER_PORTAL : TeleportCause.END_PORTAL;
                // The destination is always the target world's point 0.5, 65, 0.5; Bukkit works
                // out a portal location near the player's position.
                PlayerPortalEvent e = new PlayerPortalEvent(p, new Location(world(a[2].equals("nether") ? "world_nether" : "world_the_end"), 0.5, 65, 0.5), cause);
                call(e);
                print("[portal " + p.name + "] " + (!e.isCancelled() && p.teleport(e.getTo(), cause) ? "done" : "cancelled"));
            }
            case "kick", "ban" -> {
                SPlayer p = v.equals("ban") ? find(a[1], true) : on(a[1]);
                if (v.equals("ban")) {
                    p.banned = true;
                    print("[ban " + p.name + "]");
                    savePlayers();
                }
                kick(p, a.length > 2 ? rest(t, 2).trim() : "Kicked");
            }
            case "papi" -> print("[papi " + find(a[1], false).name + "] " + PlaceholderAPI.setPlaceholders(find(a[1], false), rest(t, 2).trim()));
            case "wait" -> {
                long next = System.nanoTime();
                for (int i = integer(a[1]); i > 0; i--) {
                    tick();
                    next += 50_000_000L;
                    if (i > 1 && next > System.nanoTime()) Thread.sleep((next - System.nanoTime()) / 1_000_000L);
                }
            }
            case "stop" -> stop();
            default -> throw new Bad("unknown console line: " + t.trim());
        }
    }

    private void grant(SPlayer p, String node, boolean value) {
        if (!Boolean.valueOf(value).equals(p.perms.put(node, value))) permChildren.getOrDefault(node, List.of()).forEach(c -> grant(p, c, value));
    }

    /** The game's effect of a click that was not cancelled. */
    private static void click(SPlayer p, SInventory.View view, SInventory inv, int slot, boolean right, boolean shift) {
        ItemStack cur = inv.getItem(slot), c = p.cursor;
        if (shift) {
            if (cur != null) inv.items[slot] = (inv == view.top() ? p.inv : view.top()).addItem(cur).get(0);
        } else if (c == null) {
            if (cur == null) return;
            int take = right ? (cur.getAmount() + 1) / 2 : cur.getAmount();
            p.cursor = cur.clone();
            p.cursor.setAmount(take);
            cur.setAmount(cur.getAmount() - take);
        } else if (cur == null || cur.isSimilar(c)) {
            int have = cur == null ? 0 : cur.getAmount(), mv = Math.min(right ? 1 : c.getAmount(), 64 - have);
            if (cur == null) inv.items[slot] = cur = c.clone();
            cur.setAmount(have + mv);
            c.setAmount(c.getAmount() - mv);
            if (c.getAmount() <= 0) p.cursor = null;
        } else {
            inv.items[slot] = c;
            p.cursor = cur;
        }
    }

    private void look(SPlayer p) {
        String h = "[look " + p.name + "] ";
        Location l = p.loc;
        print(h + "location " + l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ() + " yaw " + l.getYaw() + " pitch " + l.getPitch());
        print(h + "health " + p.health + " food " + p.food);
        SInventory.View view = p.getOpenInventory();
        print(h + "view " + view.getTitle());
        for (int i = 0; i < view.top().getSize(); i++) if (view.top().getItem(i) != null) print(h + "view " + i + " " + describe(view.top().getItem(i)));
        for (int i = 0; i < 36; i++) if (p.inv.getItem(i) != null) print(h + "inv " + i + " " + describe(p.inv.getItem(i)));
        if (p.cursor != null) print(h + "cursor " + describe(p.cursor));
        List<String> hidden = new ArrayList<>();
        for (UUID id : p.hidden) if (known.get(id) != null) hidden.add(known.get(id).name);
        if (!hidden.isEmpty()) print(h + "hidden " + String.join(",", hidden));
    }

    // ---- org.bukkit.Server ----

    @Override public PluginManager getPluginManager() { return events; }
    @Override public BukkitScheduler getScheduler() { return scheduler; }
    @Override public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(online); }

    /** The online player of that name, else the only one whose name starts with it. */
    @Override
    public Player getPlayer(String name) {
        // When several online names start with the text and none matches it exactly, this gives
        // null, while Bukkit picks the name closest in length to the text.
        List<SPlayer> m = online.stream().filter(p -> p.name.toLowerCase().startsWith(name.toLowerCase())).toList();
        for (SPlayer p : m) if (p.name.equalsIgnoreCase(name)) return p;
        return m.size() == 1 ? m.get(0) : null;
    }

    @Override
    public Player getPlayer(UUID id) {
        for (SPlayer p : online) if (p.id.equals(id)) return p;
        return null;
    }

    @Override public OfflinePlayer getOfflinePlayer(UUID id) { return known.containsKey(id) ? known.get(id) : new SPlayer(this, null, id); }

    @Override
    public World getWorld(String name) {
        for (World w : worlds) if (w.getName().equals(name)) return w;
        return null;
    }

    @Override public List<World> getWorlds() { return new ArrayList<>(worlds); }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) throw new IllegalArgumentException("The stand-in makes screens of 9 to 54 slots in rows of 9, not " + size);
        return new SInventory(size, title == null ? "Chest" : title);
    }

    /**
     * Always 20 here; Bukkit reads the limit from the server settings.
     */
    @Override public int getMaxPlayers() { return 20; }
    @Override public String getBukkitVersion() { return "1.21.1-R0.1-SNAPSHOT"; }

    @Override
    public int broadcastMessage(String message) {
        say("[broadcast] ", message);
        // Every online player gets the message here, without the bukkit.broadcast.user permission
        // check that Bukkit applies.
        online.forEach(p -> p.sendMessage(message));
        return online.size();
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        // Any namespace before a colon is dropped, so even a wrong plug-in prefix finds the
        // command; Bukkit only answers to the owning plug-in's prefix.
        return commands.get(name.toLowerCase().replaceFirst("^[^:]*:", ""));
    }
}
