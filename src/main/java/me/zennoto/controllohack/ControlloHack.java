/*
 * Runs one hack check at a time between a staff member and a suspect. The controllo command saves
 * both players' inventories, armor, off-hand items and locations into fields, clears them, hands
 * out verdict items, teleports both to the spot stored by setposcontrollohack and opens a warning
 * inventory for the suspect. While a check runs, the event handlers hold both players in place:
 * they cancel drops and item clicks, route chat only between the two, block the suspect's commands
 * and reopen the warning inventory until its lime banner is clicked. A right-click with a verdict
 * item, or either player quitting, restores the saved state through the two GiveBack methods, may
 * issue tempban commands, and resets already_c, c_p_controllore and c_p_sospetto.
 */
package me.zennoto.controllohack;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

/**
 * Acts as both the plugin main class and its own listener; onEnable registers this instance, so
 * every handler below reads the same fields that onCommand fills.
 */
public final class ControlloHack extends JavaPlugin implements Listener {
/**
 * True from the start of a check until a verdict or quit ends it; onCommand refuses a new check
 * while it is set, and debugcontrollohack clears it without restoring any player.
 */
boolean already_c = false;
    
    /**
     * Copy of the suspect's 36 main inventory slots, indices 0 to 35, taken before the inventory
     * is cleared and written back slot by slot in GiveBackInventorySospetto.
     */
    ItemStack[] inv_sospetto = new ItemStack[36];
/**
 * Helmet, chestplate, leggings and boots at indices 0 to 3; GiveBackInventorySospetto reads them
 * back in the same order.
 */
ItemStack[] armor_sospetto = new ItemStack[4];
    /**
     * Suspect of the running check, or null when there is none; most handlers return early on
     * null, and every verdict sets it back to null.
     */
    Player c_p_sospetto;
    
    /**
     * Same layout as inv_sospetto, for the checker.
     */
    ItemStack[] inv_controllore = new ItemStack[36];
    ItemStack[] armor_controllore = new ItemStack[4];
    /**
     * Assigned only after the target and the check area have been validated, so a failed controllo
     * command never leaves a checker recorded.
     */
    Player c_p_controllore;
    /**
     * Off-hand items are kept apart because the 36-slot copies do not include the off-hand.
     */
    ItemStack offhand_controllore;
ItemStack offhand_sospetto;
    
    /**
     * The close and click handlers compare against this field by identity, which matches because
     * the suspect is shown exactly the instance stored here.
     */
    public Inventory warncontrollo;
    /**
     * Where each player stood before the teleport; the GiveBack methods send them back here.
     */
    Location loc_sospetto;
    Location loc_controllore;
    /**
     * Check area set by setposcontrollohack; it lives only in memory and is used by every later
     * check until replaced.
     */
    Location loc;
    /**
     * Set when a check starts and cleared by the three ban verdicts before they run their
     * commands; onQuit punishes a suspect's quit only while it is still true, so a quit that fires
     * while a ban verdict is running is not treated as leaving the check.
     */
    boolean isaquit = false;
    /**
     * Reset to false at each check start and set when the suspect clicks the lime banner;
     * onInventoryClose reopens the warning inventory only while it is false.
     */
    boolean didclickonbanner = false;
    
    @Override
    public void onEnable() {
        getLogger().info("Plugin attivato correttamente.");
       // Builds the warning inventory up front so warncontrollo is not null when the inventory
       // handlers compare against it before any check has started.
       CreazioneInventarioWarn();
        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
    }

