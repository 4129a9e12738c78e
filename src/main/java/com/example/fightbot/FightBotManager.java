/*
 * Runs fight bots: zombies disguised as players, each listed in `bots` under its lowercased name
 * and in `entityToBotKey` under its entity UUID. `spawnBot` creates a bot that stands still, and
 * `setTarget` turns its AI on and starts a timer that moves it through its targets each second.
 * `stopFighting`, `removeBot` and the quit and death handlers undo this state. A right click in
 * Creative opens the bot's equipment inventory, tracked in `openGuis` until it closes. The
 * name-based methods return an error string, or null on success.
 */
package com.example.fightbot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.PlayerDisguise;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;

public class FightBotManager implements Listener {

    /**
     * Put at the start of the chat messages sent by the interact and close handlers.
     */
    static final String PREFIX =
            ChatColor.GRAY + "[" + ChatColor.RED + "FightBot" + ChatColor.GRAY + "] " + ChatColor.RESET;

    private static final long   RETARGET_TICKS = 20L;   // 1 second
    /**
     * Base attribute values written in `spawnBot`; 40 health is twice a player's default 20.
     */
    private static final double MOVE_SPEED      = 0.32;
    private static final double MAX_HEALTH      = 40.0;
    private static final double ATTACK_DAMAGE   = 6.0;

    /**
     * Candidate names for `randomName`, which shuffles a copy so this list keeps its order.
     */
    static final List<String> NAME_POOL = new ArrayList<>(Arrays.asList(
        "BlockBuddy22", "CraftyAlex99", "MineRunnerX7", "PixelSteve55",
        "DirtBuilderHD", "StoneCrafter21", "LavaWalker88", "CreeperKidYT",
        "OakPlanks12", "DiamondDude77", "RedstoneGuy24", "BuildMasterX9",
        "CaveMiner44", "IronHunter360", "FastPickaxeX", "GrassBlocker5",
        "TNTPlayer99", "ZombieDodger7", "SnowySteve11", "FarmBuilderHD",
        "BirchWood88", "NetherKid22", "TorchPlacerX", "GoldMiner101",
        "VillageHero77", "EnderWalker5", "CubeCrafter64", "MiningTimeYT",
        "BedrockBoy22", "RiverCrafter9", "SimpleBuilderX", "BlockExplorer77",
        "StoneKnight5", "CaveRunnerHD", "CraftingKing99", "SandShoveler21",
        "DirtMiner360", "ForestBuilderX", "SkyCrafter77", "DiamondPick12",
        "GlowstoneGuy5", "PixelMiner99", "MobHunterHD", "CreeperBlast7",
        "EmeraldFinder22", "SurvivalKid88", "FastCrafterYT", "CobbleStonez9",
        "WheatFarmer77", "TorchGuy360", "AxolotlDude5", "WaterBucket99",
        "IronArmor22", "OakTreeGuy7", "SheepFarmerHD", "RedstoneKid88",
        "VillagerTradeX", "CaveExplorer77", "NetherBuilder5", "FrostMiner21",
        "SandyBlocks99", "PickaxePlayerX", "SteveRunner77", "DirtHouse360",
        "ObsidianKid22", "MineBuilder99", "CreeperRun5", "CraftKingdom77",
        "LavaMinerHD", "StonePickaxe21", "FarmCrafter88", "DiamondArmorX",
        "BirchCrafter77", "GrassWalker22", "MineQuest99", "PixelBuilder5",
        "BlockMasterX77", "EndermanGuy21", "VillageBuilderHD", "ZombieRunner99",
        "TorchMaster22", "SnowBlocker7", "IronPickaxe88", "SimpleMinerX",
        "BuildCraftGuy77", "CaveDiver360", "TNTBuilder22", "CobbleKid99",
        "ForestMiner5", "FastBuilder77", "GlowBerry21", "RedstoneBuildHD",
        "WheatCollector99", "CreeperHunter22", "OakMiner7", "BedWarsKid88",
        "CubeWalkerX", "RiverMiner77", "PixelCrafter360", "StoneBuilder22"
    ));

    private final FightBotPlugin              plugin;
    /**
     * Keys are lowercased names, so lookups ignore case; the record keeps the name as typed for
     * display.
     */
    private final Map<String, BotRecord>      bots          = new ConcurrentHashMap<>();
    /**
     * Lets the event handlers tell bot zombies from other entities; each path that drops a bot
     * from `bots` also drops its entry here.
     */
    private final Map<UUID, String>           entityToBotKey = new ConcurrentHashMap<>();
    /**
     * Player UUID to the bot key whose inventory that player opened; the entry is read and removed
     * when the inventory closes.
     */
    private final Map<UUID, String>           openGuis      = new HashMap<>();

