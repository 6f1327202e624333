/*
 * Client tick listener that, once every nine ticks, samples blocks around the player for nether
 * portal blocks and scatters two dust particles inside each one it finds, capped at 40 blocks per
 * scan. The cooldown and the random source are static, so all instances share one schedule.
 */
package com.example.portalfx.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Spawn faint glowing particles around nearby nether portal blocks so the
 * portal reads as "alive" from a distance. Does not spawn any light block —
 * just DustParticleOptions.
 * <p>
 * Scans around the player every few ticks instead of every tick.
 */
public class PortalAmbientGlow {

    private static final Random RNG = new Random();

    private static int scanCooldown = 0;

    private static final DustParticleOptions GLOW_DUST =
            new DustParticleOptions(packColor(0.95f, 0.15f, 0.35f), 1.6f);

    private static final DustParticleOptions GLOW_DUST_BRIGHT =
            new DustParticleOptions(packColor(1.00f, 0.55f, 0.65f), 2.1f);

    private static final int SCAN_RADIUS = 20;
    private static final int SCAN_INTERVAL = 8;
    private static final int MAX_PORTAL_BLOCKS = 40;

    /**
     * Packs 0–1 channels into 0xRRGGBB. For example, (0.95, 0.15, 0.35) rounds to 242, 38 and 89,
     * giving 0xF22659. The 0xff mask keeps an out-of-range channel from spilling into its
     * neighbours.
     */
    private static int packColor(float r, float g, float b) {
        int ri = Math.round(r * 255) & 0xff;
        int gi = Math.round(g * 255) & 0xff;
        int bi = Math.round(b * 255) & 0xff;
        return (ri << 16) | (gi << 8) | bi;
    }

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        // Post-decrement: a cooldown of 8 skips eight ticks and scans on the ninth, when the test
        // sees 0. The value then drops to -1 and is reset to 8, so a scan runs every nine client
        // ticks.
        if (scanCooldown-- > 0) return;
        scanCooldown = SCAN_INTERVAL;

        BlockPos center = mc.player.blockPosition();
        int found = 0;
        // Columns in a checkerboard and steps of 2 in height cut the scan cost, yet still meet every
        // portal, which is at least two blocks wide and three tall.
        for (int dx = -SCAN_RADIUS; dx <= SCAN_RADIUS && found < MAX_PORTAL_BLOCKS; dx++) {
            for (int dz = -SCAN_RADIUS + (dx & 1); dz <= SCAN_RADIUS && found < MAX_PORTAL_BLOCKS; dz += 2) {
                for (int dy = -8; dy <= 8 && found < MAX_PORTAL_BLOCKS; dy += 2) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    if (!mc.level.isLoaded(pos)) continue;
                    if (mc.level.getBlockState(pos).getBlock() != Blocks.NETHER_PORTAL) continue;
                    found++;
                    spawnGlow(mc, pos);
                }
            }
        }
    }

    private static void spawnGlow(Minecraft mc, BlockPos pos) {
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 0.5;
        double z = pos.getZ() + 0.5;

        // Two particles per portal block per scan; roughly one in six is bright.
        for (int i = 0; i < 2; i++) {
            // Each offset lies in [-0.45, 0.45), so particles stay within the block around its
            // centre, and zero velocity leaves them where they spawn.
            double ox = (RNG.nextDouble() - 0.5) * 0.9;
            double oy = (RNG.nextDouble() - 0.5) * 0.9;
            double oz = (RNG.nextDouble() - 0.5) * 0.9;
            boolean bright = RNG.nextInt(6) == 0;
            mc.level.addParticle(bright ? GLOW_DUST_BRIGHT : GLOW_DUST,
                    x + ox, y + oy, z + oz, 0.0, 0.0, 0.0);
        }
    }
}
