// Stand-in for Bukkit's MemorySection: the map-backed section behind every configuration ('.' separates path parts).
package org.bukkit.configuration;

import java.util.*;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    /** The defaults behind this section (Bukkit keeps them at the root; here each section holds its part). */
    protected MemorySection defaults;

    private static String last(String p) { return p.substring(p.lastIndexOf('.') + 1); }

    /** The section that holds the last part of the path, or null. */
    private MemorySection holder(String p, boolean create) {
        MemorySection s = this;
        String[] parts = p.split("\\.", -1);
        for (int i = 0; i < parts.length - 1; i++) {
            if (!(s.map.get(parts[i]) instanceof MemorySection)) {
                if (!create) return null;
                s.map.put(parts[i], new MemorySection());
            }
            s = (MemorySection) s.map.get(parts[i]);
        }
        return s;
    }

    /** Sections become nested maps (for saving); other values stay. */
    protected static Object plain(Object v) {
        if (!(v instanceof MemorySection s)) return v;
        Map<String, Object> m = new LinkedHashMap<>();
        s.map.forEach((k, x) -> m.put(k, plain(x)));
        return m;
    }

    private static Object wrap(Object v) {
        if (!(plain(v) instanceof Map<?, ?> m)) return v;
        MemorySection s = new MemorySection();
        m.forEach((k, x) -> s.map.put(String.valueOf(k), wrap(x)));
        return s;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> out = new LinkedHashSet<>();
        map.forEach((k, v) -> {
            out.add(k);
            if (deep && v instanceof MemorySection s) s.getKeys(true).forEach(k2 -> out.add(k + "." + k2));
        });
        return out;
    }

    @Override public boolean contains(String p) { return contains(p, false); }
    @Override public boolean contains(String p, boolean ignoreDefault) { return (ignoreDefault ? get(p, null) : get(p)) != null; }
    @Override public Object get(String p) { return get(p, defaults == null ? null : defaults.get(p)); }

    @Override
    public Object get(String p, Object def) {
        if (p.isEmpty()) return this;
        MemorySection s = holder(p, false);
        Object v = s == null ? null : s.map.get(last(p));
        return v == null ? def : v;
    }

    @Override
    public void set(String p, Object value) {
        // Map values become sections here, whereas Bukkit's set stores a Map as it is and only
        // loading builds sections.
        MemorySection s = holder(p, value != null);
        if (s != null && value == null) s.map.remove(last(p));
        else if (s != null) s.map.put(last(p), wrap(value));
    }

    @Override public String getString(String p) { return getString(p, null); }
    /**
     * These getters with a def argument still look in the stored defaults before def, whereas
     * Bukkit's versions skip the defaults and use def.
     */
    @Override public String getString(String p, String def) { return get(p) == null || get(p) instanceof MemorySection ? def : get(p).toString(); }
    @Override public int getInt(String p) { return getInt(p, 0); }
    @Override public int getInt(String p, int def) { return get(p) instanceof Number n ? n.intValue() : def; }
    @Override public long getLong(String p) { return getLong(p, 0L); }
    @Override public long getLong(String p, long def) { return get(p) instanceof Number n ? n.longValue() : def; }
    @Override public double getDouble(String p) { return getDouble(p, 0.0); }
    @Override public double getDouble(String p, double def) { return get(p) instanceof Number n ? n.doubleValue() : def; }
    @Override public boolean getBoolean(String p) { return getBoolean(p, false); }
    @Override public boolean getBoolean(String p, boolean def) { return get(p) instanceof Boolean b ? b : def; }
    @Override public boolean isConfigurationSection(String p) { return get(p) instanceof ConfigurationSection; }

    /** As in Bukkit, a section that only the defaults hold is created when asked for. */
    @Override
    public ConfigurationSection getConfigurationSection(String p) {
        Object d = defaults == null ? null : defaults.get(p);
        if (get(p, null) == null && d instanceof MemorySection) set(p, new LinkedHashMap<>());
        if (!(get(p, null) instanceof MemorySection s)) return null;
        if (d instanceof MemorySection ds) s.defaults = ds;
        return s;
    }

    @Override
    public ConfigurationSection createSection(String p) {
        set(p, new LinkedHashMap<>());
        return getConfigurationSection(p);
    }
}