    /**
     * Matches on the label string, so each branch runs only when the typed label equals its name;
     * a debugcontrollohack sender without permission falls through to the later tests, and a
     * controllo sender without a.mod reaches the final return false.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only unlocks new checks: players and saved fields of an interrupted check stay as they
        // are.
        if (label.equalsIgnoreCase("debugcontrollohack") && sender.hasPermission("a.pluginner")) {
            already_c = false;
            return true;
        }
        // Any player may run it, but only a.admin holders store the location; others get true and
        // no message.
        if (label.equalsIgnoreCase("setposcontrollohack")) {
            if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Mi dispiace, console, non e\' possibile reperire la tua posizione.");
            return true;
        }
            
            Player admin = (Player) sender;
            if (admin.hasPermission("a.admin")) {
                admin.sendMessage(ChatColor.AQUA + "Impostato con successo la posizione dei controlli hack");
                loc = admin.getLocation();
            }
            return true;
        }
        if (label.equalsIgnoreCase("controllo")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "Mi dispiace, console, non puoi fare controlli hack!");
                return true;
            }
            
            Player controllore = (Player) sender;
            if (controllore.hasPermission("a.mod")) {
                if (already_c) {
                    controllore.sendMessage("Mi dispiace al momento stanno gia' facendo un controllo hack.");
                    return true;
                }
                if (!already_c) {
                    // No target name given: show the usage and start nothing.
                    if (args.length == 0){
                        
                        controllore.sendMessage(ChatColor.DARK_RED + "Il comando e\' /controllo <player>");
                        return true;
                    }
                    
                    // Bukkit.getPlayer returns null for a name it cannot find, and contains(null)
                    // is false, so an unknown name ends at the not found message below.
                    c_p_sospetto = Bukkit.getPlayer(args[0]);                    
                    if (Bukkit.getOnlinePlayers().contains(c_p_sospetto)) {
                        Player sospetto = c_p_sospetto;
                        // The check area is set only by setposcontrollohack and is not persisted;
                        // without it the command stops here, before any player state is changed,
                        // and lets the suspect go so that no participant is left behind.
                        if (loc == null) {
                            c_p_sospetto = null;
                            controllore.sendMessage(ChatColor.RED +"Non ho trovato nessuna posizione per i controlli.");
                            return true;
                        }
                       
                        // Adventure mode keeps both from breaking blocks in the check area.
                        controllore.setGameMode(GameMode.ADVENTURE);
                        sospetto.setGameMode(GameMode.ADVENTURE);
                        
                        // Console-run team commands create a team whose name tags are never shown
                        // and put both players in it; GiveBackInventoryControllore removes the
                        // whole team at the end.
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "team add NoTag");
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "team modify NoTag nametagVisibility never");
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "team join NoTag " + sospetto.getName());
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "team join NoTag " + controllore.getName());
                        
                        sospetto.setAllowFlight(false);
                        controllore.setAllowFlight(false);
                        
                        // The return positions must be read before the teleports, or they would
                        // both equal loc.
                        loc_controllore = controllore.getLocation();
                        loc_sospetto = sospetto.getLocation();
                        controllore.teleport(loc);
                        sospetto.teleport(loc);
                        
                        isaquit = true;
                        
                        // c_p_controllore is assigned here because InventoryControllore below
                        // reads it.
                        already_c = true;
                        didclickonbanner = false;
                        c_p_controllore = controllore;
                        
                        // Snapshot taken before clear(); an empty slot is stored as whatever
                        // getItem returns and written back unchanged on restore.
                        for (int i = 0; i < 36; i++) {
                            inv_sospetto[i] = sospetto.getInventory().getItem(i);
                        }
                        
                        armor_sospetto[0] = sospetto.getInventory().getHelmet();
                        armor_sospetto[1] = sospetto.getInventory().getChestplate();
                        armor_sospetto[2] = sospetto.getInventory().getLeggings();
                        armor_sospetto[3] = sospetto.getInventory().getBoots();
                        // Both snapshots are complete before the clear() calls below, since the
                        // GiveBack methods rebuild the players only from these fields.
                        offhand_sospetto = sospetto.getInventory().getItemInOffHand();
                        
                        offhand_controllore = controllore.getInventory().getItemInOffHand();
                        for (int i = 0; i < 36; i++) {
                            inv_controllore[i] = controllore.getInventory().getItem(i);
                        }
                        
                        armor_controllore[0] = controllore.getInventory().getHelmet();
                        armor_controllore[1] = controllore.getInventory().getChestplate();
                        armor_controllore[2] = controllore.getInventory().getLeggings();
                        armor_controllore[3] = controllore.getInventory().getBoots();
                        
                    
                        sospetto.getInventory().clear();
                        controllore.getInventory().clear();
                        
                        
                        CreazioneInventarioWarn();
                        // Both fill methods read c_p_sospetto and c_p_controllore, so they run
                        // only after both fields are set.
                        InventorySospetto();
                        InventoryControllore();
                        sospetto.setHealth(20.0D);
                        
                        controllore.setHealth(20.0D);
                        sospetto.setFoodLevel(20);
                        controllore.setFoodLevel(20);
                        
                        // 60000 ticks of night vision, about 50 minutes at 20 ticks per second;
                        // the GiveBack methods remove it explicitly.
                        controllore.addPotionEffect(PotionEffectType.NIGHT_VISION.createEffect(60000, 0));
                        sospetto.addPotionEffect(PotionEffectType.NIGHT_VISION.createEffect(60000, 0));
                        
                        // Opening the warning inventory starts the loop in onInventoryClick and
                        // onInventoryClose that keeps it open until the lime banner is clicked.
                        sospetto.openInventory(warncontrollo);
                        sospetto.playSound(sospetto.getLocation(), Sound.BLOCK_ANVIL_FALL, 100f, 1f);
                        controllore.playSound(controllore.getLocation(), Sound.BLOCK_ANVIL_FALL, 100f, 1f);
                        return true;
                    }
                    // Reached when the target is not online or the name matched no player.
                    controllore.sendMessage(ChatColor.RED + "Errore.404 " + args[0] +" Not Found." );
                    return true;
                }
            }
        }
        // Reached for an unmatched label or a controllo sender without a.mod.
        return false;
    }
    /**
     * Builds each item by changing type, name and lore on one ItemStack and ItemMeta between
     * setItem calls: emerald in slot 0, redstone in slot 1, bedrock in slot 2 only for
     * a.pluginner.b.c holders. onRightClick tells the choices apart by material alone, so names
     * and lore only serve as labels.
     */
    public void InventorySospetto() {
        ItemStack item = new ItemStack(Material.EMERALD);
        ItemMeta meta = item.getItemMeta();
        
        meta.setDisplayName(ChatColor.GREEN + "" + "Ammissione Hack");
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Utilizzo: " + ChatColor.GREEN + "Click destro");
        lore.add(ChatColor.GRAY + "" + ChatColor.ITALIC + "Risparmia tempo, ban per meno tempo.");
        meta.setLore(lore);
        item.setItemMeta(meta);
        c_p_sospetto.getInventory().setItem(0, item);
        item.setType(Material.REDSTONE);
        meta.setDisplayName(ChatColor.RED + "" + "Rifiuto Controllo Hack");
        // The lore list is cleared before reuse so lines from the previous item do not carry over.
        lore.clear();
        lore.add(ChatColor.GRAY + "Utilizzo:" + ChatColor.GREEN + "Click destro");
        lore.add(ChatColor.GRAY + "" + ChatColor.ITALIC + "Rifiuta il controllo hack, e vieni bannato per piu' tempo.");
        meta.setLore(lore);
        item.setItemMeta(meta);
        c_p_sospetto.getInventory().setItem(1, item);
        
        // The bypass item is given only with this permission, and onRightClick checks the same
        // permission again before honouring it.
        if (c_p_sospetto.hasPermission("a.pluginner.b.c")) {
            item.setType(Material.BEDROCK);
            meta.setDisplayName(ChatColor.AQUA + "Bypassa il controllo hack.");
            lore.clear();
            lore.add(ChatColor.GRAY + "" + ChatColor.BOLD + "Item beta");
            lore.add(ChatColor.GRAY + "Hai il permesso: " + ChatColor.GREEN + "*");
            lore.add(ChatColor.GRAY + "" + ChatColor.ITALIC + "Bypassa il controllo hack.");
            meta.setLore(lore);
            item.setItemMeta(meta);
            c_p_sospetto.getInventory().setItem(2, item);
        }
    }
    /**
     * Gives the checker the same emerald and redstone items as the suspect in slots 0 and 1, plus
     * an emerald block in slot 2 and a redstone block in slot 3; onRightClick acts on the emerald
     * and redstone items whichever participant holds them, but on the two blocks only for
     * c_p_controllore.
     */
    public void InventoryControllore() {
        ItemStack item = new ItemStack(Material.EMERALD);
        ItemMeta meta = item.getItemMeta();
    
        meta.setDisplayName(ChatColor.GREEN + "" + "Ammissione Hack");
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Utilizzo: " + ChatColor.GREEN + "Click destro");
        lore.add(ChatColor.GRAY + "" + ChatColor.ITALIC + "Risparmia tempo, ban per meno tempo.");
        meta.setLore(lore);
        item.setItemMeta(meta);
        c_p_controllore.getInventory().setItem(0, item);
        
        item.setType(Material.REDSTONE);
        meta.setDisplayName(ChatColor.RED + "" + "Rifiuto Controllo Hack");
        lore.clear();
        lore.add(ChatColor.GRAY + "Utilizzo:" + ChatColor.GREEN + "Click destro");
        lore.add(ChatColor.GRAY + "" + ChatColor.ITALIC + "Rifiuta il controllo hack, e vieni bannato per piu' tempo.");
        meta.setLore(lore);
        item.setItemMeta(meta);
        c_p_controllore.getInventory().setItem(1, item);
    
        item.setType(Material.EMERALD_BLOCK);
        meta.setDisplayName(ChatColor.DARK_GREEN + "" + "Utente Pulito");
        lore.clear();
        lore.add(ChatColor.GRAY + "Utilizzo:" + ChatColor.GREEN + "Click destro");
        lore.add(ChatColor.GRAY + "" + ChatColor.ITALIC + "Utente pulito, tornate allo spawn entrambi.");
        meta.setLore(lore);
        item.setItemMeta(meta);
        c_p_controllore.getInventory().setItem(2, item);
    
        item.setType(Material.REDSTONE_BLOCK);
        meta.setDisplayName(ChatColor.DARK_RED + "" + "Cheat Trovati");
        lore.clear();
        lore.add(ChatColor.GRAY + "Utilizzo:" + ChatColor.GREEN + "Click destro");
        lore.add(ChatColor.GRAY + "" + ChatColor.ITALIC + "Utente infetto, ban e ritorna allo spawn.");
        meta.setLore(lore);
        item.setItemMeta(meta);
        c_p_controllore.getInventory().setItem(3, item);
    }
    
