// Stand-in for the Minecraft server's Bukkit API, with only what CraftLogger calls.
package org.bukkit.entity;

import java.util.Set;

public class Player {
    private final String name;
    private final Set<String> permissions;

    public Player(String name, Set<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        // Only the listed names count; Bukkit also applies permission defaults.
        return permissions.contains(permission);
    }

    // the stand-in server prints what a player is sent, under the player's name
    public void sendRawMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
