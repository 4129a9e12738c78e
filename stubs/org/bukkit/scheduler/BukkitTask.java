// Stand-in for the Bukkit API: a scheduled task, run by the BukkitScheduler until it is cancelled.
package org.bukkit.scheduler;

public class BukkitTask {

    final Runnable task;
    /** Ticks between runs, or 0 for a task that runs once. */
    final long period;
    long nextRun;
    private boolean cancelled;

    BukkitTask(Runnable task, long nextRun, long period) {
        this.task = task;
        this.nextRun = nextRun;
        this.period = period;
    }

    public boolean isCancelled() { return cancelled; }

    public void cancel() { cancelled = true; }
}
