// Stand-in for Minecraft's level: blocks by position (air elsewhere), loaded chunks within a radius
// of the origin that the host can grow, and the particles it was asked to spawn.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");
    public final List<Particle> particles = new ArrayList<>();
    public int loadedRadius = Integer.MAX_VALUE;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public record Particle(ParticleOptions options, double x, double y, double z) {}

    private static ResourceKey<Level> key(String path) {
        return new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", path));
    }

    public void setBlock(BlockPos pos, Block block) {
        blocks.put(new BlockPos(pos.getX(), pos.getY(), pos.getZ()), block.defaultBlockState());
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Minecraft asks whether the chunk is loaded; here a position counts if x and z are both
     * within loadedRadius blocks of the origin.
     */
    public boolean isLoaded(BlockPos pos) {
        return Math.max(Math.abs(pos.getX()), Math.abs(pos.getZ())) <= loadedRadius;
    }

    /**
     * Records the particle and drops the velocity arguments.
     */
    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(options, x, y, z));
    }
}
