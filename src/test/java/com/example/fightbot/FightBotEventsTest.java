/*
 * Tests the plug-in's event handlers through console lines. Right-clicking a bot opens its
 * equipment in Creative, and closing that inventory applies the items and a new disguise. A bot's
 * death is announced and its drops are trimmed, and a quitting player leaves every bot's target
 * list. Timed effects appear only as the scheduler is ticked.
 */
package com.example.fightbot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.PlayerDisguise;
import org.bukkit.entity.Zombie;
import org.junit.jupiter.api.Test;

class FightBotEventsTest extends ConsoleTest {

    /**
     * Casts every entity to Zombie, so call it only while the world holds zombies alone; endsWith
     * matches the custom name, which starts with a sword sign.
     */
    private Zombie zombie(String name) {
        return server.getWorld().getEntities().stream()
                .map(e -> (Zombie) e).filter(z -> z.getName().endsWith(name)).findFirst().orElseThrow();
    }

    @Test
    void rightClickOpensTheEquipmentInCreativeOnly() {
        // alice is in Creative and gets the 45-slot inventory; sam only gets a message, but both
        // clicks are cancelled.
        run("join alice op creative", "join sam op", "alice fightbot spawn Bob");
        assertEquals(List.of("alice: [inventory open: ⚔ Bob Equipment, 45 slots]", "alice right-clicked ⚔ Bob: cancelled"),
                run("rightclick alice Bob"));
        assertEquals(List.of("sam: [FightBot] Switch to Creative to edit equipment.", "sam right-clicked ⚔ Bob: cancelled"),
                run("rightclick sam Bob"));
        // A zombie without a bot's name is left alone, so the click is not cancelled.
        server.getWorld().spawn(server.getPlayerExact("sam").getLocation(), Zombie.class, z -> {});
        assertEquals(List.of("alice right-clicked Zombie"), run("rightclick alice Zombie"));
    }

    @Test
    void closingAppliesTheEquipment() {
        run("join alice op creative", "alice fightbot spawn Bob", "rightclick alice Bob");
        // Kept to check that closing gives the bot a new disguise object.
        PlayerDisguise before = DisguiseAPI.getDisguise(zombie("Bob"));
        // Slots 0 to 5 are expected to map to head, chest, legs, feet, off hand and hand; the bow
        // in slot 6 appears nowhere.
        run("put alice 0 iron_helmet", "put alice 1 iron_chestplate", "put alice 2 iron_leggings",
                "put alice 3 iron_boots", "put alice 4 shield", "put alice 5 diamond_sword", "put alice 6 bow");
        assertEquals("alice: [FightBot] Bob's equipment updated!", last("close alice"));
        assertTrue(last("show Bob").contains("equipment [HAND=DIAMOND_SWORD, OFF_HAND=SHIELD, FEET=IRON_BOOTS,"
                + " LEGS=IRON_LEGGINGS, CHEST=IRON_CHESTPLATE, HEAD=IRON_HELMET], disguise Bob"));
        assertNotSame(before, DisguiseAPI.getDisguise(zombie("Bob")));
        run("rightclick alice Bob", "put alice 0 air", "put alice 5 air", "close alice");
        assertTrue(last("show Bob").contains("equipment [OFF_HAND=SHIELD, FEET=IRON_BOOTS, LEGS=IRON_LEGGINGS,"
                + " CHEST=IRON_CHESTPLATE]"));
        // Player.closeInventory returns at once when nothing is open, so nothing is printed.
        assertEquals(List.of(), run("close alice"));
    }

    @Test
    void deathIsAnnouncedAndKeepsOnlyTheEquipmentDrops() {
        run("join alice op creative", "join ben", "alice fightbot spawn Bob", "alice fightbot fight Bob ben",
                "rightclick alice Bob", "put alice 0 zombie_head", "put alice 5 iron_sword", "close alice");
        // Server.kill starts from rotten flesh, the equipped items by drop chance and 5
        // experience. The handler is expected to leave only the sword and no experience.
        List<String> said = run("kill Bob alice");
        assertEquals(List.of("alice: Bob was killed by alice", "ben: Bob was killed by alice",
                "[INFO] [FightBot] [FightBot] Bot 'Bob' was killed by alice.",
                "⚔ Bob died: drops [IRON_SWORD], experience 0"), said);
        assertEquals("alice: [FightBot] No active bots.", last("alice fightbot list"));
        // The leave message is expected 10 ticks after death (9 + 1) and the wither sound 12 ticks
        // after (9 + 1 + 1 + 1).
        assertEquals(List.of(), run("tick 9"));
        assertEquals(List.of("alice: Bob left the game", "ben: Bob left the game"), run("tick 1"));
        assertEquals(List.of(), run("tick 1"));
        assertTrue(run("tick 1").containsAll(List.of("alice: [sound ENTITY_WITHER_SPAWN]", "ben: [sound ENTITY_WITHER_SPAWN]")));
        run("alice fightbot spawn Bob");
        assertTrue(run("kill Bob").contains("ben: Bob was killed by the world"));
    }

    @Test
    void botDropsNoRottenFlesh() {
        run("join alice op", "alice fightbot spawn Bob");
        assertEquals("⚔ Bob drop cancelled: ROTTEN_FLESH", last("drop Bob rotten_flesh"));
        assertEquals("⚔ Bob dropped: DIAMOND_SWORD", last("drop Bob diamond_sword"));
    }

    @Test
    void quittingPlayerLeavesEveryTargetList() {
        // Bob's only target was ann, so her quit freezes him, while Tim keeps ben.
        run("join alice op", "join ann", "join ben", "alice fightbot spawn Bob", "alice fightbot spawn Tim",
                "alice fightbot fight Bob ann", "alice fightbot fight Tim ann ben", "tick 1", "quit ann");
        assertTrue(last("show Bob").contains("AI off, target none"));
        assertTrue(last("tick 20", "show Bob").contains("AI off, target none"));
        assertTrue(last("show Tim").contains("AI on, target ben"));
        assertTrue(last("tick 20", "show Tim").contains("AI on, target ben"));
    }
}
