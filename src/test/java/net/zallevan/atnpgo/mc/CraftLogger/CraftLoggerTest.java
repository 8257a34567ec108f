package net.zallevan.atnpgo.mc.CraftLogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.StandInServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test starts CraftLogger on the stand-in server, as the README's start command does
public class CraftLoggerTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    // one server run, enable to disable, with the given console lines; returns what it printed
    private String run(String console) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream systemOut = System.out;
        // Swapped before the run because the logger and the players' messages both print through
        // System.out when each line is published.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            StandInServer.run(root.getRoot(), new BufferedReader(new StringReader(console)));
        } finally {
            // Restored in finally so that a failing run does not keep swallowing the output of
            // later tests.
            System.setOut(systemOut);
        }
        Thread.sleep(5); // time stamps are milliseconds: keep the next run's events later
        return out.toString(StandardCharsets.UTF_8);
    }

    // "name time" for each row of a table of the plug-in's database
    private List<String> rows(String table) throws Exception {
        List<String> rows = new ArrayList<>();
        File db = new File(root.getRoot(), "plugins/CraftLogger/CraftLogger.db");
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db); ResultSet rs = c.createStatement().executeQuery("SELECT * FROM " + table)) {
            while (rs.next()) {
                // Reads column 1 as the player name and column 2 as a long time, giving rows such
                // as "Bob 12345".
                rows.add(rs.getString(1) + " " + rs.getLong(2));
            }
        }
        return rows;
    }

    @Test
    public void enablingCopiesTheTemplateOnceAndKeepsItsRows() throws Exception {
        String first = run("join Bob\n");
        assertTrue(first, first.contains("[CraftLogger] Database created\n[CraftLogger] Database initiated\n[CraftLogger] CraftLogger enabled\n"));
        assertTrue(rows("PlayerLogouts").isEmpty());

        String second = run("");
        assertFalse(second, second.contains("Database created"));
        // A second run with no input still finds the first run's login row, so enabling again
        // neither copies the template nor empties it.
        assertEquals(1, rows("PlayerLogins").size());
    }

    @Test
    public void unwritableDataFolderAbortsAndRegistersNoListener() throws Exception {
        // A plain file named plugins makes the server's mkdir fail, so the plug-in's data folder
        // cannot be created.
        assertTrue(root.newFile("plugins").exists());
        String out = run("join Alice craftlogger.view\n");
        assertTrue(out, out.contains("[CraftLogger] CraftLogger was unable to write the database to disk, initiation aborted\n"));
        // With no listener registered, Alice's join prints nothing under her name.
        assertFalse(out, out.contains("Alice"));
    }

    @Test
    public void joinAndQuitAreRecordedInMilliseconds() throws Exception {
        long before = System.currentTimeMillis();
        run("join Bob\nquit Bob\n");
        long after = System.currentTimeMillis();
        for (String row : List.of(rows("PlayerLogins").get(0), rows("PlayerLogouts").get(0))) {
            long time = Long.parseLong(row.substring("Bob ".length()));
            assertTrue(row, row.startsWith("Bob ") && time >= before && time <= after);
        }
    }

    @Test
    public void joinTellsViewersWhoLoggedInSinceTheirLastLogout() throws Exception {
        // Alice's quit here sets the point that the next join's report counts from.
        run("join Alice craftlogger.view\nquit Alice\n");
        run("join Bob\n");
        assertTrue(run("join Alice craftlogger.view\nquit Alice\n").contains("[Alice] §6This user logged on while you were gone :\n[Alice] §cBob§r\n"));
        run("join Bob\njoin Carl\n");
        // With two joins since her last quit, the heading turns plural and the names are joined
        // with a comma.
        assertTrue(run("join Alice craftlogger.view\nquit Alice\n").contains("[Alice] §6These users logged on while you were gone :\n[Alice] §cBob, Carl§r\n"));
        // Her quit at the end of the previous run leaves no later logins, so the empty message is
        // shown.
        assertTrue(run("join Alice craftlogger.view\n").contains("[Alice] §6It appears no one logged in during your absence.\n"));

        // Dave lacks craftlogger.view and is sent nothing, yet his join is still recorded.
        assertFalse(run("join Dave\n").contains("[Dave]"));
        List<String> logins = rows("PlayerLogins");
        assertTrue(logins.get(logins.size() - 1).startsWith("Dave "));
    }

    @Test
    public void disablingIsLogged() throws Exception {
        assertTrue(run("").endsWith("[CraftLogger] CraftLogger disabled\n"));
    }
}
