/*
 * Exercises selling through the sell screen, the value bar for a held item, and placing bounties
 * paid from the balance. It also covers the paged bounty list and paying a bounty to the killer.
 * The sell cases begin with sellHalfOfTwentyCobblestone, which starts the server and leaves 10
 * cobblestone in the sell screen and 10 in the inventory.
 */
package de.talsatra;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class MoneyTest extends ServerTest {

    /** Alice opens /sell and puts half of her 20 cobblestone (slot 0, raw slot 54) into slot 0. */
    String sellHalfOfTwentyCobblestone() throws Exception {
        start();
        // The right click on raw slot 54 picks up half the stack, and the click on slot 0 drops
        // those 10 into the sell screen.
        return run("join Alice", "give Alice COBBLESTONE 20", "Alice /sell", "click Alice 54 right", "click Alice 0");
    }

    @Test
    void sellingPaysForTheItemsPutInAndKeepsTheRest() throws Exception {
        String out = sellHalfOfTwentyCobblestone() + run("look Alice");
        assertTrue(out.contains("view Verkaufs-GUI"), out);
        assertTrue(out.contains("view 0 COBBLESTONE x10"), out);
        // Slot 52 leads to the confirmation and slot 10 confirms. 10 cobblestone for $5.00 is 0.50
        // each, and the balance file then holds 5.0.
        out = run("click Alice 52", "click Alice 10", "look Alice");
        assertTrue(out.contains("[to Alice] Du hast 10 Items verkauft.\n[to Alice] Du hast $5.00 verdient."), out);
        assertTrue(out.contains("inv 0 COBBLESTONE x10"), out);
        assertTrue(readDataFile("balances.yml").contains(uuid("Alice") + ": 5.0"));
        // More kinds than the nine the confirmation screen shows are all sold and paid.
        String[] kinds = {"DIRT", "SAND", "OAK_LOG", "GLASS", "DIAMOND", "IRON_INGOT", "GOLD_INGOT", "COAL", "EMERALD", "STONE"};
        for (int i = 0; i < kinds.length; i++) {
            run("give Alice " + kinds[i]);
        }
        run("Alice /sell");
        // Raw slot 55 + i is inventory slot 1 + i, where each single item landed behind the
        // cobblestone; it is placed into sell slot i.
        for (int i = 0; i < kinds.length; i++) {
            run("click Alice " + (55 + i), "click Alice " + i);
        }
        out = run("click Alice 52", "click Alice 10", "look Alice");
        assertTrue(out.contains("[to Alice] Du hast 10 Items verkauft.\n[to Alice] Du hast $194.55 verdient."), out);
        // Only the unsold cobblestone remains, and inventory slot 1 is empty.
        assertTrue(out.contains("inv 0 COBBLESTONE x10\n") && !out.contains("inv 1"), out);
    }

    @Test
    void cancelAndCloseGiveTheItemsBack() throws Exception {
        sellHalfOfTwentyCobblestone();
        // Slot 16 on the confirmation cancels and returns all 10, so the stack is back to 20.
        String out = run("click Alice 52", "click Alice 16", "look Alice");
        assertTrue(out.contains("[to Alice] Verkauf abgebrochen."), out);
        assertTrue(out.contains("inv 0 COBBLESTONE x20"), out);
        out = run("Alice /sell", "click Alice 54 right", "click Alice 0", "close Alice", "look Alice");
        assertTrue(out.contains("inv 0 COBBLESTONE x20"), out);
        // Closing either the sell screen or the confirmation also returns the items.
        out = run("Alice /sell", "click Alice 54 right", "click Alice 0", "click Alice 52", "close Alice", "look Alice");
        assertTrue(out.contains("inv 0 COBBLESTONE x20"), out);
        // No sale happened, so setBalance never ran and balances.yml was never written.
        assertFalse(dataFile("balances.yml").exists());
    }

    @Test
    void heldItemShowsItsSellValue() throws Exception {
        start();
        String out = run("join Alice", "give Alice DIRT", "give Alice DIAMOND 3", "hold Alice 1", "hold Alice 5");
        // Three diamonds at 80.0 each give $240.00; the dirt's value must not be shown.
        assertTrue(out.contains("[bar Alice] Wert: $240.00 (3 Stück)"), out);
        assertFalse(out.contains("[bar Alice] Wert: $0.25"), out);
    }

    @Test
    void bountyIsPaidFromTheBalanceAndRefusedWhenItCannotBe() throws Exception {
        writeDataFile("balances.yml", uuid("Alice") + ": 150.0\n");
        start();
        String out = run("join Alice", "join Bob", "Alice /bounty Bob abc", "Alice /bounty Bob 0", "Alice /bounty Ali 5",
            "Alice /bounty Nobody 5", "Alice /bounty Bob 100", "Alice /bounty Bob 100");
        assertTrue(out.contains("[to Alice] abc ist kein gültiger Betrag."), out);
        assertTrue(out.contains("[to Alice] Der Betrag muss größer als 0 sein."), out);
        // The partial name Ali resolves to the sender, so the bounty is refused as one on oneself.
        assertTrue(out.contains("[to Alice] Du kannst kein Kopfgeld auf dich selbst setzen."), out);
        assertTrue(out.contains("[to Alice] Spieler Nobody wurde nicht gefunden."), out);
        // 150 minus the first bounty of 100 leaves 50, so the second 100 is refused with that
        // balance and bounties.yml keeps only the first.
        assertTrue(out.contains("[to Alice] Du hast $100.00 Kopfgeld auf Bob gesetzt. Gesamt: $100.00"), out);
        assertTrue(out.contains("[to Alice] Du hast nicht genug Geld. Kontostand: $50.00"), out);
        assertTrue(readDataFile("bounties.yml").contains(uuid("Bob") + ": 100.0"));
    }

    @Test
    void bountyListShowsPagesOf36() throws Exception {
        StringBuilder bounties = new StringBuilder();
        // 38 bounties make two pages at 36 per page.
        for (int i = 0; i < 38; i++) {
            bounties.append(UUID.randomUUID()).append(": ").append(i + 1).append(".0\n");
        }
        writeDataFile("bounties.yml", bounties.toString());
        start();
        String out = run("join Alice", "Alice /bounty", "look Alice");
        assertTrue(out.contains("view Bounty-Liste (1/2)"), out);
        // The first page fills slots 9 through 44, which is 36 heads.
        for (int slot = 9; slot < 45; slot++) {
            assertTrue(out.contains("view " + slot + " PLAYER_HEAD x1"), out);
        }
        out = run("click Alice 53", "look Alice");
        assertTrue(out.contains("view Bounty-Liste (2/2)"), out);
        // Slot 53 turns the page, and the remaining 2 bounties sit in slots 9 and 10.
        assertTrue(out.contains("view 10 PLAYER_HEAD x1") && !out.contains("view 11 PLAYER_HEAD"), out);
    }

    @Test
    void killerGetsTheBountyAndEveryoneElseHearsOfIt() throws Exception {
        writeDataFile("bounties.yml", uuid("Bob") + ": 100.0\n");
        start();
        // Carol kills Bob: the 100 goes to Carol's balance, Bob's bounty drops to 0, and the
        // broadcast reaches players other than Carol.
        String out = run("join Alice", "join Bob", "join Carol", "kill Carol Bob", "papi Bob %talsatra_bounty%");
        assertTrue(out.contains("[to Carol] Du hast ein Kopfgeld von $100.00 erhalten!"), out);
        assertTrue(out.contains("[to Bob] Carol hat dein Kopfgeld von $100.00 kassiert."), out);
        assertTrue(out.contains("[to Alice] Carol hat das Kopfgeld von $100.00 auf Bob kassiert!"), out);
        assertFalse(out.contains("[to Carol] Carol hat das Kopfgeld"), out);
        assertTrue(out.contains("[papi Bob] 0"), out);
        assertTrue(readDataFile("balances.yml").contains(uuid("Carol") + ": 100.0"));
    }
}
