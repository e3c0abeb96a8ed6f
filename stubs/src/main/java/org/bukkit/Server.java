// Stand-in for the Paper server's API, not the real one: the running server. It holds the online players, the
// plug-in's commands, the plug-in manager and the scheduler, and writes each line it shows to one
// PrintStream with the colour codes left out.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final PrintStream out;
    private final List<Player> players = new ArrayList<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler(this);
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            print("[to CONSOLE] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server(PrintStream out) {
        this.out = out;
    }

    public void print(String line) {
        out.println(line.replaceAll("\u00a7.", ""));
    }

    /** An error in a plug-in is shown and the server goes on. */
    public void report(Throwable error) {
        error.printStackTrace(out);
    }

    public List<Player> getOnlinePlayers() {
        return players;
    }

    public Player getPlayer(String name) {
        for (Player player : players) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public void registerCommand(String name, JavaPlugin plugin) {
        commands.put(name.toLowerCase(Locale.ROOT), plugin);
    }

    /** Commands of other plug-ins and of the game itself are only shown. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        print(sender.getName() + " issued server command: /" + commandLine);
        String[] words = commandLine.trim().split("\\s+");
        String name = words[0].toLowerCase(Locale.ROOT);
        JavaPlugin plugin = commands.get(name);
        if (plugin == null) {
            return false;
        }
        try {
            return plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            report(e);
            return false;
        }
    }
}
