// Stand-in for Bukkit's Event (the stand-in server keeps the handler lists).
package org.bukkit.event;

public abstract class Event {
    public String getEventName() { return getClass().getSimpleName(); }
}
