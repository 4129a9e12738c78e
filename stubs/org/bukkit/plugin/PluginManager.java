// Stand-in for the Bukkit API: the event bus. It finds each listener's @EventHandler methods and
// calls those that take an event, in EventPriority order.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    private record Registered(Listener listener, Method method, EventHandler handler) {}

    private final List<Registered> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                handlers.add(new Registered(listener, method, handler));
        }
        handlers.sort(Comparator.comparing(r -> r.handler().priority()));
    }

    /** A handler's exception is logged, as a server does, and the other handlers still run. */
    public void callEvent(Event event) {
        for (Registered r : handlers) {
            if (!r.method().getParameterTypes()[0].isInstance(event)) continue;
            if (r.handler().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                r.method().invoke(r.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Bukkit.getServer().out.accept("[SEVERE] Could not pass event "
                        + event.getClass().getSimpleName() + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
    }
}
