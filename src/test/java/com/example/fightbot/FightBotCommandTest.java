/*
 * Tests the fightbot command end to end. Each test joins players, types command lines through
 * ConsoleTest, and compares three things: what the plug-in prints, what the console's show line
 * reports for a bot, and what the world holds. Targets rotate only as the scheduler is ticked, so
 * each expected target depends on the ticks passed so far.
 */
package com.example.fightbot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.bukkit.entity.Zombie;
import org.junit.jupiter.api.Test;

class FightBotCommandTest extends ConsoleTest {

    /**
     * Player.sendMessage puts the player's name first and strips colour codes, so every message
     * the plug-in sends alice starts with this text.
     */
    private static final String P = "alice: [FightBot] ";

    @Test
    void spawnNamedBot() {
        run("join alice op");
        assertEquals(P + "Spawned Bob. Right-click in Creative to set equipment. Frozen until /fightbot fight.",
                last("alice fightbot spawn Bob"));
        // Spawning is expected to set these attributes, leave the AI off and disguise the bot as a
        // player of its own name.
        assertEquals("⚔ Bob: alive, AI off, target none, health 40.0/40.0, speed 0.32, attack 6.0, equipment [],"
                + " disguise Bob", last("show Bob"));
        // Names clash regardless of case, so BOB is refused while Bob exists.
        assertEquals(P + "A bot named 'BOB' already exists.", last("alice fightbot spawn BOB"));
        assertEquals(P + "Bots (1): Bob", last("alice fightbot list"));
    }

    @Test
    void spawnNumberedBotsClampsTheCount() {
        run("join alice op");
        assertEquals(P + "Spawned 3 bots: bob1, bob2, bob3", last("alice fightbot spawn bob --random 3"));
        // A count of 50 is clamped to 20, 0 gives one bot with the plain name, and a missing or
        // non-numeric count gives two.
        assertTrue(last("alice fightbot spawn many --random 50").startsWith(P + "Spawned 20 bots: many1,"));
        assertEquals(P + "Spawned one. Right-click in Creative to set equipment. Frozen until /fightbot fight.",
                last("alice fightbot spawn one --random 0"));
        assertEquals(P + "Spawned 2 bots: two1, two2", last("alice fightbot spawn two --random"));
        assertEquals(P + "Spawned 2 bots: x1, x2", last("alice fightbot spawn x --random x"));
    }

    @Test
    void spawnRandomNamesAreDistinct() {
        // The nameless spawn gives one bot and the second line twenty more, so 21 different names
        // are expected.
        run("join alice op", "alice fightbot spawn --random", "alice fightbot spawn --random --random 20");
        String list = last("alice fightbot list");
        assertTrue(list.startsWith(P + "Bots (21): "), list);
        // Searching from P.length() skips the colon after alice and finds the one after "Bots
        // (21)", so the split sees only the names.
        List<String> names = Arrays.asList(list.substring(list.indexOf(": ", P.length()) + 2).split(", "));
        assertEquals(21, new HashSet<>(names).size());
    }

    @Test
    void refusesTheConsoleAndSendersWithoutPermission() {
        // carol is not an op and gets neither permission nor completions. The console passes every
        // permission check, yet it is refused spawning because it is not a player.
        run("join carol");
        assertEquals("console: [FightBot] Only players can spawn bots.", last("console fightbot spawn Bob"));
        assertEquals("carol: [FightBot] No permission.", last("carol fightbot list"));
        assertEquals("completions: ", last("tab carol fightbot "));
        assertEquals("console: [FightBot] No active bots.", last("console fightbot list"));
    }