    /**
     * Needs c_p_sospetto, loc_sospetto and the snapshot fields of the current check. It teleports
     * first, then writes back the 36 slots, game mode, off-hand and armor and removes night
     * vision; the game mode is always set to survival, not to the mode the suspect had before.
     */
    public void GiveBackInventorySospetto() {
        c_p_controllore.setCustomNameVisible(false);
        c_p_sospetto.teleport(loc_sospetto);
         for (int i = 0; i < 36; i++) {
             c_p_sospetto.getInventory().setItem(i, inv_sospetto[i]);
             
         }
        
    c_p_sospetto.setGameMode(GameMode.SURVIVAL);
    c_p_sospetto.getInventory().setItemInOffHand(offhand_sospetto);
        c_p_sospetto.removePotionEffect(PotionEffectType.NIGHT_VISION);
        c_p_sospetto.getInventory().setHelmet(armor_sospetto[0]);
        c_p_sospetto.getInventory().setChestplate(armor_sospetto[1]);
        c_p_sospetto.getInventory().setLeggings(armor_sospetto[2]);
        c_p_sospetto.getInventory().setBoots(armor_sospetto[3]);
    }
    /**
     * Besides restoring the checker's slots, position, off-hand, game mode and armor, it removes
     * the NoTag team, which also takes the suspect out of it; every verdict therefore calls both
     * GiveBack methods.
     */
    public void GiveBackInventoryControllore() {
        for (int i = 0; i < 36; i++) {
            c_p_controllore.getInventory().setItem(i, inv_controllore[i]);
        }
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "team remove NoTag");
        c_p_controllore.teleport(loc_controllore);
    c_p_controllore.getInventory().setItemInOffHand(offhand_controllore);
         c_p_controllore.setGameMode(GameMode.SURVIVAL);
        c_p_controllore.removePotionEffect(PotionEffectType.NIGHT_VISION);
        c_p_controllore.getInventory().setHelmet(armor_controllore[0]);
        c_p_controllore.getInventory().setChestplate(armor_controllore[1]);
        c_p_controllore.getInventory().setLeggings(armor_controllore[2]);
        c_p_controllore.getInventory().setBoots(armor_controllore[3]);
    }
    
    /**
     * Creates a 54-slot (six-row) inventory with no holder, fills slots 0 to 52 with a
     * redstone-block filler and puts the lime banner in slot 53, the last slot; onInventoryClick
     * treats a click on LIME_BANNER as the only way out.
     */
    public void CreazioneInventarioWarn() {
        warncontrollo = Bukkit.createInventory(null, 54, ChatColor.DARK_RED + "" + ChatColor.BOLD + "CONTROLLO HACK INIZIATO!");
        ItemStack item = new ItemStack(Material.REDSTONE_BLOCK);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.DARK_RED + "" + ChatColor.BOLD + "NON USCIRE!");
        item.setItemMeta(meta);
        
        for (int i = 0; i < 53; i++) {
            warncontrollo.setItem(i, item);
        }
        item.setType(Material.LIME_BANNER);
        meta.setDisplayName(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "HO CAPITO");
        item.setItemMeta(meta);
        
        warncontrollo.setItem(53, item);
       
    }
    /**
     * Reacts only to right-clicks in the air or on a block by one of the two participants and
     * cancels them, so verdict items are not used in the normal way. Each verdict branch restores
     * both players and sets the fields to null, and every later branch tests c_p_sospetto or
     * compares the player with a field, so at most one verdict runs per click.
     */
    @EventHandler
    public void onRightClick(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        // Both fields must be set before their display names are read below.
        if (c_p_sospetto == null || c_p_controllore == null) {
            return;
        }
        Player player = event.getPlayer();
        
        if (player.getDisplayName() == c_p_sospetto.getDisplayName() || player.getDisplayName() == c_p_controllore.getDisplayName()){
            event.setCancelled(true);
            
            // Emerald means admission: both players are restored first, isaquit is cleared, then
            // the checker runs tempban for 7 days; the second tempban form runs only if the
            // suspect is still online after the first.
            if (player.getInventory().getItemInMainHand().getType() == Material.EMERALD) {
               GiveBackInventorySospetto();
               GiveBackInventoryControllore();
                isaquit = false;
                c_p_controllore.performCommand("tempban " + c_p_sospetto.getName() + " 7 day Ammissione Hack");
                if (Bukkit.getOnlinePlayers().contains(c_p_sospetto))    {
                   c_p_controllore.performCommand("tempban " + c_p_sospetto.getName() + " 7d Ammissione Hack");
                }
                already_c = false;
                c_p_controllore = null;
                c_p_sospetto = null;
            }
            // After the emerald branch the hand holds the restored item, which could itself be
            // redstone; the null test stops a second verdict in the same click. Redstone means
            // refusal, banned for 14 days in the same two-step way.
            if (c_p_sospetto != null && player.getInventory().getItemInMainHand().getType() == Material.REDSTONE) {
                GiveBackInventoryControllore();
                GiveBackInventorySospetto();
                isaquit = false;
                c_p_controllore.performCommand("tempban " + c_p_sospetto.getName() + " 14 day Rifiuto controllo Hack");
                if (Bukkit.getOnlinePlayers().contains(c_p_sospetto))    {
                    c_p_controllore.performCommand("tempban " + c_p_sospetto.getName() + " 14d Rifiuto controllo Hack");
                }
                already_c = false;
                c_p_controllore = null;
                c_p_sospetto = null;
            }
            // Emerald block from the checker means the suspect is clean: both are restored and no
            // ban is issued.
            if (player == c_p_controllore && player.getInventory().getItemInMainHand().getType() == Material.EMERALD_BLOCK) {
                GiveBackInventoryControllore();
                GiveBackInventorySospetto();
                
                already_c = false;
                c_p_controllore = null;
                c_p_sospetto = null;
    
            }
            // Redstone block from the checker means cheats were found: restore, then a 15-day
            // tempban in the same two-step way.
            if (player == c_p_controllore && player.getInventory().getItemInMainHand().getType() == Material.REDSTONE_BLOCK) {
                GiveBackInventoryControllore();
                GiveBackInventorySospetto();
                isaquit = false;
                c_p_controllore.performCommand("tempban " + c_p_sospetto.getName() + " 15 day Cheat Trovati");
                if (Bukkit.getOnlinePlayers().contains(c_p_sospetto))    {
                    c_p_controllore.performCommand("tempban " + c_p_sospetto.getName() + " 15d Cheat Trovati");
                }
    
                
                already_c = false;
                c_p_controllore = null;
                c_p_sospetto = null;
            }
            // Bedrock used by a suspect who still holds the bypass permission ends the check with
            // no ban.
            if (player == c_p_sospetto && player.hasPermission("a.pluginner.b.c") && player.getInventory().getItemInMainHand().getType() == Material.BEDROCK) {
                GiveBackInventoryControllore();
                GiveBackInventorySospetto();
                
    
                already_c = false;
                c_p_controllore = null;
                c_p_sospetto = null;
    
            }
            
        }
    
    }
    /**
     * Cancels a participant's message for everyone and sends it only to the two participants,
     * tagged with the sender's role; chat from other players is left alone.
     */
    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        if (c_p_sospetto == null || c_p_controllore == null) {
            return;
        }
        Player player = event.getPlayer();
        if (player.getDisplayName() == c_p_sospetto.getDisplayName()) {
            event.setCancelled(true);
            c_p_sospetto.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "SOSPETTO" + ChatColor.RESET + ": " + event.getMessage());
            c_p_controllore.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "SOSPETTO" + ChatColor.RESET + ": " + event.getMessage());
        }
        if (player.getDisplayName() == c_p_controllore.getDisplayName()) {
            event.setCancelled(true);
            c_p_sospetto.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "STAFFER" + ChatColor.RESET + ": " +event.getMessage());
            c_p_controllore.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "STAFFER" + ChatColor.RESET + ": " +event.getMessage());
        }
    }
    /**
     * Handles either participant leaving during a check; the suspect case runs only while isaquit
     * is true.
     */
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        if (c_p_sospetto == null || c_p_controllore == null) {
            return;
        }
        Player player = event.getPlayer();
        if (player.getDisplayName() == c_p_sospetto.getDisplayName()) {
            if (!isaquit) {
                return;
            }
               
            // Both players are restored before the spawn and tempban commands are issued as the
            // checker, so those commands use the checker's permissions.
            GiveBackInventoryControllore();
            GiveBackInventorySospetto();
            
            c_p_controllore.performCommand("spawn " + c_p_sospetto.getName()); 
            c_p_controllore.performCommand("spawn");
            
            // Both tempban forms run here with no online test, unlike the verdicts in
            // onRightClick.
            c_p_controllore.performCommand("tempban " + c_p_sospetto.getName() + " 15 day Quit Durante Controllo");
            c_p_controllore.performCommand("tempban " + c_p_sospetto.getName() + " 15d Quit Durante Controllo");
            
            already_c = false;
            c_p_controllore = null;
            c_p_sospetto = null;
        
        } 
        // A checker who quits mid-check ends it as a clean verdict would, so that neither player
        // is left in it.
        if (player == c_p_controllore) {
            GiveBackInventoryControllore();
            GiveBackInventorySospetto();
            already_c = false;
            c_p_controllore = null;
            c_p_sospetto = null;
        }
    }
    /**
     * Keeps either participant from dropping the verdict items handed out for the check.
     */
    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        if (c_p_sospetto == null || c_p_controllore == null) {
            return;
        }
        Player player = event.getPlayer();
        if (player.getDisplayName() == c_p_sospetto.getDisplayName() || player.getDisplayName() == c_p_controllore.getDisplayName()) {
            event.setCancelled(true);
        }
        
    }
    
    /**
     * Blocks only the suspect's commands; the checker can still run commands such as tempban
     * during the check.
     */
    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        if (c_p_sospetto == null || c_p_controllore == null) {
            return;
        }
        Player player = event.getPlayer();
        if (player.getDisplayName() == c_p_sospetto.getDisplayName()) {
            event.setCancelled(true);
            c_p_sospetto.sendActionBar( ChatColor.RED + "Non puoi fare comandi ora!");
        }
      
    }
    /**
     * Any click by the checker is cancelled, so their verdict items cannot be moved; outside a
     * check both fields are null and no player matches.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        
        if (player == c_p_controllore) {
            event.setCancelled(true);
            return;
        }
        
        if (player == c_p_sospetto) {
            event.setCancelled(true); 
            // The flag is set before closeInventory, so the close handler that runs for this close
            // sees it and does not reopen the inventory.
            if (event.getCurrentItem() != null && event.getCurrentItem().getType() == Material.LIME_BANNER){
                didclickonbanner = true;
                c_p_sospetto.closeInventory();
                return;
            }
            
            // Any other click in the warning inventory reopens it 5 ticks later with a hint in the
            // action bar; clicks in the suspect's own inventory are only cancelled.
            if (event.getClickedInventory() == warncontrollo){
                
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                    @Override
                    public void run() {
                            if (c_p_sospetto == null) {
                                return;
                            }
                            c_p_sospetto.openInventory(warncontrollo);
                            c_p_sospetto.sendActionBar(ChatColor.DARK_RED + "!! UTILIZZA IL BANNER LIME !!");
                    }
                }, 5L);
            }
        
        
        }
        
    }
    /**
     * Only the warning inventory, compared by identity, is handled; if the suspect closes it
     * before clicking the banner, it is reopened 5 ticks later with the same hint.
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event.getInventory() != warncontrollo) {
            return;
        }
        if (event.getPlayer() == c_p_sospetto) {
            if (!didclickonbanner) {
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                    @Override
                    public void run() {
                        // The check may have ended before the task falls due.
                        if (c_p_sospetto == null) {
                            return;
                        }
                        c_p_sospetto.openInventory(warncontrollo);
                        c_p_sospetto.sendActionBar(ChatColor.DARK_RED + "!! UTILIZZA IL BANNER LIME !!" );
                    }
                },5L);
            
            }
        
        }
    
    }
}
