// Stand-in for the Minecraft server's Bukkit API, with only what CraftLogger calls.
package org.bukkit.event;

public enum EventPriority {
    NORMAL, MONITOR
}
