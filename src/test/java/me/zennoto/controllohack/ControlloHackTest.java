/*
 * Starts the plug-in through the text console, captures each printed line in a byte buffer, and
 * checks that text or the players' state after each step. start builds a new Console, and with it
 * a new server and plug-in, so a test that calls start() again gets a clean server with no players
 * and no running check. Each Console registers itself as Bukkit's server, so static calls such as
 * Bukkit.getPlayer only see the current console's players. startCheck always sets up the same
 * scene, with the area far from where both players stand and items on both, so later checks can
 * tell restored positions and items from those of the area.
 */
package me.zennoto.controllohack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import console.Console;

/** Drives the plug-in through the stand-in console, loaded from plugin.yml as the console loads it. */
class ControlloHackTest {
    private static final String BUSY = "stanno gia' facendo un controllo hack";
    private static final String NO_AREA = "Non ho trovato nessuna posizione";
    /**
     * One buffer serves the whole test; run empties it first, so each call returns only what its
     * own lines printed.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Console console;
    private Player mod;
    private Player bob;

    @BeforeEach
    void start() throws Exception {
        out.reset();
        // start must run before any Bukkit call in a test, because the Console constructor is what
        // sets Bukkit's server.
        console = new Console(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    /** Runs the lines and gives what they printed. */
    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            console.handle(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Mod checks Bob in the area at 10 64 10; both stood elsewhere with their own items. */
    private String startCheck(String bobPermissions) {
        String started = run("join Mod a.mod a.admin", "join Bob " + bobPermissions, "Mod give 5 STONE", "Mod move 10 64 10",
                "Mod /setposcontrollohack", "Mod move 5 60 5", "Bob move 0 70 0", "Bob give 3 DIAMOND_SWORD",
                "Bob give helmet DIAMOND_HELMET", "Bob give offhand SHIELD", "Mod /controllo Bob");
        // Looked up after the lines run, since join creates the Player objects; the fields keep
        // those objects even after a later quit removes them from the online list, which the quit
        // test relies on.
        mod = Bukkit.getPlayer("Mod");
        bob = Bukkit.getPlayer("Bob");
        return started;
    }

    private String info(String name) {
        return run(name + " info");
    }

    @Test
    void setPositionNeedsAPlayerWithAdmin() {
        assertTrue(run("console /setposcontrollohack").contains("[to CONSOLE] Mi dispiace, console, non e' possibile reperire la tua posizione."));
        // Mod has a.mod but no a.admin, so his attempt prints no success message and no area
        // exists yet.
        run("join Mod a.mod", "join Bob", "join Adm a.admin", "Mod move 7 7 7");
        assertFalse(run("Mod /setposcontrollohack").contains("Impostato"));
        assertTrue(run("Mod /controllo Bob").contains(NO_AREA));
        assertTrue(run("Adm move 1 2 3", "Adm /setposcontrollohack").contains("[to Adm] Impostato con successo"));
        run("Mod /controllo Bob");
        // The area set at 1 2 3 is where the suspect is sent once a check starts.
        assertEquals("1 2 3", Bukkit.getPlayer("Bob").getLocation().toString());
    }

    @Test
    void controlloRefusals() {
        assertTrue(run("console /controllo Bob").contains("Mi dispiace, console, non puoi fare controlli hack!"));
        run("join Mod a.mod", "join Bob", "join Eve");
        // Eve has neither permission, so nothing at all is sent to her, not even a refusal.
        assertFalse(run("Eve /controllo Bob").contains("[to"));
        assertTrue(run("Mod /controllo").contains("[to Mod] Il comando e' /controllo <player>"));
        assertTrue(run("Mod /controllo Ghost").contains("[to Mod] Errore.404 Ghost Not Found."));
        assertTrue(run("Mod /controllo Bob").contains("[to Mod] " + NO_AREA));
        // A refused check leaves both players in survival and leaves Bob's clicks uncancelled.
        assertEquals(GameMode.SURVIVAL, Bukkit.getPlayer("Bob").getGameMode());
        assertEquals(GameMode.SURVIVAL, Bukkit.getPlayer("Mod").getGameMode());
        assertFalse(run("Bob click 5").contains("(cancelled)"));
        run("join Adm a.admin", "Adm /setposcontrollohack", "Mod /controllo Bob");
        // The admin's area lets the check on Bob start; the check on Eve is then refused as busy.
        assertTrue(run("Mod /controllo Eve").contains(BUSY));
    }

    @Test
    void controlloTakesBothToTheAreaWithTheVerdictItems() {
        String started = startCheck("");
        // Name tags are hidden by four team commands that the console issues.
        for (String team : new String[] {"team add NoTag", "team modify NoTag nametagVisibility never", "team join NoTag Bob", "team join NoTag Mod"}) {
            assertTrue(started.contains("CONSOLE issued server command: /" + team), team);
        }
        assertTrue(started.contains("[Bob opens] CONTROLLO HACK INIZIATO!"));
        String bobInfo = info("Bob");
        assertTrue(bobInfo.startsWith("Bob: ADVENTURE at 10 64 10, health 20.0, food 20, flight false, effects [NIGHT_VISION"), bobInfo);
        assertTrue(bobInfo.contains("0: EMERALD \"Ammissione Hack\"") && bobInfo.contains("1: REDSTONE \"Rifiuto Controllo Hack\""), bobInfo);
        // A header line and two items: during the check Bob's sword, helmet and shield are not in
        // his inventory.
        assertEquals(3, bobInfo.lines().count(), bobInfo);
        String modInfo = info("Mod");
        assertTrue(modInfo.startsWith("Mod: ADVENTURE at 10 64 10, health 20.0, food 20, flight false, effects [NIGHT_VISION"), modInfo);
        assertTrue(modInfo.contains("0: EMERALD \"Ammissione Hack\"") && modInfo.contains("1: REDSTONE \"Rifiuto Controllo Hack\"")
                && modInfo.contains("2: EMERALD_BLOCK \"Utente Pulito\"") && modInfo.contains("3: REDSTONE_BLOCK \"Cheat Trovati\""), modInfo);
        // A header line and four items: Mod also holds the two verdicts that only staff can give.
        assertEquals(5, modInfo.lines().count(), modInfo);
        Inventory warning = bob.getOpenInventory();
        // The warning screen has 54 slots: 0 to 52 are red blocks, and only slot 53 holds the lime
        // banner.
        for (int slot = 0; slot < 53; slot++) {
            assertEquals(Material.REDSTONE_BLOCK, warning.getItem(slot).getType());
        }
        assertEquals(Material.LIME_BANNER, warning.getItem(53).getType());
    }

    @Test
    void warningScreenStaysUntilTheBannerIsClicked() throws Exception {
        startCheck("");
        String reopened = "[Bob opens] CONTROLLO HACK INIZIATO!\n[action bar Bob] !! UTILIZZA IL BANNER LIME !!";
        assertTrue(run("Bob click 0").contains("(cancelled)"));
        // The screen comes back after five units of wait in total (4 plus 1), not after four.
        assertFalse(run("wait 4").contains("opens"));
        assertTrue(run("wait 1").contains(reopened));
        // Closing the screen by hand does not end it; it reopens after the next five units.
        run("Bob close");
        assertTrue(run("wait 5").contains(reopened));
        // Only the banner slot closes the screen, and after that it stays closed, even after 20
        // units.
        assertTrue(run("Bob click 53").contains("[Bob closes] CONTROLLO HACK INIZIATO!"));
        assertFalse(run("wait 20").contains("opens"));
        assertNull(bob.getOpenInventory());
        assertTrue(run("Mod click 2").contains("(cancelled)"));
        // A new server for a second run: ending the check while Bob's screen is closed must not
        // make the repeating reopen task throw.
        start();
        startCheck("");
        assertFalse(run("Bob close", "Mod hold 2", "Mod use", "wait 5").contains("Exception"));
    }

    @Test
    void verdictsEndTheCheckAndRestoreBothPlayers() throws Exception {
        // Each row gives who uses the item, the held slot, and the expected tempban arguments, or
        // null when no ban is expected. For example, Bob using slot 0 leads to "/tempban Bob 7 day
        // Ammissione Hack", issued by Mod rather than by Bob.
        String[][] verdicts = {{"Bob", "0", "7 day Ammissione Hack"}, {"Mod", "1", "14 day Rifiuto controllo Hack"},
            {"Mod", "2", null}, {"Mod", "3", "15 day Cheat Trovati"}, {"Bob", "2", null}};
        for (String[] verdict : verdicts) {
            start();
            // The last row gives Bob a.pluginner.b.c and expects his use of slot 2, which is empty
            // for him, to end the check with no ban, as Mod's slot 2 does.
            startCheck(verdict[0].equals("Bob") && verdict[2] == null ? "a.pluginner.b.c" : "");
            String ended = run("Bob click 53", verdict[0] + " hold " + verdict[1], verdict[0] + " use");
            String name = verdict[0] + " slot " + verdict[1];
            assertTrue(ended.contains("CONSOLE issued server command: /team remove NoTag"), name);
            assertEquals(verdict[2] != null, ended.contains("Mod issued server command: /tempban Bob " + verdict[2]), name);
            // A verdict without a reason must print no tempban anywhere, not just none from Mod.
            assertEquals(verdict[2] != null, ended.contains("tempban"), name);
            // Restored means survival at the starting point, no effects, no open screen, and each
            // own item back in its original slot, including the helmet and offhand slots.
            assertTrue(info("Bob").matches("Bob: SURVIVAL at 0 70 0, .*effects \\[\\], open none\\s+3: DIAMOND_SWORD\\s+helmet: DIAMOND_HELMET\\s+offhand: SHIELD\\s+"), name);
            assertTrue(info("Mod").matches("Mod: SURVIVAL at 5 60 5, .*effects \\[\\], open none\\s+5: STONE\\s+"), name);
            assertTrue(run("Bob chat ciao").contains("[to Mod] <Bob> ciao"), name);
        }
        start();
        startCheck("");
        // Bob's own copies of the staff verdict blocks issue no command and keep him in adventure,
        // so only Mod's items count as verdicts.
        for (String slot : new String[] {"2", "3"}) {
            run("Bob give " + slot + " " + (slot.equals("2") ? "EMERALD_BLOCK" : "REDSTONE_BLOCK"), "Bob hold " + slot);
            assertFalse(run("Bob use").contains("issued"));
            assertEquals(GameMode.ADVENTURE, bob.getGameMode());
        }
    }

    @Test
    void duringACheckChatIsPrivateAndDropsAndSuspectCommandsAreBlocked() {
        startCheck("");
        run("join Eve");
        String chat = run("Bob chat ciao", "Mod chat dimmi");
        // During a check, chat goes only to the two players with a role prefix, and the original
        // message is cancelled, so Eve sees nothing.
        assertTrue(chat.contains("[to Bob] SOSPETTO: ciao\n[to Mod] SOSPETTO: ciao\n(cancelled)"), chat);
        assertTrue(chat.contains("[to Bob] STAFFER: dimmi\n[to Mod] STAFFER: dimmi\n(cancelled)"), chat);
        assertFalse(chat.contains("Eve"), chat);
        assertTrue(run("Bob drop").contains("(cancelled)"));
        assertTrue(run("Mod drop").contains("(cancelled)"));
        // Eve is not in the check, so her drop goes through.
        assertFalse(run("Eve give 0 BREAD", "Eve drop").contains("(cancelled)"));
        // The suspect's commands are stopped with an action-bar message, while the staffer's
        // commands run as usual.
        assertEquals("[action bar Bob] Non puoi fare comandi ora!\n(cancelled)\n", run("Bob /spawn"));
        assertEquals("Mod issued server command: /spawn\n", run("Mod /spawn"));
    }

    @Test
    void suspectQuittingMidCheckIsRestoredAndBanned() throws Exception {
        startCheck("");
        String quit = run("Bob click 53", "Bob quit");
        // A suspect who quits after closing the screen is sent to spawn and banned for 15 days;
        // both ban spellings are issued by Mod.
        for (String command : new String[] {"spawn Bob", "spawn", "tempban Bob 15 day Quit Durante Controllo", "tempban Bob 15d Quit Durante Controllo"}) {
            assertTrue(quit.contains("Mod issued server command: /" + command + "\n"), command);
        }
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
        assertEquals("0 70 0", bob.getLocation().toString());
        assertEquals(Material.DIAMOND_SWORD, bob.getInventory().getItem(3).getType());
        assertEquals("5 60 5", mod.getLocation().toString());
        start();
        startCheck("");
        // After the check has ended, a quit prints nothing: no ban and no commands.
        run("Mod hold 2", "Mod use");
        assertEquals("", run("Bob quit"));
        start();
        startCheck("");
        // When the staffer quits, no one is banned, Mod gets his items back, Bob is restored, and
        // Bob's commands work again.
        assertFalse(run("Mod quit").contains("tempban"));
        assertEquals(Material.STONE, mod.getInventory().getItem(5).getType());
        assertTrue(info("Bob").startsWith("Bob: SURVIVAL at 0 70 0"));
        assertEquals("Bob issued server command: /spawn\n", run("Bob /spawn"));
    }

    @Test
    void debugClearsAStuckCheckOnlyForPluginners() {
        startCheck("");
        // Mod lacks a.pluginner, so his /debugcontrollohack leaves the check running; Dev has
        // a.pluginner, so his clears it and a new check can start.
        run("join Eve", "join Dev a.mod a.pluginner", "Mod /debugcontrollohack");
        assertTrue(run("Mod /controllo Eve").contains(BUSY));
        String next = run("Dev /debugcontrollohack", "Dev /controllo Eve");
        assertFalse(next.contains(BUSY), next);
        assertTrue(next.contains("[Eve opens] CONTROLLO HACK INIZIATO!"), next);
    }
}
