// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.level.Level;

public final class ClientLevel extends Level {
    public final List<AbstractClientPlayer> players = new ArrayList<>();
    /** Sky and block light where the players are, 0 (dark) to 1. */
    public float brightness;
    /** 0 (clear) to 1 (storm). */
    public float rain;

    public ClientLevel() {
        super(true);
    }

    @Override
    public List<AbstractClientPlayer> players() {
        return players;
    }
}
