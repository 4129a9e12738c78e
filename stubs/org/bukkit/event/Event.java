// Stand-in for the Bukkit API: something that happens, handed to the listeners through the
// PluginManager.
package org.bukkit.event;

public abstract class Event {}
