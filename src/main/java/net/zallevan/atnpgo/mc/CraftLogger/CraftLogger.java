/*
 * Bukkit plugin entry point that, on enable, makes sure the data folder exists and, on first run,
 * creates CraftLogger.db and fills it from the bundled template before registering the player
 * listener.
 */
package net.zallevan.atnpgo.mc.CraftLogger;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftLogger extends JavaPlugin {
    @Override
    public void onEnable() {
        if (!getDataFolder().exists()) {
            getDataFolder().mkdir();
            Bukkit.getLogger().info("[CraftLogger] Folder created");
        }

        try {
            File db = new File(getDataFolder().getCanonicalPath() + File.separator + "CraftLogger.db");
            // The file is created and filled only when it is missing, so an existing database
            // keeps its rows across restarts.
            if (!db.exists()) {
                db.createNewFile();
                Bukkit.getLogger().info("[CraftLogger] Database created");
                DbUtils.initDb(this, db.getAbsolutePath());
                Bukkit.getLogger().info("[CraftLogger] Database initiated");
            }
            // Registration sits inside the try, so an IOException while resolving the path or
            // creating the file leaves the listener unregistered and no joins or quits are
            // recorded.
            getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
            Bukkit.getLogger().info("[CraftLogger] CraftLogger enabled");
        } catch (IOException e) {
            Bukkit.getLogger().info("[CraftLogger] CraftLogger was unable to write the database to disk, initiation aborted");
        }
    }

    @Override
    public void onDisable() {
        Bukkit.getLogger().info("[CraftLogger] CraftLogger disabled");
    }

}
