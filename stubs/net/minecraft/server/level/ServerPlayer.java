// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) {
        super(level, new Inventory());
        level.players.add(this);
    }
}