    public FightBotManager(FightBotPlugin plugin) {
        this.plugin = plugin;
    }

    // ── Spawn ─────────────────────────────────────────────────────────────────
    public String spawnBot(String name, Location loc) {
        // "Steve" and "steve" share a key, so the second spawn is refused with an error message.
        String key = name.toLowerCase();
        if (bots.containsKey(key)) return "A bot named '" + name + "' already exists.";

        // The configurer runs before the zombie enters the world, so it never appears with default
        // stats, AI or gear.
        Zombie zombie = loc.getWorld().spawn(loc, Zombie.class, z -> {
            z.setCustomName(ChatColor.RED + "⚔ " + ChatColor.WHITE + name);
            z.setCustomNameVisible(true);
            z.setBaby(false);
            z.setPersistent(true);
            z.setRemoveWhenFarAway(false);
            z.setShouldBurnInDay(false);

            // Any attribute the entity lacks is skipped.
            AttributeInstance hp  = z.getAttribute(Attribute.MAX_HEALTH);
            AttributeInstance spd = z.getAttribute(Attribute.MOVEMENT_SPEED);
            AttributeInstance atk = z.getAttribute(Attribute.ATTACK_DAMAGE);
            if (hp  != null) hp.setBaseValue(MAX_HEALTH);
            if (spd != null) spd.setBaseValue(MOVE_SPEED);
            if (atk != null) atk.setBaseValue(ATTACK_DAMAGE);
            // Health is set after the max-health base is raised, since health cannot exceed the
            // maximum.
            z.setHealth(MAX_HEALTH);

            // AI starts off so the bot stands still until a target is set
            z.setAI(false);
            z.setGravity(true);

            // Gear starts empty, and a drop chance of 1 makes every piece added later through the
            // inventory drop on death.
            EntityEquipment eq = z.getEquipment();
            if (eq != null) {
                eq.clear();
                eq.setHelmetDropChance(1f);
                eq.setChestplateDropChance(1f);
                eq.setLeggingsDropChance(1f);
                eq.setBootsDropChance(1f);
                eq.setItemInMainHandDropChance(1f);
                eq.setItemInOffHandDropChance(1f);
            }
        });

        // Disguise zombie as the player
        try {
            // A failed disguise is only logged, and the bot stays registered as a plain zombie.
            DisguiseAPI.disguiseToAll(zombie, new PlayerDisguise(name));
        } catch (Exception e) {
            plugin.getLogger().warning("[FightBot] Disguise failed for '" + name + "': " + e.getMessage());
        }

        // 45-slot GUI: slots 0–5 map to helmet, chestplate, leggings, boots, off hand, main hand
        Inventory gui = Bukkit.createInventory(null, 45,
                ChatColor.RED + "⚔ " + ChatColor.WHITE + name + ChatColor.GRAY + " Equipment");

        // The entity goes into both maps only after setup, so the handlers ignore it until then.
        BotRecord record = new BotRecord(name, zombie, gui);
        bots.put(key, record);
        entityToBotKey.put(zombie.getUniqueId(), key);

        return null; // null = success
    }

