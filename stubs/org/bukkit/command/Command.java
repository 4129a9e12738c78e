// Stand-in for the Bukkit API: a command, as executors and tab completers are handed it.
package org.bukkit.command;

public abstract class Command {}
