/*
 * Plugin entry point: enabling creates the one manager, makes it executor and tab completer of the
 * fightbot command if declared, and registers its event handlers; disabling removes every bot.
 */
package com.example.fightbot;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class FightBotPlugin extends JavaPlugin {

    private FightBotManager manager;

    @Override
    public void onEnable() {
        manager = new FightBotManager(this);

        FightBotCommand executor = new FightBotCommand(manager);
        PluginCommand cmd = getCommand("fightbot");
        if (cmd != null) {
            cmd.setExecutor(executor);
            cmd.setTabCompleter(executor);
        }

        getServer().getPluginManager().registerEvents(manager, this);

        getLogger().info("FightBot v2 enabled. Requires LibsDisguises.");
    }

    @Override
    public void onDisable() {
        // The null check covers a disable before `onEnable` set the manager.
        if (manager != null) manager.removeAll();
        getLogger().info("FightBot disabled — all bots removed.");
    }
}
