// Stand-in for the Minecraft server's Bukkit API, with only what CraftLogger calls.
package org.bukkit;

import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

public final class Bukkit {
    private static final Logger LOGGER = Logger.getLogger("Minecraft");

    static {
        // the server's console shows each logged line as it is
        LOGGER.setUseParentHandlers(false);
        LOGGER.addHandler(new StreamHandler() {
            @Override
            public void publish(LogRecord record) {
                // Only the bare message is printed, unlike the server console, which adds time and
                // level.
                System.out.println(record.getMessage());
            }
        });
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
