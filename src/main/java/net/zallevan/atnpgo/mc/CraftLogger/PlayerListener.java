/*
 * Listens for player joins and quits and records each one through DbUtils. On join, a player with
 * the craftlogger.view permission is first shown who logged in since their own last logout. The
 * stored plugin reference only locates the database file.
 */
package net.zallevan.atnpgo.mc.CraftLogger;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {
    private CraftLogger plugin;

    public PlayerListener(CraftLogger plug) {
        plugin = plug;
    }

    /**
     * MONITOR priority runs this handler after handlers of other priorities have seen the join.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerJoin(PlayerJoinEvent event) {
        if (event.getPlayer().hasPermission("craftlogger.view")) {
            // The query runs before this join is recorded, so the current login is not among the
            // returned names.
            ArrayList<String> lst = DbUtils.WhoWasHereWhenIWasGone(plugin, event.getPlayer().getName());
            StringBuilder sb = new StringBuilder();
            // The heading changes with the count: none, one name, or several names.
            if (lst.size() == 0) {
                event.getPlayer().sendRawMessage(ChatColor.GOLD + "It appears no one logged in during your absence.");
            } else if (lst.size() == 1) {
                event.getPlayer().sendRawMessage(ChatColor.GOLD + "This user logged on while you were gone :");
            } else {
                event.getPlayer().sendRawMessage(ChatColor.GOLD + "These users logged on while you were gone :");
            }
            
            if (lst.size() > 0) {
            	
            	sb.append(ChatColor.RED);

            	// Example: ["A", "B"] builds RED, then "A, B, ", and the delete below cuts from
            	// the last comma, leaving "A, B".
            	for (String s : lst) {
            	    sb.append(s);
            	    sb.append(", ");
            	}
            	// strip the trailing separator
            	sb.delete(sb.lastIndexOf(","), sb.length());


            	sb.append(ChatColor.RESET);
                event.getPlayer().sendRawMessage(sb.toString());
            }
            
        }
        // Every joining player is recorded, whether or not they hold the view permission.
        DbUtils.AddPlayerLogin(plugin, event.getPlayer().getName());
        Bukkit.getLogger().info("[CraftLogger] Login for player " + event.getPlayer().getName() + " was logged.");
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // This logout row becomes the threshold for the player's next join summary.
        DbUtils.AddPlayerLogout(plugin, event.getPlayer().getName());
        Bukkit.getLogger().info("[CraftLogger] Logout for player " + event.getPlayer().getName() + " was logged.");
    }
}