    @Test
    void fightRotatesTargetsAndSkipsDeadOnes() {
        run("join alice op", "join ann", "join ben", "join cid", "alice fightbot spawn Bob");
        // zed is reported first, and the online names keep their given order.
        List<String> said = run("alice fightbot fight Bob ann zed ben cid");
        assertEquals(List.of(P + "Not online: zed", P + "Bob ⚔ ann, ben, cid"), said);
        assertTrue(last("show Bob").contains("AI on, target ann"));
        // After 0 and then 1 tick the first target holds; each further 20 ticks moves one step,
        // wrapping from cid back to ann.
        String[][] steps = {{"tick 0", "ann"}, {"tick 1", "ann"}, {"tick 20", "ben"}, {"tick 20", "cid"}, {"tick 20", "ann"}};
        for (String[] step : steps)
            assertTrue(last(step[0], "show Bob").contains("target " + step[1]), step[0] + " to " + step[1]);
        // Health 0 makes ben dead, so the next step passes over him from ann to cid.
        server.getPlayerExact("ben").setHealth(0);
        assertTrue(last("tick 20", "show Bob").contains("target cid"));
        assertEquals(P + "No bot named 'Nobody'.", last("alice fightbot fight Nobody ann"));
        assertEquals(P + "Not online: zed", last("alice fightbot fight Bob zed"));
        // The bot stays listed while its chunk is unloaded, but fight refuses it because the
        // entity is no longer valid.
        run("unload Bob");
        assertEquals(P + "Bot 'Bob' is in an unloaded chunk.", last("alice fightbot fight Bob ann"));
        assertEquals(P + "Bots (1): Bob", last("alice fightbot list"));
    }

    @Test
    void fightAllThenStopFreezesAndEndsTheRotation() {
        run("join alice op", "join ann", "join ben", "alice fightbot spawn Bob", "alice fightbot spawn Tim");
        assertEquals(P + "2 bots ⚔ ann, ben", last("alice fightbot fight --all ann ben"));
        assertTrue(last("show Bob").contains("AI on, target ann"));
        // A stopped bot keeps no target even after more ticks, while Tim's rotation goes on until
        // stop --all.
        assertEquals(P + "Bob frozen.", last("alice fightbot stop Bob"));
        assertTrue(last("tick 40", "show Bob").contains("AI off, target none"));
        assertTrue(last("show Tim").contains("AI on, target ben"));
        assertEquals(P + "All bots frozen.", last("alice fightbot stop --all"));
        assertTrue(last("tick 40", "show Tim").contains("AI off, target none"));
        assertEquals(P + "No bot named 'Nobody'.", last("alice fightbot stop Nobody"));
    }

    @Test
    void removeAndDeleteFreeTheNames() {
        run("join alice op", "alice fightbot spawn Bob", "alice fightbot spawn Tim", "alice fightbot spawn Sue");
        // Lookup ignores case, and afterwards the zombie has left the world.
        assertEquals(P + "Removed bob.", last("alice fightbot remove bob"));
        assertTrue(last("show Bob").startsWith("? show Bob: no zombie named Bob"));
        assertEquals(P + "Removed Tim.", last("alice fightbot delete Tim"));
        // Removal frees the name; remove --all then takes the new Bob and Sue, hence 2.
        assertTrue(last("alice fightbot spawn Bob").contains("Spawned Bob."));
        assertEquals(P + "Removed 2 bots.", last("alice fightbot remove --all"));
        assertEquals(List.of(), server.getWorld().getEntities());
        assertEquals(P + "No active bots.", last("alice fightbot list"));
        assertEquals(P + "No bot named 'Bob'.", last("alice fightbot remove Bob"));
    }

    @Test
    void usageAndTabCompletion() {
        run("join alice op", "join ann", "join amy", "alice fightbot spawn Bob");
        assertEquals(P + "Commands:", run("alice fightbot").get(0));
        assertEquals(9, run("alice fightbot dance").size());
        assertEquals("completions: spawn, stop", last("tab alice fightbot s"));
        assertEquals("completions: --all, Bob", last("tab alice fightbot remove "));
        assertEquals("completions: --random", last("tab alice fightbot spawn x "));
        assertEquals("completions: 2, 20", last("tab alice fightbot spawn x --random 2"));
        // ann also starts with a but is already an argument, so only alice and amy are offered.
        assertEquals("completions: alice, amy", last("tab alice fightbot fight Bob ann a"));
    }

    @Test
    void disablingRemovesEveryBot() {
        run("join alice op", "alice fightbot spawn Bob --random 3");
        assertEquals(3, server.getWorld().getEntities().stream().filter(e -> e instanceof Zombie).count());
        // Shutdown calls onDisable, which is expected to remove every zombie and log this line
        // last.
        server.shutdown();
        assertEquals(List.of(), server.getWorld().getEntities());
        assertEquals("[INFO] [FightBot] FightBot disabled — all bots removed.", out.get(out.size() - 1));
    }
}
