// Stand-in for Minecraft's entity: a position with a player-sized box, movement flags, the sounds
// it played, and a tick that runs the inside-blocks step and keeps the blocks it was inside.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public double fallDistance;
    public int tickCount;
    public final List<SoundEvent> sounds = new ArrayList<>();
    public final Set<Block> inside = new HashSet<>();
    private Level level;
    private double x, y, z;
    private boolean noGravity, sprinting;
    private Vec3 deltaMovement = Vec3.ZERO;

    public Entity(Level level) { this.level = level; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    /**
     * Only records the sound and ignores volume and pitch; Minecraft plays it in the level.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) { sounds.add(sound); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Every entity gets this fixed player-sized box, whereas Minecraft sizes it by entity type.
     */
    public AABB getBoundingBox() {
        return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /**
     * Only counts the tick and runs the inside-blocks step; Minecraft's tick does far more.
     */
    public void tick() {
        tickCount++;
        inside.clear();
        AABB box = getBoundingBox().deflate(1.0e-7, 1.0e-7, 1.0e-7);
        for (int bx = (int) Math.floor(box.minX); bx <= box.maxX; bx++) {
            for (int by = (int) Math.floor(box.minY); by <= box.maxY; by++) {
                for (int bz = (int) Math.floor(box.minZ); bz <= box.maxZ; bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    BlockState state = level.getBlockState(pos);
                    inside.add(state.getBlock());
                    state.getBlock().entityInside(state, level, pos, this);
                }
            }
        }
    }
}
