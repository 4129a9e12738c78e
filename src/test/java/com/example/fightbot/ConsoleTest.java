package com.example.fightbot;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;

import server.Console;

/** Loads the plug-in from plugin.yml into the stand-in server, and drives it with console lines. */
abstract class ConsoleTest {

    final List<String> out = new ArrayList<>();
    Server server;
    private Console console;

    @BeforeEach
    void loadPlugin() throws Exception {
        server = new Server();
        server.out = out::add;
        server.load();
        console = new Console(server);
    }

    /** Carries out the lines and returns what they printed. */
    List<String> run(String... lines) {
        int from = out.size();
        for (String line : lines) console.run(line);
        return List.copyOf(out.subList(from, out.size()));
    }

    /** The last line that the lines printed. */
    String last(String... lines) {
        List<String> printed = run(lines);
        return printed.isEmpty() ? "" : printed.get(printed.size() - 1);
    }
}
