// The stand-in server's console, not part of the plug-in: it loads the plug-in into the stand-in
// Bukkit server, carries out one line of standard input at a time (the README lists them), prints
// what players and the console are sent, and disables the plug-in at the end of input.
package server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.PlayerDisguise;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Loads the server, then reads standard input a line at a time and turns each line into a player
 * joining or quitting, a command, a number of ticks, an event fired through the plugin manager, or
 * a printout of one zombie, found by the last word of its uncoloured name. A bad name, material or
 * number, or a missing word, prints a line starting with "?" instead of ending the run, and the
 * server shuts down when input ends.
 */
public class Console {

    private final Server server;

    public Console(Server server) { this.server = server; }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load();
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) console.run(line);
        server.shutdown();
    }

    /** Carries out one line. Blank lines and lines starting with # are skipped. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) return;
        try {
            switch (words[0]) {
                case "join" -> {
                    List<String> flags = List.of(words).subList(2, words.length);
                    server.join(words[1], flags.contains("op"),
                            flags.contains("creative") ? GameMode.CREATIVE : GameMode.SURVIVAL);
                    print(words[1] + " joined");
                }
                case "console" -> server.dispatchCommand(server.getConsoleSender(), command(line));
                case "tab" -> print("completions: "
                        + String.join(", ", server.tabComplete(player(words[1]), rest(line, 2))));
                case "tick" -> server.tick(Integer.parseInt(words[1]));
                case "show" -> show(bot(words[1]));
                case "rightclick" -> {
                    Zombie bot = bot(words[2]);
                    var event = new PlayerInteractEntityEvent(player(words[1]), bot);
                    server.getPluginManager().callEvent(event);
                    print(words[1] + " right-clicked " + name(bot) + (event.isCancelled() ? ": cancelled" : ""));
                }
                case "put" -> {
                    Inventory open = player(words[1]).getOpenInventory();
                    if (open == null) throw new IllegalArgumentException(words[1] + " has no inventory open");
                    Material type = material(words[3]);
                    open.setItem(Integer.parseInt(words[2]), type == Material.AIR ? null : new ItemStack(type));
                }
                case "close" -> player(words[1]).closeInventory();
                case "kill" -> {
                    Zombie bot = bot(words[1]);
                    EntityDeathEvent event = server.kill(bot, words.length > 2 ? player(words[2]) : null);
                    print(name(bot) + " died: drops " + event.getDrops() + ", experience " + event.getDroppedExp());
                }
                case "drop" -> {
                    Zombie bot = bot(words[1]);
                    Material type = material(words[2]);
                    var event = new EntityDropItemEvent(bot, new Item(bot.getLocation(), new ItemStack(type)));
                    server.getPluginManager().callEvent(event);
                    print(name(bot) + (event.isCancelled() ? " drop cancelled: " : " dropped: ") + type);
                }
                case "unload" -> {
                    Zombie bot = bot(words[1]);
                    Location at = bot.getLocation();
                    server.getWorld().unloadChunk(at.getBlockX() >> 4, at.getBlockZ() >> 4);
                    print("the chunk " + name(bot) + " stands in unloaded");
                }
                case "quit" -> {
                    server.quit(player(words[1]));
                    print(words[1] + " left");
                }
                default -> server.dispatchCommand(player(words[0]), command(line));
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            print("? " + line.trim() + ": " + e.getMessage());
        }
    }

    private void show(Zombie bot) {
        EntityEquipment equipment = bot.getEquipment();
        PlayerDisguise disguise = DisguiseAPI.getDisguise(bot);
        print(name(bot) + ": " + (bot.isDead() ? "dead" : "alive")
                + ", AI " + (bot.hasAI() ? "on" : "off")
                + ", target " + (bot.getTarget() == null ? "none" : bot.getTarget().getName())
                + ", health " + bot.getHealth() + "/" + bot.getAttribute(Attribute.MAX_HEALTH).getValue()
                + ", speed " + bot.getAttribute(Attribute.MOVEMENT_SPEED).getValue()
                + ", attack " + bot.getAttribute(Attribute.ATTACK_DAMAGE).getValue()
                + ", equipment " + Arrays.stream(EquipmentSlot.values()).filter(s -> equipment.getItem(s) != null)
                        .map(s -> s + "=" + equipment.getItem(s)).toList()
                + ", disguise " + (disguise == null ? "none" : disguise.getName()));
    }

    private void print(String text) { server.out.accept(text); }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    /** The zombie in the world whose name, colours aside, is or ends in that word. */
    private Zombie bot(String name) {
        for (Entity entity : server.getWorld().getEntities()) {
            String shown = name(entity);
            if (entity instanceof Zombie zombie && shown.substring(shown.lastIndexOf(' ') + 1).equalsIgnoreCase(name))
                return zombie;
        }
        throw new IllegalArgumentException("no zombie named " + name + " in the world");
    }

    private static String name(Entity entity) { return ChatColor.stripColor(entity.getName()); }

    private static Material material(String name) { return Material.valueOf(name.toUpperCase()); }

    /** The line after its first n words, as typed. */
    private static String rest(String line, int n) {
        String[] parts = line.stripLeading().split(" ", n + 1);
        return parts.length > n ? parts[n] : "";
    }

    /** A command line, with or without its leading slash. */
    private static String command(String line) { return rest(line, 1).trim().replaceFirst("^/", ""); }
}
