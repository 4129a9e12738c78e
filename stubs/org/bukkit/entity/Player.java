// Stand-in for the Bukkit API: an online player. What the player is sent or hears goes to the
// server's output, after the player's name.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class Player extends HumanEntity implements CommandSender {

    private final Server server;
    private final String name;
    private final boolean op;
    private final GameMode gameMode;
    private Inventory openInventory;

    public Player(Server server, String name, boolean op, GameMode gameMode, Location location) {
        // An offline-mode server's player UUID.
        super(location, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.server = server;
        this.name = name;
        this.op = op;
        this.gameMode = gameMode;
    }

    @Override
    public String getName() { return name; }

    public boolean isOp() { return op; }

    public boolean isOnline() { return server.getPlayer(getUniqueId()) == this; }

    public GameMode getGameMode() { return gameMode; }

    @Override
    public boolean hasPermission(String permission) { return server.hasPermission(this, permission); }

    @Override
    public void sendMessage(String message) { server.out.accept(name + ": " + ChatColor.stripColor(message)); }

    /**
     * Location, volume and pitch are ignored in this stub, unlike Bukkit, where they set where and
     * how the sound plays.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.out.accept(name + ": [sound " + sound + "]");
    }

    /**
     * Fires no InventoryOpenEvent in this stub, unlike Bukkit.
     */
    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        server.out.accept(name + ": [inventory open: " + ChatColor.stripColor(inventory.getTitle())
                + ", " + inventory.getSize() + " slots]");
    }

    /** The inventory the player has open, or null. */
    public Inventory getOpenInventory() { return openInventory; }

    public void closeInventory() {
        if (openInventory == null) return;
        server.getPluginManager().callEvent(new InventoryCloseEvent(this));
        openInventory = null;
    }
}
