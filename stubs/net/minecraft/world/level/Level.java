// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A world: its clock, its blocks and its players; sounds played and items dropped are kept in events. */
public abstract class Level {
    private final boolean clientSide;
    private final RegistryAccess registries = new RegistryAccess();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private long gameTime;
    public final List<String> events = new ArrayList<>();

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }

    public RegistryAccess registryAccess() {
        return registries;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, BlockState.AIR);
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public abstract List<? extends Player> players();

    /** With a null player every listener hears it; otherwise everyone but that player. */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        events.add(String.format("sound %s volume %.2f pitch %.2f%s", sound.getLocation(), volume, pitch,
                except == null ? "" : " (not to player " + except.getId() + ")"));
    }

    public void drop(Player player, ItemStack stack) {
        events.add("dropped " + stack + " at player " + player.getId());
    }
}
