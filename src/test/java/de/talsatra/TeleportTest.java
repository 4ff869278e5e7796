package de.talsatra;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class TeleportTest extends ServerTest {

    @Test
    void rtpLandsOnTheGroundOfWorldThenWaitsForTheCooldown() throws Exception {
        writeDataFile("config.yml", "rtp:\n  radius: 50\nupdate-checker:\n  url: http://localhost:9/v\n");
        start();
        // Alice starts in the nether, so a landing in world shows /rtp targets the overworld.
        String out = run("join Alice", "tp Alice world_nether 0 65 0", "Alice /rtp", "look Alice", "Alice /rtp");
        // The landing is a block centre, x.5 and z.5, at height 65.0.
        Matcher at = Pattern.compile("location world (-?\\d+)\\.5 65\\.0 (-?\\d+)\\.5").matcher(out);
        assertTrue(at.find(), out);
        // With radius 50 both coordinates must lie within -50 to 50.
        assertTrue(Math.abs(Integer.parseInt(at.group(1))) <= 50 && Math.abs(Integer.parseInt(at.group(2))) <= 50, out);
        // The immediate second /rtp is refused; the wait reads as 5 minutes or 4 minutes 59
        // seconds depending on whether a second has passed.
        assertTrue(out.matches("(?s).*\\[to Alice\\] Du musst noch (4 Minuten und 59 Sekunden|5 Minuten) warten.*"), out);
    }

    @Test
    void rtpSkipsWaterAndGivesUpAfterMaxAttempts() throws Exception {
        // Radius 0 makes every attempt land on column 0, 0, and only three attempts are allowed.
        writeDataFile("config.yml", "rtp:\n  radius: 0\n  max-attempts: 3\nupdate-checker:\n  url: http://localhost:9/v\n");
        start();
        // Water at 0 65 0 makes all three attempts fail; after stone replaces it, the second /rtp
        // succeeds, so a failed try must not start the cooldown.
        String out = run("setblock world 0 65 0 WATER", "join Alice", "Alice /rtp", "setblock world 0 65 0 STONE", "Alice /rtp");
        assertTrue(out.contains("[to Alice] Es wurde kein sicherer Ort gefunden."), out);
        // The player lands one block above the stone at height 65.
        assertTrue(out.contains("[to Alice] Du wurdest zufällig nach 0, 66, 0 teleportiert."), out);
    }

    @Test
    void tpaRequestIsAcceptedDeniedRefusedAndTimesOut() throws Exception {
        // Cooldown 0 allows a new request right after a denial; the one-second timeout lets the
        // test expire a request with a short wait.
        writeDataFile("config.yml", "tpa:\n  cooldown: 0\n  request-timeout: 1\nupdate-checker:\n  url: http://localhost:9/v\n");
        start();
        // The trailing space in the tab line asks for completions of the first argument.
        String out = run("join Alice", "join Bob", "tp Bob world 40 65 40", "tab Alice /tpa ", "Alice /tpa Alice", "Alice /tpa Nobody",
            "Alice /tpa Bob", "Alice /tpa Bob", "Bob /tpaccept", "look Alice");
        assertTrue(out.contains("[tab Alice] Bob\n"), out);
        assertTrue(out.contains("[to Alice] Du kannst dir selbst keine Anfrage senden."), out);
        assertTrue(out.contains("[to Alice] Spieler Nobody wurde nicht gefunden."), out);
        assertTrue(out.contains("[to Bob] Alice möchte sich zu dir teleportieren."), out);
        // The second request to Bob while the first is open is refused.
        assertTrue(out.contains("[to Alice] Du hast bereits eine offene Anfrage."), out);
        assertTrue(out.contains("[to Alice] Deine Anfrage wurde angenommen."), out);
        // After acceptance Alice stands at Bob's position 40 65 40.
        assertTrue(out.contains("location world 40.0 65.0 40.0"), out);

        // wait 25 lets 25 ticks pass, more than the 20 ticks of the one-second timeout, so the
        // later accept finds no request.
        out = run("Alice /tpa Bob", "Bob /tpdeny", "Alice /tpa Bob", "wait 25", "Bob /tpaccept");
        assertTrue(out.contains("[to Alice] Deine Anfrage wurde abgelehnt."), out);
        assertTrue(out.contains("[to Bob] Du hast keine offene Teleport-Anfrage."), out);
    }

    @Test
    void tpaCooldownRefusesASecondRequest() throws Exception {
        // Default config: a denied request still leaves Alice in the cooldown, which reads as 9 or
        // 10 seconds depending on elapsed time.
        start();
        String out = run("join Alice", "join Bob", "join Carol", "Alice /tpa Bob", "Bob /tpdeny", "Alice /tpa Carol");
        assertTrue(out.matches("(?s).*\\[to Alice\\] Du musst noch (9|10) Sekunden warten.*"), out);
    }

    @Test
    void aHitTagsBothPlayersAndBlocksTheirTeleports() throws Exception {
        start();
        // Both turn noob protection off first, as it would otherwise cancel the hit; the home is
        // set before the fight.
        String out = run("join Alice", "join Bob", "Alice /noobschutz off", "Bob /noobschutz off", "Alice /home set base",
            "hit Bob Alice", "Alice /home base", "Bob /rtp");
        assertTrue(out.contains("[to Alice] Du bist jetzt im Kampf!") && out.contains("[to Bob] Du bist jetzt im Kampf!"), out);
        assertTrue(out.contains("[to Alice] Du bist im Kampf! Warte noch") && out.contains("[to Bob] Du bist im Kampf! Warte noch"), out);
        // Bob killing Alice ends her combat tag, so her /home then works.
        assertTrue(run("kill Bob Alice", "Alice /home base").contains("[to Alice] Du wurdest zu Home base teleportiert."));
    }

    @Test
    void noobProtectionStopsHitsBothWaysUntilEnded() throws Exception {
        start();
        // Both fresh players start protected: hits either way are cancelled until both have turned
        // protection off.
        String out = run("join Alice", "join Bob", "hit Alice Bob", "shoot Alice Bob", "Bob /noobschutz", "Bob /noobschutz off", "hit Bob Alice", "Alice /noobschutz off", "hit Alice Bob", "Bob /noobschutz");
        assertTrue(out.contains("[hit Alice Bob] cancelled") && out.contains("[shoot Alice Bob] cancelled"), out);
        assertTrue(out.contains("[to Alice] Du hast Noob-Schutz und kannst niemanden angreifen."), out);
        // Protection lasts 24 hours; the remaining time rounds to 24 hours 0 or 23 hours 59
        // minutes.
        assertTrue(out.matches("(?s).*\\[to Bob\\] Dein Noob-Schutz läuft noch (23 Stunden und 59|24 Stunden und 0) Minuten.*"), out);
        // Bob, unprotected now, still cannot hit Alice while she is protected.
        assertTrue(out.contains("[to Bob] Dieser Spieler steht unter Noob-Schutz."), out);
        assertTrue(out.contains("[hit Alice Bob] done"), out);
        assertTrue(out.contains("[to Bob] Du hast keinen Noob-Schutz."), out);
    }

    @Test
    void endGatewayRegisteredByStickOrLookRunsRtpAndIsRemovedWhenBroken() throws Exception {
        start();
        // The gateway stands at 0 65 3; using that block registers it, and moving into it at 0.5
        // 65 3.5 triggers a random teleport.
        String out = run("join Alice", "op Alice", "setblock world_the_end 0 65 3 END_GATEWAY", "tp Alice world_the_end 0.5 65 0.5",
            "Alice /endportal", "use Alice 0 65 3", "tp Alice world_the_end 0.5 65 3.5", "look Alice");
        // Nothing is registered before the use, and at most 10 portals are allowed.
        assertTrue(out.contains("[to Alice] Registrierte Portale: 0/10"), out);
        assertTrue(out.contains("[to Alice] End-Gateway als RTP-Portal registriert."), out);
        assertTrue(out.contains("[to Alice] Du wurdest zufällig nach"), out);
        assertTrue(out.contains("location world "), out);

        // Yaw 0 and pitch 30 point Alice at the gateway, so /endportal set registers it by
        // looking.
        out = run("tp Alice world_the_end 0.5 65 0.5 0 30", "break Alice 0 65 3", "setblock world_the_end 0 65 3 END_GATEWAY", "Alice /endportal set", "Alice /endportal");
        assertTrue(out.contains("[to Alice] Das RTP-Portal wurde entfernt."), out);
        // The count is 1, not 2, so breaking the first gateway removed its registration.
        assertTrue(out.contains("[to Alice] Registrierte Portale: 1/10"), out);
    }

    @Test
    void registeringAfterARemovalKeepsTheOtherPortals() throws Exception {
        start();
        // Two gateways at x 0 and 2 are registered by looking; the first is broken, placed again
        // and registered again.
        String out = run("join Alice", "op Alice", "setblock world_the_end 0 65 3 END_GATEWAY", "setblock world_the_end 2 65 3 END_GATEWAY",
            "tp Alice world_the_end 0.5 65 0.5 0 30", "Alice /endportal set", "tp Alice world_the_end 2.5 65 0.5 0 30", "Alice /endportal set",
            "break Alice 0 65 3", "setblock world_the_end 0 65 3 END_GATEWAY", "tp Alice world_the_end 0.5 65 0.5 0 30", "Alice /endportal set",
            "Alice /endportal");
        // A count of 2 shows the gateway at x 2 survived the removal and the new one counts once.
        assertTrue(out.contains("[to Alice] Registrierte Portale: 2/10"), out);
    }

    @Test
    void portalsLandAtARandomSpotInTheOverworld() throws Exception {
        start();
        // Using a nether portal sends Alice to a random spot in world.
        String out = run("join Alice", "portal Alice nether", "look Alice");
        assertTrue(out.contains("[to Alice] Du wurdest an einen zufälligen Ort in der Oberwelt teleportiert."), out);
        assertTrue(out.contains("location world "), out);
        // She must not land in the nether.
        assertFalse(out.contains("location world_nether"), out);
    }
}
