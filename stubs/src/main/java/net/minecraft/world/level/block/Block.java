// Stand-in for Minecraft's block: a named block with one state.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.MixinInjector;

public class Block {
    private final String name;
    private final BlockState state = new BlockState(this);

    public Block(String name) { this.name = name; }
    public BlockState defaultBlockState() { return state; }
    public String toString() { return name; }

    /**
     * Only runs mixin handlers; no block here, portals included, acts on the entity, unlike
     * Minecraft.
     */
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        MixinInjector.injectHead(getClass(), "entityInside", state, level, pos, entity);
    }
}
