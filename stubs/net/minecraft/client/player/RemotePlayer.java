// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** Another player, as this client sees it. */
public final class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(ClientLevel level, Player server) {
        super(level, server);
    }
}
