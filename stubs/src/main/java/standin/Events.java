// Stand-in server: the plug-in list, and event dispatch to @EventHandler methods by priority with Bukkit's handler lists.
package standin;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.event.*;
import org.bukkit.event.entity.*;
import org.bukkit.plugin.*;

final class Events implements PluginManager {
    private record Handler(Plugin plugin, Object listener, Method method, Class<?> type, EventHandler info) { }

    private final StandInServer server;
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    final List<Plugin> plugins = new CopyOnWriteArrayList<>();

    Events(StandInServer server) {
        this.server = server;
    }

    /** The class whose handler list events of class c go to: their own, except EntityDamageByEntityEvent's. */
    private static Class<?> list(Class<?> c) {
        return c == EntityDamageByEntityEvent.class ? EntityDamageEvent.class : c;
    }

    /**
     * Bukkit refuses listeners from a disabled plug-in and logs handler methods with a bad
     * signature; this registers at any time and skips those methods silently.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            EventHandler eh = m.getAnnotation(EventHandler.class);
            if (eh == null || m.isBridge() || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            handlers.add(new Handler(plugin, listener, m, m.getParameterTypes()[0], eh));
        }
    }

    /**
     * No primary-thread check, which Bukkit makes for synchronous events.
     */
    @Override
    public void callEvent(Event event) {
        List<Handler> hs = new ArrayList<>();
        for (Handler h : handlers) if (h.type.isInstance(event) && list(h.type) == list(event.getClass()) && h.plugin.isEnabled()) hs.add(h);
        hs.sort(Comparator.comparingInt(h -> h.info.priority().ordinal()));
        for (Handler h : hs) {
            if (h.info.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                server.error(h.plugin.getDescription().getFullName() + " threw handling " + event.getEventName(),
                        e instanceof InvocationTargetException i ? i.getCause() : e);
            }
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }
}
