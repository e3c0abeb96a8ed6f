// Stand-in for the Paper server's API, not the real one: runs delayed tasks once their ticks have passed; ticks
// pass only when advance is called, so every run is the same.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private record Task(long due, Runnable task) {
    }

    private final Server server;
    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    public BukkitScheduler(Server server) {
        this.server = server;
    }

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(tick + delay, task));
    }

    public void advance(long ticks) {
        for (long i = 0; i < ticks; i++) {
            tick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.due() <= tick) {
                    tasks.remove(task);
                    try {
                        task.task().run();
                    } catch (RuntimeException e) {
                        server.report(e);
                    }
                }
            }
        }
    }
}
