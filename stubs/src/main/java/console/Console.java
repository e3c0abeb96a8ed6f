// Stand-in for the Paper server's console, not the real one: it loads the plug-in from its
// plugin.yml as a server does, then turns each line of input into one action of a player or of
// the console (the grammar is in README.md).
package console;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
    /** The names of player inventory slots 36 to 40. */
    private static final List<String> NAMED_SLOTS = List.of("boots", "leggings", "chestplate", "helmet", "offhand");

    private final Server server;
    private final JavaPlugin plugin;

    public Console(PrintStream out) throws IOException, ReflectiveOperationException {
        server = new Server(out);
        Bukkit.setServer(server);
        String main = null;
        List<String> commands = new ArrayList<>();
        boolean inCommands = false;
        try (BufferedReader yml = new BufferedReader(new InputStreamReader(
                Console.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8))) {
            // Reads plugin.yml line by line rather than as YAML: only main and the keys indented
            // by two spaces under commands: are used, while a server also reads the file's other
            // fields, such as permissions and command aliases.
            for (String line = yml.readLine(); line != null; line = yml.readLine()) {
                if (line.startsWith("main:")) {
                    main = line.substring(5).trim();
                } else if (!line.startsWith(" ")) {
                    inCommands = line.startsWith("commands:");
                } else if (inCommands && line.matches("  \\S+:.*")) {
                    commands.add(line.substring(0, line.indexOf(':')).trim());
                }
            }
        }
        // The main class is built with its no-argument constructor, and onEnable follows at once;
        // a server calls onLoad before onEnable, which this console never does.
        plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        for (String command : commands) {
            server.registerCommand(command, plugin);
        }
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            console.handle(line);
        }
        console.plugin.onDisable();
    }

    /** Carries out one line of input; a line it does not understand gets a short error. */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        String rest = line.trim().substring(words[0].length()).trim();
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> {
                    if (server.getPlayer(words[1]) != null) {
                        throw new IllegalArgumentException(words[1] + " is already online");
                    }
                    // A player's permissions are only the words after the name, while a server
                    // also grants permissions through operator status and permission defaults.
                    server.getOnlinePlayers().add(new Player(server, words[1], Arrays.asList(words).subList(2, words.length)));
                }
                case "wait" -> server.getScheduler().advance(Long.parseLong(words[1]));
                case "console" -> server.dispatchCommand(server.getConsoleSender(), command(rest));
                default -> act(words, rest);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            server.print("error in \"" + line.trim() + "\": " + e.getMessage());
        }
    }

    private static String command(String rest) {
        if (!rest.startsWith("/")) {
            throw new IllegalArgumentException("a command starts with /");
        }
        return rest.substring(1);
    }

    private void act(String[] words, String rest) {
        Player player = server.getPlayer(words[0]);
        if (player == null) {
            throw new IllegalArgumentException("unknown player " + words[0]);
        }
        PlayerInventory inventory = player.getInventory();
        String action = words[1].startsWith("/") ? "/" : words[1];
        Event event = null;
        switch (action) {
            case "/" -> event = new PlayerCommandPreprocessEvent(player);
            case "chat" -> event = new AsyncPlayerChatEvent(player, rest.substring(4).trim());
            case "use" -> event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR);
            case "drop" -> event = new PlayerDropItemEvent(player);
            case "quit" -> event = new PlayerQuitEvent(player);
            case "click" -> {
                Inventory clicked = player.getOpenInventory() != null ? player.getOpenInventory() : inventory;
                event = new InventoryClickEvent(player, clicked, slot(words[2], clicked.getSize() - 1));
            }
            case "give" -> {
                int named = NAMED_SLOTS.indexOf(words[2]);
                inventory.setItem(named >= 0 ? 36 + named : slot(words[2], 35),
                        new ItemStack(Material.valueOf(words[3].toUpperCase(Locale.ROOT))));
            }
            case "hold" -> inventory.setHeldItemSlot(slot(words[2], 8));
            case "move" -> player.teleport(new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            case "close" -> player.closeInventory();
            case "info" -> info(player);
            default -> throw new IllegalArgumentException("unknown action " + words[1]);
        }
        if (event == null) {
            return;
        }
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            server.print("(cancelled)");
            return;
        }
        switch (action) {
            case "/" -> server.dispatchCommand(player, rest.substring(1));
            case "chat" -> {
                for (Player online : server.getOnlinePlayers()) {
                    // An uncancelled chat goes to every online player as "<name> message"; unlike
                    // a server, nothing is logged to the console.
                    online.sendMessage("<" + player.getName() + "> " + ((AsyncPlayerChatEvent) event).getMessage());
                }
            }
            case "drop" -> inventory.setItem(inventory.getHeldItemSlot(), null);
            case "quit" -> server.getOnlinePlayers().remove(player);
            default -> { }
        }
    }

    private static int slot(String text, int last) {
        int slot = Integer.parseInt(text);
        if (slot < 0 || slot > last) {
            throw new IllegalArgumentException("no slot " + text + " (0 to " + last + ")");
        }
        return slot;
    }

    private void info(Player player) {
        Inventory open = player.getOpenInventory();
        server.print(player.getName() + ": " + player.getGameMode() + " at " + player.getLocation()
                + ", health " + player.getHealth() + ", food " + player.getFoodLevel()
                + ", flight " + player.getAllowFlight() + ", effects " + player.getActivePotionEffects()
                + ", open " + (open == null ? "none" : open.getTitle()));
        PlayerInventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                server.print("  " + (slot < 36 ? String.valueOf(slot) : NAMED_SLOTS.get(slot - 36)) + ": " + item.getType()
                        + (meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"")
                        + (meta.getLore() == null ? "" : " " + meta.getLore()));
            }
        }
    }
}
