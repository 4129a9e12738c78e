package com.example.fightbot;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Zombie;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitTask;

/** All live state for one FightBot. */
public class BotRecord {

    /**
     * Name, entity and GUI are fixed at construction; only the target list, its index and the
     * retarget task change afterwards.
     */
    public final String    name;
    public final Zombie    zombie;
    public final Inventory gui;

    /** Ordered list of player UUIDs this bot targets. */
    public final List<UUID> targets = new ArrayList<>();

    /** Index into {@link #targets} of the currently active target. */
    public int currentTargetIndex = 0;

    /** Running re-target task. */
    public BukkitTask retargetTask;

    public BotRecord(String name, Zombie zombie, Inventory gui) {
        this.name   = name;
        this.zombie = zombie;
        this.gui    = gui;
    }
}
