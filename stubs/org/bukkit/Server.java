// Stand-in for the Bukkit API: the server. It loads one plug-in from the plugin.yml on the
// classpath, keeps the online players and the one world, dispatches commands, fires the events of
// players leaving and entities dying, and runs the scheduler as it is ticked.
package org.bukkit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    /** Receives each message sent to a player or the console, each sound and each log line. */
    public Consumer<String> out = System.out::println;

    private final World world = new World(this);
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private JavaPlugin plugin;

    public Server() {
        Bukkit.server = this;
    }

    /** Creates the main class that plugin.yml names, makes its commands and enables it. */
    @SuppressWarnings("unchecked")
    public void load() throws Exception {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, (String) description.get("name"));
        var declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((name, command) ->
                commands.put(name, new PluginCommand((String) command.get("usage"), plugin)));
        var permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        permissions.forEach((name, permission) ->
                permissionDefaults.put(name, String.valueOf(permission.get("default"))));
        plugin.onEnable();
    }

    public void shutdown() {
        plugin.onDisable();
    }

    public World getWorld() { return world; }

    public PluginManager getPluginManager() { return pluginManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public ConsoleCommandSender getConsoleSender() { return console; }

    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    /** As in plugin.yml: "true", "false", "op" or "not op"; an undeclared permission is for ops. */
    public boolean hasPermission(Player player, String permission) {
        return switch (permissionDefaults.getOrDefault(permission, "op")) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !player.isOp();
            default -> player.isOp();
        };
    }

    public Player join(String name, boolean op, GameMode mode) {
        Player player = new Player(this, name, op, mode, new Location(world, 0, 64, 0));
        players.put(name.toLowerCase(), player);
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase());
    }

    /** The online player of that name, in any casing. */
    public Player getPlayerExact(String name) { return players.get(name.toLowerCase()); }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public Collection<Player> getOnlinePlayers() { return Collections.unmodifiableCollection(players.values()); }

    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) sender.sendMessage("Unknown command. Type \"/help\" for help.");
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions for a partial command line; its last word may be empty. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if (words.length < 2 || command == null) return List.of();
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }

    /**
     * The entity dies, killed by the player or by nothing. Its drops are a zombie's rotten flesh and
     * each equipped item as its drop chance says; the handlers see them before they fall.
     */
    public EntityDeathEvent kill(LivingEntity entity, Player killer) {
        entity.setKiller(killer);
        entity.setHealth(0);
        List<ItemStack> drops = new ArrayList<>();
        if (entity instanceof Zombie) drops.add(new ItemStack(Material.ROTTEN_FLESH));
        EntityEquipment equipment = entity.getEquipment();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (equipment.getItem(slot) != null && Math.random() < equipment.getDropChance(slot))
                drops.add(equipment.getItem(slot));
        }
        EntityDeathEvent event = new EntityDeathEvent(entity, drops, entity instanceof Zombie ? 5 : 0);
        pluginManager.callEvent(event);
        return event;
    }
}
