// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class BlockState {
    public static final BlockState AIR = new BlockState(false);
    public static final BlockState STONE = new BlockState(true);
    private final boolean solid;

    private BlockState(boolean solid) {
        this.solid = solid;
    }

    /** Whether the block fills its whole cube and hides what is behind it. */
    public boolean isSolidRender(Level level, BlockPos pos) {
        return solid;
    }
}
