// Stand-in for the Paper server's API, not the real one: an online player, who shows what they are sent as
// lines of the server's output.
package org.bukkit.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {
    private final Server server;
    private final String name;
    private final Set<String> permissions;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private Location location = new Location(0, 0, 0);
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;
    private boolean customNameVisible;
    private double health = 20.0D;
    private int foodLevel = 20;
    private Inventory openInventory;

    public Player(Server server, String name, Collection<String> permissions) {
        this.server = server;
        this.name = name;
        this.permissions = new HashSet<>(permissions);
    }

    @Override
    public String getName() {
        return name;
    }

    /** The same stored String at every call. */
    public String getDisplayName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        server.print("[to " + name + "] " + message);
    }

    public void sendActionBar(String text) {
        server.print("[action bar " + name + "] " + text);
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        server.print("[sound " + name + "] " + sound);
    }

    public boolean performCommand(String commandLine) {
        return server.dispatchCommand(this, commandLine);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Null when nothing is open in this stub, while Bukkit gives an InventoryView, which is the
     * player's own inventory when no other is open.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory opened) {
        openInventory = opened;
        server.print("[" + name + " opens] " + opened.getTitle());
    }

    public void closeInventory() {
        if (openInventory != null) {
            server.print("[" + name + " closes] " + openInventory.getTitle());
            server.getPluginManager().callEvent(new InventoryCloseEvent(this, openInventory));
            openInventory = null;
        }
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Moves the player at once and returns true without any teleport event, unlike a server, which
     * fires PlayerTeleportEvent that listeners may cancel.
     */
    public boolean teleport(Location to) {
        location = to;
        return true;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allow) {
        allowFlight = allow;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public double getHealth() {
        return health;
    }

    /**
     * Accepts any value, while Bukkit throws IllegalArgumentException outside 0 to the maximum
     * health.
     */
    public void setHealth(double value) {
        health = value;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return effects.values();
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }
}
