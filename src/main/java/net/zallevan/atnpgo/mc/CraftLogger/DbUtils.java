/*
 * Static helpers that write and read login and logout rows in CraftLogger.db inside the plugin's
 * data folder. Each database method opens its own SQLite connection through DriverManager, runs
 * one prepared statement, and closes its resources in finally. Exceptions are printed and
 * swallowed, so callers see only an empty list or 0 rather than an error. Timestamps are stored as
 * epoch milliseconds from GetDateLong. WhoWasHereWhenIWasGone gets its threshold from
 * GetPlayerLastLogout, which opens a second connection while the first is still open.
 */
package net.zallevan.atnpgo.mc.CraftLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

import org.bukkit.plugin.Plugin;

public class DbUtils {
    /**
     * Inserts one PlayerLogins row holding the name and the current time in milliseconds, one row
     * per call.
     */
    public static void AddPlayerLogin(Plugin owner, String playerName) {
        Connection c = null;
        PreparedStatement ps = null;

        try {
            // Loading the driver class lets DriverManager resolve the jdbc:sqlite URL built below.
            Class.forName("org.sqlite.JDBC");
            String path = owner.getDataFolder().getCanonicalPath() + File.separator + "CraftLogger.db";
            c = DriverManager.getConnection("jdbc:sqlite:" + path);
            ps = c.prepareStatement("INSERT INTO PlayerLogins (PlayerName, LoginTimeStamp)VALUES(?, ?)");
            ps.setString(1, playerName);
            ps.setLong(2, GetDateLong(new Date()));
            ps.execute();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                ps.close();
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as AddPlayerLogin, but the row goes into PlayerLogouts.
     */
    public static void AddPlayerLogout(Plugin owner, String playerName) {
        Connection c = null;
        PreparedStatement ps = null;

        try {
            Class.forName("org.sqlite.JDBC");
            String path = owner.getDataFolder().getCanonicalPath() + File.separator + "CraftLogger.db";
            c = DriverManager.getConnection("jdbc:sqlite:" + path);
            ps = c.prepareStatement("INSERT INTO PlayerLogouts (PlayerName, LogoutTimeStamp)VALUES(?, ?)");
            ps.setString(1, playerName);
            ps.setLong(2, GetDateLong(new Date()));
            ps.execute();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                ps.close();
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns one name per login row whose timestamp is strictly after the player's latest logout,
     * so a name repeats once per login. Example: last logout 1000 and logins at 900, 1500 and 1600
     * give two names. With no logout row the threshold is 0, so every logged login qualifies.
     */
    public static ArrayList<String> WhoWasHereWhenIWasGone(Plugin owner, String playerName) {
        Connection c = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList<String> lst = new ArrayList<>();
        try {
            Class.forName("org.sqlite.JDBC");
            String path = owner.getDataFolder().getCanonicalPath() + File.separator + "CraftLogger.db";
            c = DriverManager.getConnection("jdbc:sqlite:" + path);
            ps = c.prepareStatement("SELECT PlayerName FROM PlayerLogins WHERE (LoginTimeStamp > ?)");
            // The nested call opens and closes its own connection before this query runs.
            ps.setLong(1, GetPlayerLastLogout(owner, playerName));
            rs = ps.executeQuery();
            while (rs.next()) {
                lst.add(rs.getString("PlayerName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If an earlier step failed, rs is null, and the NullPointerException from closing it
            // is caught silently instead of printed.
            try {
                rs.close();
                ps.close();
                c.close();
            } catch (NullPointerException e) {
                //do nothing
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lst;
    }

    /**
     * Yields the player's most recent logout time in milliseconds, or 0 when there is no row or
     * the query fails.
     */
    public static long GetPlayerLastLogout(Plugin owner, String playerName) {
        Connection c = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        long returnvalue = 0L;
        try {
            String path = owner.getDataFolder().getCanonicalPath() + File.separator + "CraftLogger.db";
            Class.forName("org.sqlite.JDBC");
            c = DriverManager.getConnection("jdbc:sqlite:" + path);
            // Sorting descending with LIMIT 1 picks the largest timestamp for that name.
            ps = c.prepareStatement("SELECT LogoutTimeStamp FROM PlayerLogouts WHERE PlayerName=? ORDER BY LogoutTimeStamp DESC LIMIT 1");
            ps.setString(1, playerName);
            rs = ps.executeQuery();
            if (rs.next()) {
                returnvalue = rs.getLong("LogoutTimeStamp");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                rs.close();
                ps.close();
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return returnvalue;
    }

    // Copies the bundled template database to the given path
    public static boolean initDb(CraftLogger plugin, String path){

        // Reads the template from the root of the classpath, meaning the plugin jar's resources.
        InputStream template = DbUtils.class.getResourceAsStream("/CraftLogger.db");
        try {
            FileOutputStream fs = new FileOutputStream(path);
            // Copies one byte at a time until read returns -1 at end of stream; reaching close
            // means the copy succeeded and true is returned.
            for(int byt = template.read(); -1 != byt; byt = template.read())
                fs.write(byt);
            fs.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Inverse of GetDateLong: it turns stored epoch milliseconds back into a Date.
     */
    public static Date getDate(long ts) {
        return new Date(ts);
    }

    public static long GetDateLong(Date date){
        return date.getTime();
    }
}
