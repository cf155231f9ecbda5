// The start example (not the mod's code): it loads the mod through Host as NeoForge would, then
// reads player actions, one a line, from standard input and prints what the mod computed.
// Arguments: "tacz" loads TaCZ as well; "--game DIR" uses DIR as the game folder (its config/
// folder holds the config files), otherwise a new temporary folder. Lines starting with # are
// echoed as comments.
package com.brarira.lambentflashlights.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public final class Example {
    private Example() {}

    public static void main(String[] args) throws Exception {
        List<String> list = List.of(args);
        int game = list.indexOf("--game");
        Path dir = game >= 0 ? Path.of(list.get(game + 1)) : Files.createTempDirectory("lambentflashlights");
        Host host = new Host(dir, list.contains("tacz"));
        host.drain().forEach(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            if (line.startsWith("#")) continue;
            try {
                host.run(line).forEach(System.out::println);
            } catch (RuntimeException e) {
                System.out.println("cannot: " + e.getMessage());
            }
        }
    }
}
