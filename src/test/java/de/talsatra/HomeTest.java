/*
 * Checks the home commands end to end: setting, teleporting, tab completion, deleting and keeping
 * homes over a restart. It also checks the limit from config or permission, and the home screen
 * opened by /homegui or a bare /home.
 */
package de.talsatra;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HomeTest extends ServerTest {

    @Test
    void homesAreSetUsedListedDeletedAndKeptOverARestart() throws Exception {
        start();
        String out = run("join Alice", "tp Alice world 10 65 20", "Alice /home set base",
            "tp Alice world -5 65 7", "Alice /home set mine", "tab Alice /home ", "tp Alice world 100 65 100", "Alice /home base", "look Alice");
        assertTrue(out.contains("[to Alice] Home base wurde gesetzt."), out);
        // Completion lists the subcommands first, then home names in the order they were set.
        assertTrue(out.contains("[tab Alice] set, delete, base, mine"), out);
        assertTrue(out.contains("[to Alice] Du wurdest zu Home base teleportiert."), out);
        // The teleport lands on the stored coordinates, not on the spot the player was moved to
        // before.
        assertTrue(out.contains("location world 10.0 65.0 20.0"), out);

        out = run("Alice /home delete mine", "Alice /home mine");
        assertTrue(out.contains("[to Alice] Home mine wurde gelöscht."), out);
        assertTrue(out.contains("[to Alice] Du hast kein Home namens mine."), out);

        stop();
        start();
        // After the restart only base is left, since mine was deleted before stop rewrote
        // homes.yml.
        assertTrue(run("join Alice", "tab Alice /home ").contains("[tab Alice] set, delete, base"));
    }

    @Test
    void homeLimitComesFromConfigOrPermission() throws Exception {
        writeDataFile("config.yml", "homes:\n  max-homes: 1\nupdate-checker:\n  url: http://localhost:9/v\n");
        start();
        String out = run("join Alice", "Alice /home set a", "Alice /home set b", "Alice /home set a");
        assertTrue(out.contains("[to Alice] Du hast bereits die maximale Anzahl von 1 Homes."), out);
        // Overwriting an existing home at the limit is allowed.
        assertTrue(out.contains("[to Alice] Home a wurde gesetzt.\n[to Alice] Du hast bereits") && out.endsWith("[to Alice] Home a wurde gesetzt.\n"), out);

        // The permission talsatra.homes.2 raises the limit from 1 to 2, so b now fits and c is
        // refused.
        out = run("perm Alice talsatra.homes.2", "Alice /home set b", "Alice /home set c");
        assertTrue(out.contains("[to Alice] Home b wurde gesetzt."), out);
        assertTrue(out.contains("[to Alice] Du hast bereits die maximale Anzahl von 2 Homes."), out);
    }

    @Test
    void homeScreenTeleportsOnClick() throws Exception {
        start();
        String out = run("join Alice", "tp Alice world 30 65 40", "Alice /home set base", "tp Alice world 0 65 0",
            "Alice /homegui", "look Alice");
        assertTrue(out.contains("view Deine Homes"), out);
        // Each home is one bed item in the screen, with its world and whole-block coordinates as
        // lore.
        assertTrue(out.contains("view 0 RED_BED x1 name base lore world: 30, 65, 40"), out);
        out = run("click Alice 0", "look Alice");
        // The click is cancelled so the item stays in the screen, and the player is moved to the
        // home.
        assertTrue(out.contains("[click Alice] 0 cancelled"), out);
        assertTrue(out.contains("location world 30.0 65.0 40.0"), out);
        assertTrue(run("Alice /home", "look Alice").contains("view Deine Homes"));
    }
}