    // ── Target ────────────────────────────────────────────────────────────────
    public String setTarget(String name, List<Player> targets) {
        // Lookup ignores case, like `spawnBot`.
        BotRecord record = bots.get(name.toLowerCase());
        if (record == null) return "No bot named '" + name + "'.";
        // A bot whose entity is gone is unregistered here before the error is reported, and this
        // happens even when targets is empty. One in an unloaded chunk is still in the world, so it
        // stays registered.
        if (!record.zombie.isValid() || record.zombie.isDead()) {
            // Shifting block coordinates right by 4 gives chunk coordinates, rounding down for
            // negatives: block x -17 is in chunk -2.
            Location at = record.zombie.getLocation();
            if (!at.getWorld().isChunkLoaded(at.getBlockX() >> 4, at.getBlockZ() >> 4))
                return "Bot '" + name + "' is in an unloaded chunk.";
            cleanup(name.toLowerCase());
            return "Bot '" + name + "' is no longer alive.";
        }
        // The empty check comes after the liveness check, so an empty list can still unregister a
        // dead bot.
        if (targets.isEmpty()) return "No valid targets provided.";

        // Cancelling first stops repeated calls from stacking timers on one bot.
        cancelRetarget(record);
        record.targets.clear();
        for (Player p : targets) record.targets.add(p.getUniqueId());
        record.currentTargetIndex = 0;

        // Turn AI on NOW — this is what starts the fight
        record.zombie.setAI(true);
        record.zombie.setTarget(targets.get(0));

        // Re-target every second, rotating through the living, online targets.
        record.retargetTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // The timer stops itself once the entity is invalid or dead, but the bot stays
            // registered.
            if (!record.zombie.isValid() || record.zombie.isDead()) {
                cancelRetarget(record);
                return;
            }
            Player next = null;
            // Scans each target at most once, starting at `currentTargetIndex` and wrapping
            // around. The modulo also copes with an index left past the end after `onPlayerQuit`
            // shrinks the list. Example: targets [A, B, C], index 1, B offline: B is skipped and C
            // (index 2) is chosen.
            for (int i = 0; i < record.targets.size(); i++) {
                int idx = (record.currentTargetIndex + i) % record.targets.size();
                Player p = Bukkit.getPlayer(record.targets.get(idx));
                if (p != null && p.isOnline() && !p.isDead()) {
                    next = p;
                    record.currentTargetIndex = idx;
                    break;
                }
            }
            // No online, living target, so the zombie gets no target but keeps its AI.
            if (next == null) {
                record.zombie.setTarget(null); // no live target; AI stays on
            } else {
                record.zombie.setTarget(next);
                // Moving past the chosen player gives round-robin order: after C at index 2 the
                // index wraps to 0, so A is tried first next second. With a single target it stays
                // at 0.
                record.currentTargetIndex = (record.currentTargetIndex + 1) % record.targets.size();
            }
        }, 0L, RETARGET_TICKS);

        return null; // null = success
    }

    // ── Target all ────────────────────────────────────────────────────────────
    public int setTargetAll(List<Player> targets) {
        int count = 0;
        for (String key : bots.keySet()) {
            if (setTarget(bots.get(key).name, targets) == null) count++;
        }
        return count;
    }

    // Stop fighting but keep the bot alive
    public boolean stopFighting(String name) {
        // The bot stays registered and spawned; turning AI off freezes it again, as at spawn.
        BotRecord record = bots.get(name.toLowerCase());
        if (record == null) return false;
        cancelRetarget(record);
        record.targets.clear();
        if (record.zombie.isValid()) {
            record.zombie.setTarget(null);
            record.zombie.setAI(false);
        }
        return true;
    }

    // Fully remove the bot
    public boolean removeBot(String name) {
        // Removes the bot from all three maps, then drops the disguise and the entity; disguise
        // errors are ignored.
        BotRecord record = bots.remove(name.toLowerCase());
        if (record == null) return false;
        cancelRetarget(record);
        entityToBotKey.remove(record.zombie.getUniqueId());
        openGuis.values().remove(name.toLowerCase());
        try { DisguiseAPI.undisguiseToAll(record.zombie); } catch (Exception ignored) {}
        if (record.zombie.isValid()) record.zombie.remove();
        return true;
    }

    public void removeAll() {
        // Copies the keys first, because `removeBot` removes from `bots` while the loop runs; the
        // keys are already lowercase.
        new ArrayList<>(bots.keySet()).forEach(this::removeBot);
    }

    public List<String> getBotNames() {
        // Display names in natural String order, where uppercase sorts before lowercase.
        return bots.values().stream().map(r -> r.name).sorted().toList();
    }

    public boolean botExists(String name) { return bots.containsKey(name.toLowerCase()); }

    /**
     * Tries the shuffled pool first, then "Bot2" to "Bot9998". The last fallback, "Bot" plus four
     * hex characters of a random UUID, is not checked against existing bots.
     */
    public String randomName() {
        List<String> pool = new ArrayList<>(NAME_POOL);
        Collections.shuffle(pool);
        for (String name : pool) {
            if (!bots.containsKey(name.toLowerCase())) return name;
        }
        for (int i = 2; i < 9999; i++) {
            String n = "Bot" + i;
            if (!bots.containsKey(n.toLowerCase())) return n;
        }
        return "Bot" + UUID.randomUUID().toString().substring(0, 4);
    }

    // ── GUI: right-click bot ──────────────────────────────────────────────────
    @EventHandler
    public void onInteract(PlayerInteractEntityEvent event) {
        // A zombie that isn't a bot has no entry here, so the click is left alone.
        String key = entityToBotKey.get(event.getRightClicked().getUniqueId());
        if (key == null) return;

        // Every right click on a bot is cancelled, even when the inventory is not opened.
        event.setCancelled(true);
        Player player = event.getPlayer();

        if (player.getGameMode() != GameMode.CREATIVE) {
            player.sendMessage(PREFIX + ChatColor.YELLOW + "Switch to " + ChatColor.WHITE + "Creative"
                    + ChatColor.YELLOW + " to edit equipment.");
            return;
        }

        // Recording the key lets the close handler know which bot's gear to apply.
        BotRecord record = bots.get(key);
        if (record == null) return;
        openGuis.put(player.getUniqueId(), key);
        player.openInventory(record.gui);
    }

    // ── GUI: close → apply equipment ─────────────────────────────────────────
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player player)) return;
        // The entry is removed at once, so any close, even one that applies nothing, ends the
        // tracking.
        String key = openGuis.remove(player.getUniqueId());
        if (key == null) return;

        BotRecord record = bots.get(key);
        if (record == null || !record.zombie.isValid()) return;

        EntityEquipment eq = record.zombie.getEquipment();
        if (eq == null) return;
        // Slots 0–5 are copied even when empty, so clearing a slot in the inventory removes that
        // piece from the bot; other slots are ignored.
        eq.setHelmet(record.gui.getItem(0));
        eq.setChestplate(record.gui.getItem(1));
        eq.setLeggings(record.gui.getItem(2));
        eq.setBoots(record.gui.getItem(3));
        eq.setItemInOffHand(record.gui.getItem(4));
        eq.setItemInMainHand(record.gui.getItem(5));

        // Refresh disguise
        try {
            // Disguising again rebuilds the player disguise so viewers see the new gear; failures
            // are ignored without logging.
            DisguiseAPI.undisguiseToAll(record.zombie);
            DisguiseAPI.disguiseToAll(record.zombie, new PlayerDisguise(record.name));
        } catch (Exception ignored) {}

        player.sendMessage(PREFIX + ChatColor.GREEN + record.name + "'s equipment updated!");
    }

    // ── Bot death ─────────────────────────────────────────────────────────────
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityDeath(EntityDeathEvent event) {
        // HIGHEST priority runs after lower-priority listeners, so the drop and XP changes here
        // come late.
        if (!(event.getEntity() instanceof Zombie z)) return;
        String key = entityToBotKey.get(z.getUniqueId());
        if (key == null) return;

        // Both map entries go before the null check, so the entity mapping is removed even when
        // `bots` has no record.
        BotRecord record = bots.remove(key);
        entityToBotKey.remove(z.getUniqueId());
        if (record == null) return;

        cancelRetarget(record);
        // Only rotten flesh and zombie heads are removed; gear with drop chance 1 still drops.
        event.getDrops().removeIf(item -> item.getType() == Material.ROTTEN_FLESH
                                       || item.getType() == Material.ZOMBIE_HEAD);
        event.setDroppedExp(0);

        Player killer = z.getKiller();
        String killerName = killer != null
                ? ChatColor.RED + killer.getName()
                : ChatColor.GRAY + "the world";

        String deathMsg = ChatColor.RED + record.name
                + ChatColor.WHITE + " was killed by " + killerName;
        String leaveMsg = ChatColor.YELLOW + record.name + " left the game";

        for (Player online : Bukkit.getOnlinePlayers()) {
            online.sendMessage(deathMsg);
            Bukkit.getScheduler().runTaskLater(plugin,
                    () -> online.sendMessage(leaveMsg), 10L);
        }

        // The sound plays 12 ticks after the death, just after the leave line, at each online
        // player's own location.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            for (Player online : Bukkit.getOnlinePlayers()) {
                online.getWorld().playSound(online.getLocation(),
                        Sound.ENTITY_WITHER_SPAWN, 1f, 1f);
            }
        }, 12L);

        plugin.getLogger().info("[FightBot] Bot '" + record.name + "' was killed by "
                + (killer != null ? killer.getName() : "unknown") + ".");
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityDropItem(EntityDropItemEvent event) {
        if (!(event.getEntity() instanceof Zombie z)) return;
        if (!entityToBotKey.containsKey(z.getUniqueId())) return;
        // Only rotten flesh is blocked when a bot drops an item on its own; other items pass.
        if (event.getItemDrop().getItemStack().getType() == Material.ROTTEN_FLESH) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();
        // Drops the quitting player from every bot's targets. A bot left with none is frozen as in
        // `stopFighting`, but stays registered.
        bots.values().forEach(record -> {
            record.targets.remove(uuid);
            if (record.targets.isEmpty() && record.zombie.isValid()) {
                cancelRetarget(record);
                record.zombie.setTarget(null);
                record.zombie.setAI(false);
            }
        });
    }

    // ── Helpers ───────────────────────────────────────────────────────────────
    private void cancelRetarget(BotRecord record) {
        // The null check makes repeat calls harmless, and the null field marks "no timer" for the
        // next call.
        if (record.retargetTask != null) {
            record.retargetTask.cancel();
            record.retargetTask = null;
        }
    }

    /**
     * Used for bots whose entity is gone, so unlike `removeBot` it leaves the entity, the disguise
     * and `openGuis` alone.
     */
    private void cleanup(String key) {
        BotRecord r = bots.remove(key);
        if (r != null) {
            cancelRetarget(r);
            entityToBotKey.remove(r.zombie.getUniqueId());
        }
    }
}
