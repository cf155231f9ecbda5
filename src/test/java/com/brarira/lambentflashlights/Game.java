package com.brarira.lambentflashlights;

import com.brarira.lambentflashlights.example.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The mod loaded once for every test, as the start example loads it: with TaCZ, and an older config to migrate. */
public final class Game {
    public static final Path DIR;
    public static final Host HOST;

    static {
        try {
            DIR = Files.createTempDirectory("lambentflashlights-test");
            Files.createDirectories(DIR.resolve("config"));
            Files.writeString(DIR.resolve("config/lambentflashlights-client.properties"),
                    "beamSway=0.5\notherBeamDistance=200\ngunLightAttachments= tacz:Special_Light , ,\n");
            Files.writeString(DIR.resolve("config/lambentflashlights-server.properties"), "batteryMinutes=1\n");
            HOST = new Host(DIR, true);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Game() {}

    /** Empty hands, inventories and cursor, cooldowns over, both players standing and facing each other, and drain on. */
    public static Host fresh() throws Exception {
        for (Player p : List.of(HOST.me, HOST.other)) {
            for (int slot = 0; slot < 41; slot++) p.getInventory().setItem(slot, ItemStack.EMPTY);
            p.getInventory().selected = 0;
        }
        HOST.cursor = ItemStack.EMPTY;
        HOST.run("tick 10");
        HOST.run("sneak off");
        HOST.run("look 0 0");
        HOST.run("other look 180 0");
        HOST.run("config batteryDrain true");
        return HOST;
    }

    /** The stack in the player's inventory slot. */
    public static ItemStack slot(Player player, int slot) {
        return player.getInventory().getItem(slot);
    }
}
