// Stand-in for the Minecraft server's Bukkit API, with only what CraftLogger calls.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    File getDataFolder();
}
