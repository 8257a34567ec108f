// Stand-in for the Minecraft server (not served here): does for a plug-in what a server does in a run.
// It loads the plug-in that plugin.yml names, enables it, fires the player events typed on the console,
// and disables it on "stop" or at the end of input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {
    private final PluginManager pluginManager = new PluginManager();

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public static void main(String[] args) throws Exception {
        run(new File(System.getProperty("user.dir")), new BufferedReader(new InputStreamReader(System.in)));
    }

    // runs the server in the folder root, reading console lines from console
    public static void run(File root, BufferedReader console) throws Exception {
        StandInServer server = new StandInServer();
        // plugin.yml's plain "key: value" lines read as properties
        Properties description = new Properties();
        // Unlike a server reading YAML, quoted values keep their quotes here.
        description.load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getProperty("main")).getDeclaredConstructor().newInstance();
        File plugins = new File(root, "plugins");
        plugins.mkdir();
        plugin.init(server, new File(plugins, description.getProperty("name")));
        plugin.onEnable();
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("join") && words.length > 1) {
                Player player = new Player(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
                server.pluginManager.callEvent(new PlayerJoinEvent(player));
            } else if (words[0].equals("quit") && words.length == 2) {
                server.pluginManager.callEvent(new PlayerQuitEvent(new Player(words[1], new HashSet<>())));
            } else if (!line.isBlank()) {
                System.out.println("Unknown command. Use: join NAME [PERMISSION ...], quit NAME, or stop");
            }
        }
        plugin.onDisable();
    }
}
