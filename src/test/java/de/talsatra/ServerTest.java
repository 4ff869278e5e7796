package de.talsatra;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the stand-in server in a temporary folder with the plug-in loaded from target/classes, as the
 * console start loads a jar from plugins/, and feeds it console lines.
 */
abstract class ServerTest {

    @TempDir
    File root;

    StandInServer server;

    File dataFile(String name) {
        return new File(root, "plugins/TalsaTra/" + name);
    }

    void writeDataFile(String name, String text) throws IOException {
        File file = dataFile(name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
    }

    /** The UUID an offline-mode server gives the name. */
    static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    String readDataFile(String name) throws IOException {
        return Files.readString(dataFile(name).toPath(), StandardCharsets.UTF_8);
    }

    /** Starts the server; without a config of the test's own, the update check asks this machine. */
    String start() throws IOException {
        if (!dataFile("config.yml").exists()) {
            writeDataFile("config.yml", "update-checker:\n  url: http://localhost:9/versions\n");
        }
        server = new StandInServer(root);
        server.loadPlugin(new File("target/classes"));
        return String.join("\n", server.enable());
    }

    /** Runs the console lines and returns what they printed, one line each. */
    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            for (String printed : server.run(line)) {
                out.append(printed).append('\n');
            }
        }
        return out.toString();
    }

    /** Lets ticks pass (two each 50 ms) until the text is printed, for at most 30 seconds; returns what was printed. */
    String waitFor(String text) {
        String out = "";
        for (int step = 0; step < 600 && !out.contains(text); step++) {
            out += run("wait 2");
        }
        return out;
    }

    String stop() {
        List<String> lines = server.stop();
        return String.join("\n", lines);
    }

    @AfterEach
    void stopServer() {
        if (server != null && !server.isStopped()) {
            server.stop();
        }
    }
}
