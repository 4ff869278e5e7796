/*
 * Covers /health and /food under permission-based cooldowns and vanish visibility, including for
 * later joiners. It also covers play time shown as days, hours and minutes, and the kick and ban
 * screens.
 */
package de.talsatra;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class PlayerToolsTest extends ServerTest {

    @Test
    void healthAndFoodHealAndFeedUnderTheirPermissionCooldowns() throws Exception {
        start();
        // Before op, the player is refused. With talsatra.health.30s, the first /health after
        // taking damage heals to 20 and the second is refused for 30 seconds.
        String out = run("join Alice", "join Bob", "Alice /noobschutz off", "Bob /noobschutz off", "Alice /health",
            "op Alice", "perm Alice talsatra.health.30s", "hit Bob Alice 6", "Alice /health", "look Alice", "Alice /health", "Alice /food", "Alice /food");
        assertTrue(out.contains("[to Alice] Dazu hast du keine Berechtigung."), out);
        assertTrue(out.contains("[to Alice] Du wurdest geheilt."), out);
        assertTrue(out.contains("health 20.0"), out);
        assertTrue(out.contains("[to Alice] Du musst noch 30 Sekunden warten."), out);
        // Without a talsatra.food.<time> node /food has no cooldown.
        assertTrue(out.endsWith("[to Alice] Dein Hunger wurde gestillt.\n[to Alice] Dein Hunger wurde gestillt.\n"), out);
        // Nodes set to false give no cooldown; /health heals up to the player's own maximum.
        out = run("perm Bob talsatra.health", "perm Bob talsatra.health.30s false", "perm Bob talsatra.food", "perm Bob talsatra.food.5m false",
            "maxhealth Bob 10", "hit Alice Bob 4", "Bob /health", "Bob /health", "look Bob", "Bob /food", "Bob /food");
        assertTrue(out.contains("[to Bob] Du wurdest geheilt.\n[to Bob] Du wurdest geheilt."), out);
        // Bob's maximum was set to 10, so the heal ends at 10.0 rather than 20.
        assertTrue(out.contains("[look Bob] health 10.0"), out);
        assertTrue(out.endsWith("[to Bob] Dein Hunger wurde gestillt.\n[to Bob] Dein Hunger wurde gestillt.\n"), out);
    }

    @Test
    void vanishHidesFromPlayersAlsoThoseWhoJoinLater() throws Exception {
        start();
        // Carol joins after the vanish and still has Alice hidden.
        String out = run("join Alice", "join Bob", "op Alice", "Alice /vanish", "join Carol", "look Bob", "look Carol", "look Alice", "Bob /tps");
        assertTrue(out.contains("[to Alice] Du bist jetzt unsichtbar."), out);
        assertTrue(out.contains("[look Bob] hidden Alice") && out.contains("[look Carol] hidden Alice"), out);
        // The vanished player still sees who joins.
        assertFalse(out.contains("[look Alice] hidden"), out);
        // Three players are online and one is vanished, so /tps for another player shows 2/20 and
        // one vanished.
        assertTrue(out.contains("[to Bob] Spieler: 2/20") && out.contains("[to Bob] Unsichtbar: 1"), out);
        // A second /vanish toggles back, after which no player has anyone hidden.
        out = run("Alice /vanish", "look Bob", "look Carol");
        assertTrue(out.contains("[to Alice] Du bist wieder sichtbar."), out);
        assertFalse(out.contains("hidden"), out);
        // Without op, /vanish is refused.
        assertTrue(run("Bob /vanish").contains("[to Bob] Dazu hast du keine Berechtigung."));
    }

    @Test
    void playtimeShowsOwnAndOtherPlayersTime() throws Exception {
        // The stand-in remembers play time in ticks: Bob has played 1 day, 2 hours and 3 minutes.
        Files.writeString(new File(root, "players.yml").toPath(),
            "players:\n  " + uuid("Bob") + ":\n    name: Bob\n    play-ticks: " + (86400 + 7200 + 180) * 20 + "\n");
        // (86400 + 7200 + 180) seconds at 20 ticks each is 1,875,600 ticks, which prints as 1
        // Tage, 2 Stunden, 3 Minuten.
        start();
        // Completing /playtime B offers Bob, a fresh join shows 0 for each unit, and an unknown
        // name is reported as not found.
        String out = run("join Alice", "join Bob", "tab Alice /playtime B", "wait 2", "Alice /playtime", "Alice /playtime Bob", "Alice /playtime Nobody");
        assertTrue(out.contains("[tab Alice] Bob"), out);
        assertTrue(out.contains("[to Alice] Deine Spielzeit: 0 Tage, 0 Stunden, 0 Minuten"), out);
        assertTrue(out.contains("[to Alice] Spielzeit von Bob: 1 Tage, 2 Stunden, 3 Minuten"), out);
        assertTrue(out.contains("[to Alice] Spieler Nobody wurde nicht gefunden."), out);
    }

    @Test
    void kickAndBanShowTheConfiguredScreens() throws Exception {
        start();
        String out = run("join Bob", "kick Bob spam");
        // The kick screen is sent line by line from the configured text, with the reason filled in
        // and an ID line at the end.
        assertTrue(out.contains("[kick Bob] SMP Server\n[kick Bob] \n[kick Bob] Du wurdest vom Server gekickt!\n[kick Bob] \n[kick Bob] Grund: spam\n[kick Bob] \n[kick Bob] Kick-ID: #0000"), out);
        out = run("join Bob", "ban Bob cheating");
        // The ban screen follows the same layout with a ban message, the reason and a Ban-ID line.
        assertTrue(out.contains("[kick Bob] Du wurdest vom Server gebannt!") && out.contains("[kick Bob] Grund: cheating") && out.contains("[kick Bob] Ban-ID: #0000"), out);
    }
}
