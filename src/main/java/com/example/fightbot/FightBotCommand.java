/*
 * Handles the /fightbot command and its tab completion. Each call is checked against one
 * permission, then dispatched on the first argument to spawn, fight, stop, remove/delete or list.
 * Every change to bot state is delegated to the shared FightBotManager, and this class only parses
 * arguments and reports results in chat. Tab completion mirrors the same argument layout, offering
 * subcommands, bot names, online player names and bot counts.
 */
package com.example.fightbot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class FightBotCommand implements CommandExecutor, TabCompleter {

    /**
     * Both onCommand and onTabComplete check this node, so a sender without it gets neither
     * command results nor suggestions.
     */
    private static final String PERM   = "fightbot.use";
    private static final String P      = FightBotManager.PREFIX;

    private final FightBotManager manager;

    public FightBotCommand(FightBotManager manager) {
        this.manager = manager;
    }

    // ── Command dispatch ──────────────────────────────────────────────────────

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Every path in this method returns true, so Bukkit never falls back to printing the
        // command's usage string from plugin.yml; all feedback comes from here.
        if (!sender.hasPermission(PERM)) {
            sender.sendMessage(P + ChatColor.RED + "No permission.");
            return true;
        }
        if (args.length == 0) { sendUsage(sender); return true; }

        // The subcommand is matched case-insensitively. Arrow cases do not fall through, and a
        // break inside one leaves the switch and reaches the final return true.
        switch (args[0].toLowerCase()) {

            // ── spawn ─────────────────────────────────────────────────────────
            //   /fightbot spawn <name>                   → 1 named bot
            //   /fightbot spawn --random                 → 1 random bot
            //   /fightbot spawn <name>  --random <n>     → n bots named <name>1, <name>2, …
            //   /fightbot spawn --random --random <n>    → n random bots
            case "spawn" -> {
                // Spawning needs the sender's location, so console and command blocks are refused
                // here.
                if (!(sender instanceof Player player)) {
                    sender.sendMessage(P + ChatColor.RED + "Only players can spawn bots.");
                    return true;
                }
                if (args.length < 2) {
                    sender.sendMessage(P + ChatColor.YELLOW
                            + "Usage: /fightbot spawn <name|--random> [--random <count>]");
                    return true;
                }

                // When the second word is --random, baseName stays null. It is never read in that
                // case because the name selection below takes the randomNames branch first.
                boolean randomNames = args[1].equalsIgnoreCase("--random");
                String  baseName    = randomNames ? null : args[1];

                // Parse optional --random <n>
                int count = 1;
                // Only the first --random from index 2 on is used; other extra words are ignored.
                // The count is clamped to 1..20, so "50" gives 20 and "0" gives 1. A non-number
                // such as "abc", or a trailing --random with nothing after it, gives 2.
                for (int i = 2; i < args.length; i++) {
                    if (args[i].equalsIgnoreCase("--random")) {
                        if (i + 1 < args.length) {
                            try { count = Math.min(20, Math.max(1, Integer.parseInt(args[i + 1]))); }
                            catch (NumberFormatException ignored) { count = 2; }
                        } else count = 2;
                        break;
                    }
                }

                List<String> spawned = new ArrayList<>();
                // With a count of 1 the base name is used unchanged. With count 3 and base "Bob"
                // the names are Bob1, Bob2 and Bob3. Each spawn is tried independently: a failure
                // prints the manager's error and the loop goes on with the next name.
                for (int n = 0; n < count; n++) {
                    String name = randomNames
                            ? manager.randomName()
                            : count == 1 ? baseName : baseName + (n + 1);
                    String err = manager.spawnBot(name, player.getLocation());
                    if (err != null) {
                        sender.sendMessage(P + ChatColor.RED + err);
                    } else {
                        spawned.add(name);
                    }
                }

                // If every spawn failed, the errors have already been sent, so the summary message
                // is skipped.
                if (spawned.isEmpty()) break;

                if (spawned.size() == 1) {
                    sender.sendMessage(P + ChatColor.GREEN + "Spawned "
                            + ChatColor.WHITE + spawned.get(0)
                            + ChatColor.GRAY + ". Right-click in " + ChatColor.WHITE + "Creative"
                            + ChatColor.GRAY + " to set equipment. Frozen until "
                            + ChatColor.YELLOW + "/fightbot fight" + ChatColor.GRAY + ".");
                } else {
                    sender.sendMessage(P + ChatColor.GREEN + "Spawned "
                            + ChatColor.WHITE + spawned.size() + " bots"
                            + ChatColor.GRAY + ": " + ChatColor.YELLOW
                            + String.join(", ", spawned));
                }
            }

            // ── fight ─────────────────────────────────────────────────────────
            //   /fightbot fight <bot>|--all  <player> [player2] [player3] …
            case "fight" -> {
                if (args.length < 3) {
                    sender.sendMessage(P + ChatColor.YELLOW
                            + "Usage: /fightbot fight <bot|--all> <player> [player2...]");
                    return true;
                }

                // Players are looked up by exact name. Offline names are reported together, and
                // the command still goes ahead with whichever players were found.
                List<Player> chosen = new ArrayList<>();
                List<String> missing = new ArrayList<>();
                for (int i = 2; i < args.length; i++) {
                    Player p = Bukkit.getPlayerExact(args[i]);
                    if (p != null) chosen.add(p); else missing.add(args[i]);
                }
                if (!missing.isEmpty())
                    sender.sendMessage(P + ChatColor.RED + "Not online: " + String.join(", ", missing));
                // If no player was found, no bot is given targets.
                if (chosen.isEmpty()) break;

                // Names are shown in white with red commas between them, e.g. "Alice, Bob".
                String targetList = ChatColor.WHITE + String.join(
                        ChatColor.RED + ", " + ChatColor.WHITE,
                        chosen.stream().map(Player::getName).toList());

                // With --all the manager returns how many bots received the targets. For a single
                // bot it returns an error message, or null on success.
                if (args[1].equalsIgnoreCase("--all")) {
                    int n = manager.setTargetAll(chosen);
                    sender.sendMessage(P + ChatColor.RED + n + " bots ⚔ " + targetList);
                } else {
                    String err = manager.setTarget(args[1], chosen);
                    if (err != null) {
                        sender.sendMessage(P + ChatColor.RED + err);
                    } else {
                        sender.sendMessage(P + ChatColor.WHITE + args[1]
                                + ChatColor.RED + " ⚔ " + targetList);
                    }
                }
            }

            // ── stop ──────────────────────────────────────────────────────────
            //   /fightbot stop <bot>|--all
            case "stop" -> {
                if (args.length < 2) {
                    sender.sendMessage(P + ChatColor.YELLOW
                            + "Usage: /fightbot stop <bot|--all>");
                    return true;
                }
                if (args[1].equalsIgnoreCase("--all")) {
                    // Each bot is frozen by name; the per-bot results are ignored and a single
                    // summary is sent.
                    manager.getBotNames().forEach(manager::stopFighting);
                    sender.sendMessage(P + ChatColor.YELLOW + "All bots frozen.");
                } else {
                    boolean ok = manager.stopFighting(args[1]);
                    sender.sendMessage(ok
                            ? P + ChatColor.YELLOW + args[1] + " frozen."
                            : P + ChatColor.RED + "No bot named '" + args[1] + "'.");
                }
            }

            // ── remove / delete ───────────────────────────────────────────────
            //   /fightbot remove <bot>|--all
            case "remove", "delete" -> {
                if (args.length < 2) {
                    sender.sendMessage(P + ChatColor.YELLOW
                            + "Usage: /fightbot remove <bot|--all>");
                    return true;
                }
                if (args[1].equalsIgnoreCase("--all")) {
                    // The count is read before removeAll runs, so the message reports the bots
                    // that existed when the command was issued.
                    int n = manager.getBotNames().size();
                    manager.removeAll();
                    sender.sendMessage(P + ChatColor.GREEN + "Removed " + n + " bots.");
                } else {
                    boolean ok = manager.removeBot(args[1]);
                    sender.sendMessage(ok
                            ? P + ChatColor.GREEN + "Removed " + args[1] + "."
                            : P + ChatColor.RED + "No bot named '" + args[1] + "'.");
                }
            }

            // ── list ──────────────────────────────────────────────────────────
            case "list" -> {
                // Lists the bot names the manager reports, with their count.
                List<String> names = manager.getBotNames();
                sender.sendMessage(names.isEmpty()
                        ? P + ChatColor.GRAY + "No active bots."
                        : P + ChatColor.WHITE + "Bots (" + names.size() + "): "
                        + ChatColor.YELLOW + String.join(", ", names));
            }

            // Any unknown subcommand shows the full usage list instead of an error.
            default -> sendUsage(sender);
        }
        return true;
    }

    // ── Tab-completion ────────────────────────────────────────────────────────

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd,
                                      String label, String[] args) {
        // Returning an empty list rather than null tells Bukkit to suggest nothing at all, instead
        // of its default online-player completion.
        List<String> out = new ArrayList<>();
        if (!sender.hasPermission(PERM)) return out;

        // For the first word, any of the five listed subcommands that starts with the typed text
        // is suggested, ignoring case.
        if (args.length == 1) {
            List.of("spawn", "fight", "stop", "remove", "list").stream()
                    .filter(s -> s.startsWith(args[0].toLowerCase()))
                    .forEach(out::add);

        } else if (args.length == 2) {
            String sub = args[0].toLowerCase();
            String cur = args[1].toLowerCase();
            // For the second word, fight, stop and remove/delete all suggest --all and any bot
            // name whose lower-cased form starts with the typed text. Spawn only suggests
            // --random.
            switch (sub) {
                case "spawn" -> { if ("--random".startsWith(cur)) out.add("--random"); }
                case "fight" -> {
                    if ("--all".startsWith(cur)) out.add("--all");
                    manager.getBotNames().stream()
                            .filter(n -> n.toLowerCase().startsWith(cur))
                            .forEach(out::add);
                }
                case "stop", "remove", "delete" -> {
                    if ("--all".startsWith(cur)) out.add("--all");
                    manager.getBotNames().stream()
                            .filter(n -> n.toLowerCase().startsWith(cur))
                            .forEach(out::add);
                }
            }

        } else if (args.length >= 3) {
            // From the third word on, fight suggests online players. Spawn suggests --random as
            // its third word, and after that a fixed set of counts (2, 3, 5, 10, 20), matched by
            // prefix against the raw typed text.
            String sub = args[0].toLowerCase();
            if (sub.equals("fight")) {
                // Suggest player names (skip already-typed ones)
                String cur = args[args.length - 1].toLowerCase();
                // typed holds the player names already entered, excluding the word being
                // completed. For args [fight, bot, Alice, al], typed is [Alice] and cur is "al",
                // so Alice is not offered again. This exclusion compares names case-sensitively.
                List<String> typed = List.of(copyOfRange(args, 2, args.length - 1));
                Bukkit.getOnlinePlayers().stream()
                        .map(Player::getName)
                        .filter(n -> n.toLowerCase().startsWith(cur))
                        .filter(n -> !typed.contains(n))
                        .forEach(out::add);
            } else if (sub.equals("spawn") && args.length == 3
                    && "--random".startsWith(args[2].toLowerCase())) {
                out.add("--random");
            } else if (sub.equals("spawn") && args.length == 4
                    && args[2].equalsIgnoreCase("--random")) {
                // After --random, suggest bot counts
                List.of("2", "3", "5", "10", "20").stream()
                        .filter(n -> n.startsWith(args[3]))
                        .forEach(out::add);
            }
        }
        return out;
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    private String[] copyOfRange(String[] arr, int from, int to) {
        // The range is start-inclusive and end-exclusive, so for (args, 2, length - 1) the last,
        // partly typed word is left out.
        return Arrays.copyOfRange(arr, from, to);
    }

    /**
     * Sends one header line, then one line per command form. The padding in each command string
     * lines up the grey descriptions in chat.
     */
    private void sendUsage(CommandSender s) {
        s.sendMessage(P + ChatColor.YELLOW + "Commands:");
        s.sendMessage(ChatColor.WHITE + "  /fightbot spawn <name>                   " + ChatColor.GRAY + "Spawn a bot");
        s.sendMessage(ChatColor.WHITE + "  /fightbot spawn --random                 " + ChatColor.GRAY + "Random name");
        s.sendMessage(ChatColor.WHITE + "  /fightbot spawn <name> --random <n>      " + ChatColor.GRAY + "N bots (name1, name2...)");
        s.sendMessage(ChatColor.WHITE + "  /fightbot spawn --random --random <n>    " + ChatColor.GRAY + "N bots, random names");
        s.sendMessage(ChatColor.WHITE + "  /fightbot fight <bot|--all> <p1> [p2..] " + ChatColor.GRAY + "Attack player(s)");
        s.sendMessage(ChatColor.WHITE + "  /fightbot stop  <bot|--all>              " + ChatColor.GRAY + "Freeze bot(s)");
        s.sendMessage(ChatColor.WHITE + "  /fightbot remove <bot|--all>             " + ChatColor.GRAY + "Despawn bot(s)");
        s.sendMessage(ChatColor.WHITE + "  /fightbot list                           " + ChatColor.GRAY + "List all bots");
    }
}
