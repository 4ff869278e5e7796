package de.talsatra;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SpawnTest extends ServerTest {

    /** Alice, an op, sets the spawn at 100 65 100 in world. */
    String startWithSpawn() throws Exception {
        start();
        // Returns only what these four lines print; the teleport comes first because the reply
        // says the spawn is set at her position.
        return run("join Alice", "op Alice", "tp Alice world 100 65 100", "Alice /setspawn");
    }

    @Test
    void spawnIsSetUsedDeletedAndKeptOverARestart() throws Exception {
        assertTrue(startWithSpawn().contains("[to Alice] Der Spawn wurde an deiner Position gesetzt."));
        stop();
        // A second server on the same root, so the spawn can only come from what the first server
        // left in the data folder.
        start();
        // Moving Alice to 500 65 500 first makes the 100 65 100 reading prove that /spawn moved
        // her.
        String out = run("join Alice", "tp Alice world 500 65 500", "Alice /spawn", "look Alice");
        assertTrue(out.contains("[to Alice] Du wurdest zum Spawn teleportiert."), out);
        assertTrue(out.contains("location world 100.0 65.0 100.0"), out);

        // The restarted server has not kept Alice's op, so the delete is refused until she is
        // opped again.
        assertTrue(run("Alice /deletespawn").contains("[to Alice] Dazu hast du keine Berechtigung."));
        out = run("op Alice", "Alice /deletespawn", "Alice /spawn");
        assertTrue(out.contains("[to Alice] Der Spawn wurde gelöscht.\n[to Alice] Es ist kein Spawn gesetzt."), out);
    }

    @Test
    void spawnIsProtectedFromPlayersButNotAdmins() throws Exception {
        startWithSpawn();
        String out = run("setblock world 102 65 100 CHEST", "setblock world 98 65 100 OAK_DOOR", "join Bob", "tp Bob world 101 65 101",
            "break Bob 100 64 100", "place Bob 101 65 103 STONE", "use Bob 102 65 100", "use Bob 98 65 100", "hit Alice Bob", "hit Bob Alice");
        // Either order of the cancel report and the chat message is accepted.
        assertTrue(out.contains("[break Bob] cancelled\n[to Bob] Du kannst im Spawn keine Blöcke abbauen.")
            || out.contains("[to Bob] Du kannst im Spawn keine Blöcke abbauen.\n[break Bob] cancelled"), out);
        assertTrue(out.contains("[place Bob] cancelled"), out);
        assertTrue(out.contains("[to Bob] Das kannst du im Spawn nicht benutzen."), out);
        assertTrue(out.contains("[use Bob] done"), out);
        assertTrue(out.contains("[to Bob] PvP ist im Spawn nicht erlaubt."), out);
        out = run("shoot Bob Alice");
        assertTrue(out.contains("[to Bob] PvP ist im Spawn nicht erlaubt.") && out.contains("[shoot Bob Alice] cancelled"), out);
        // The op breaks the same block that Bob could not.
        assertTrue(run("break Alice 100 64 100").contains("[break Alice] done"));
    }

    @Test
    void playersTakeNoDamageInTheSpawnWorld() throws Exception {
        startWithSpawn();
        String out = run("join Bob", "join Carol", "Alice /noobschutz off", "Bob /noobschutz off", "Carol /noobschutz off",
            "tp Alice world 900 65 902", "tp Bob world 900 65 900", "tp Carol world 901 65 900", "hit Bob Carol 5", "hit Bob Alice 5",
            "tp Bob world_nether 0 65 0", "tp Carol world_nether 1 65 0", "hit Bob Carol 5", "look Carol");
        assertTrue(out.contains("[hit Bob Carol] cancelled"), out);
        assertTrue(out.contains("[hit Bob Alice] done"), out);
        assertTrue(out.contains("[hit Bob Carol] done"), out);
        // Carol's health of 15.0 shows the 5 damage of the nether hit landed, while the same hit
        // in world was cancelled.
        assertTrue(out.contains("health 15.0"), out);
    }

    @Test
    void firstJoinLandsAtSpawnWithWelcomeProtectionAndBroadcast() throws Exception {
        startWithSpawn();
        String out = run("join Bob", "look Bob");
        assertTrue(out.contains("[to Bob] Du hast Noob-Schutz für 24 Stunden."), out);
        assertTrue(out.contains("[to Bob] Willkommen auf dem Server! Du bist am Spawn."), out);
        assertTrue(out.contains("[to Alice] Bob ist zum ersten Mal auf dem Server. Willkommen!"), out);
        assertTrue(out.contains("location world 100.0 65.0 100.0"), out);
        // Both first-join messages contain Willkommen, so its absence after a rejoin shows neither
        // is repeated.
        assertTrue(!run("quit Bob", "join Bob").contains("Willkommen"));
    }
}
