// Stand-in for the Bukkit API: the server console as a command sender, with every permission.
package org.bukkit.command;

import org.bukkit.ChatColor;
import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {

    private final Server server;

    public ConsoleCommandSender(Server server) { this.server = server; }

    @Override
    public void sendMessage(String message) { server.out.accept("console: " + ChatColor.stripColor(message)); }

    @Override
    public boolean hasPermission(String permission) { return true; }
}
