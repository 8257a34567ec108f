// Stand-in for the Minecraft server's Bukkit API, with only what CraftLogger calls.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), RED('c'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
