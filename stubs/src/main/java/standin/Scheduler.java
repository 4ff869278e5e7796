// Stand-in server: sync tasks run by tick() on the calling (main) thread; async tasks on one worker thread.
package standin;

import java.util.*;
import java.util.concurrent.*;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.*;

final class Scheduler implements BukkitScheduler {
    private final StandInServer server;
    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "standin-async");
        t.setDaemon(true);
        return t;
    });
    private long tick;
    private int ids;

    Scheduler(StandInServer server) {
        this.server = server;
    }

    final class Task implements BukkitTask {
        final int id;
        final Plugin owner;
        final Runnable body;
        final long period;
        final boolean sync;
        long due;
        volatile boolean cancelled, done;

        Task(Plugin owner, Runnable body, long delay, long period, boolean sync) {
            synchronized (Scheduler.this) {
                id = ++ids;
                due = tick + Math.max(1, delay);
            }
            this.owner = owner;
            this.body = body;
            this.period = period;
            this.sync = sync;
        }

        void run() {
            try {
                body.run();
            } catch (Throwable e) {
                server.error("A task of " + owner.getDescription().getFullName() + " threw", e);
            }
        }
    }

    private synchronized Task add(Plugin p, Runnable r, long delay, long period, boolean sync) {
        Task t = new Task(p, r, delay, period, sync);
        tasks.add(t);
        return t;
    }

    @Override public BukkitTask runTaskTimer(Plugin p, Runnable r, long delay, long period) { return add(p, r, delay, period, true); }
    @Override public int scheduleSyncDelayedTask(Plugin p, Runnable r, long delay) { return add(p, r, delay, -1, true).id; }

    /** As in Bukkit, the worker thread starts it at the next tick. */
    @Override public BukkitTask runTaskAsynchronously(Plugin p, Runnable r) { return add(p, r, 0, -1, false); }

    /** One tick: runs the due sync tasks, hands due async ones to the worker (tasks added meanwhile wait a tick). */
    void tick() {
        List<Task> due;
        long now;
        synchronized (this) {
            now = ++tick;
            due = tasks.stream().filter(t -> !t.cancelled && t.due <= now).toList();
        }
        for (Task t : due) {
            if (t.cancelled) continue;
            if (t.sync) t.run();
            else worker.execute(() -> {
                if (!t.cancelled) t.run();
            });
            // A period of 0 ends the task after one run here, whereas Bukkit treats a period of 0
            // as 1 and repeats the task every tick.
            t.done = t.period <= 0;
            t.due = now + t.period;
        }
        synchronized (this) {
            tasks.removeIf(t -> t.cancelled || t.done);
        }
    }

    void shutdown() {
        synchronized (this) {
            tasks.forEach(t -> t.cancelled = true);
        }
        worker.shutdown();
        try {
            worker.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
