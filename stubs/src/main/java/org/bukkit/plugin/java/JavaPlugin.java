// Stand-in for the Paper server's API, not the real one: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Unlike Paper, this logger prefixes the class's simple name, not the plugin's declared name, and
 * prints the raw message without level, parameters or exception.
 */
public abstract class JavaPlugin {
    private Logger logger;

    public Server getServer() {
        return Bukkit.getServer();
    }

    /** Writes "[Name] message" to the server's output. */
    public Logger getLogger() {
        if (logger == null) {
            Server server = getServer();
            String name = getClass().getSimpleName();
            logger = Logger.getAnonymousLogger();
            logger.setUseParentHandlers(false);
            logger.addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                    server.print("[" + name + "] " + record.getMessage());
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
        }
        return logger;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
