// Stand-in server: the console start (java -jar bukkit-standin-1.0-server.jar [ROOT]) reading console lines from standard input.
package standin;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        File root = new File(args.length > 0 ? args[0] : ".");
        StandInServer server = new StandInServer(root);
        server.setConsole(true);
        File[] jars = new File(root, "plugins").listFiles((d, n) -> n.endsWith(".jar"));
        // Jars load in file-name order here, whereas Bukkit orders plug-ins by their declared
        // dependencies.
        Arrays.sort(jars == null ? new File[0] : jars);
        for (File jar : jars == null ? new File[0] : jars) server.loadPlugin(jar);
        server.enable();
        server.print("[ready]");
        BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(Optional.of(l));
            } catch (IOException ignored) {
                // end of input
            }
            lines.add(Optional.empty());
        }, "standin-console");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime() + 50_000_000L;
        while (!server.isStopped()) {
            Optional<String> line = lines.poll(Math.max(0, next - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (line != null) {
                if (line.isPresent()) server.run(line.get());
                else server.stop();
            }
            if (System.nanoTime() >= next && !server.isStopped()) {
                server.tick();
                next = Math.max(next + 50_000_000L, System.nanoTime() - 50_000_000L);
            }
        }
        System.exit(0);
    }
}
