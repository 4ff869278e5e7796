/*
 * Starts the plugin with the ServerTest helpers, drives it with scripted command lines passed to
 * run, and checks the returned chat, console and log text. The cases cover enabling and disabling
 * with their data files, /tps, language loading and reload, and the admin toggle screen. They also
 * cover the asynchronous update check against a local HTTP server and the %talsatra_...%
 * placeholders.
 */
package de.talsatra;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class CoreTest extends ServerTest {

    @Test
    void enableWritesTheDataFilesAndMergesMissingConfigKeys() throws Exception {
        // Only a few keys are given. The later asserts show that the given radius of 77 survives
        // while defaults such as max-homes: 5 are added on enable.
        writeDataFile("config.yml", "language: de\nrtp:\n  radius: 77\nupdate-checker:\n  url: http://localhost:9/v\n");
        String log = start();
        assertTrue(log.contains("TalsaTra v1.0.0 has been enabled!"), log);
        for (String name : new String[] {"spawn-config.yml", "systems.yml", "bounties.yml", "end-portals.yml", "sell-prices.yml", "lang/de.yml"}) {
            assertTrue(dataFile(name).exists(), name);
        }
        String config = readDataFile("config.yml");
        assertTrue(config.contains("radius: 77") && config.contains("max-homes: 5"), config);
        assertTrue(readDataFile("sell-prices.yml").contains("DIAMOND: 80.0"));

        // homes.yml containing base after stop shows the home set in memory is saved when the
        // plugin disables.
        run("join Alice", "Alice /home set base");
        assertTrue(stop().contains("TalsaTra has been disabled!"));
        assertTrue(readDataFile("homes.yml").contains("base"));
    }

    @Test
    void tpsShowsTheServerStatus() throws Exception {
        start();
        String out = run("join Alice", "Alice /tps", "/tps");
        assertTrue(out.contains("[to Alice] TPS: "), out);
        // One joined player against a maximum of 20.
        assertTrue(out.contains("[to Alice] Spieler: 1/20"), out);
        // From the console, /tps is refused as a player-only command.
        assertTrue(out.contains("[console] Dieser Befehl kann nur von Spielern benutzt werden."), out);
    }

    @Test
    void messagesComeFromTheChosenLanguageAndReloadSwitchesIt() throws Exception {
        start();
        assertTrue(run("join Alice", "Alice /spawn").contains("[to Alice] Es ist kein Spawn gesetzt."));

        writeDataFile("lang/en.yml", "spawn:\n  not-set: \"No spawn is set.\"\nadmin:\n  reloaded: \"Reloaded: {language}\"\n");
        // language: en takes effect on /smpadmin reload, and {language} in the reply is filled
        // with en.
        writeDataFile("config.yml", readDataFile("config.yml").replace("language: de", "language: en"));
        assertTrue(run("/smpadmin reload").contains("[console] Reloaded: en"));
        String out = run("Alice /spawn", "Alice /tpa");
        assertTrue(out.contains("[to Alice] No spawn is set."), out);
        // A key the file lacks shows the key.
        assertTrue(out.contains("[to Alice] tpa.usage"), out);
    }

    @Test
    void adminScreenTogglesASystem() throws Exception {
        start();
        assertTrue(run("join Alice", "Alice /smpadmin").contains("[to Alice] Dazu hast du keine Berechtigung."));
        // Slot 10 of the admin screen toggles the home system. The change is written to
        // systems.yml, and home commands are refused afterwards.
        String out = run("op Alice", "Alice /smpadmin", "click Alice 10");
        assertTrue(out.contains("[to Alice] Home-System wurde deaktiviert."), out);
        assertTrue(run("Alice /home set base").contains("[to Alice] Das Home-System ist deaktiviert."));
        assertTrue(readDataFile("systems.yml").contains("home: false"));
    }

    @Test
    void updateCheckTellsTheLogAndJoiningAdmins() throws Exception {
        // Port 0 lets the system pick a free port, which is then written into update-checker.url.
        HttpServer versions = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        versions.createContext("/versions", exchange -> {
            byte[] body = "[{\"version_number\":\"2.0.0\"},{\"version_number\":\"1.0.0\"}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        versions.start();
        try {
            writeDataFile("config.yml", "update-checker:\n  url: http://localhost:" + versions.getAddress().getPort() + "/versions\n");
            start();
            // waitFor is needed because the check runs on an async task, so its log line can come
            // after start returns.
            String out = waitFor("Eine neue Version ist verfügbar");
            assertTrue(out.contains("Eine neue Version ist verfügbar: 2.0.0 (installiert: 1.0.0)"), out);
            // Only operators get the notice on join: the player who is opped and rejoins sees it,
            // the other player does not.
            out = run("join Bob", "join Alice", "op Alice", "quit Alice", "join Alice");
            assertTrue(out.contains("[to Alice] Eine neue Version von TalsaTra ist verfügbar: 2.0.0"), out);
            assertFalse(out.contains("[to Bob] Eine neue Version"), out);
        } finally {
            versions.stop(0);
        }
    }

    @Test
    void failedUpdateCheckIsLoggedAsAWarning() throws Exception {
        start();
        // A failed fetch ends in the warning branch of checkForUpdates rather than an info line.
        assertTrue(waitFor("Update-Check fehlgeschlagen").contains("Update-Check fehlgeschlagen"));
    }

    @Test
    void placeholdersAnswer() throws Exception {
        writeDataFile("bounties.yml", uuid("Bob") + ": 1234567.5\n");
        start();
        // With one of the two players vanished, players_online reports 1. The bounty 1234567.5
        // shows as 1234567 plain and 1.234.567 formatted.
        String out = run("join Alice", "join Bob", "op Alice", "Alice /vanish",
            "papi Bob %talsatra_players_online%/%talsatra_max_players% %talsatra_bounty% %talsatra_bounty_formatted%");
        assertTrue(out.contains("[papi Bob] 1/20 1234567 1.234.567"), out);
    }
}
