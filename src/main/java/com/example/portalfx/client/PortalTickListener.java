/*
 * Client tick listener that drives the shared PortalOverlayState through FADING_IN, ANIMATING and
 * FADING_OUT once its phase is set away from NONE. Every tick it first checks whether the player's
 * box overlaps a nether or end portal block, clearing the cooldown flag on exit, and then advances
 * the current phase by tickCounter. After its 60 ticks, ANIMATING holds the overlay at full
 * strength until the level object changes or the confirmation flag is set, then waits for nearby
 * chunks. Timeouts call cancelUnconfirmed, FADING_OUT ends in reset, and sounds fire on the burst
 * and arrival edges.
 */
package com.example.portalfx.client;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Owns the phase state machine for the fullscreen portal effect. The dimension
 * hop is server-authoritative; this listener only runs the visuals on the
 * client.
 */
public class PortalTickListener {

    private static int touchConfirmTicks = 0;

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Leaving the world drops any running effect straight to NONE; the other state fields are
        // left as they are.
        if (mc.player == null || mc.level == null) {
            PortalOverlayState.phase = PortalOverlayState.Phase.NONE;
            touchConfirmTicks = 0;
            return;
        }

        // While we're mid-effect, close any level-loading / receiving-level
        // screen so the overlay stays visible.
        if (PortalOverlayState.phase != PortalOverlayState.Phase.NONE
                && mc.screen != null) {
            // Matching a substring of the simple class name covers both loading screens without
            // importing their classes, and any other screen stays open.
            String n = mc.screen.getClass().getSimpleName();
            if (n.contains("LevelLoading") || n.contains("ReceivingLevel")) {
                mc.setScreen(null);
            }
        }

        // Detect whether the player's bounding box actually overlaps a
        // portal block.
        boolean inPortal = findTouchedPortal(mc) != null;

        // Re-arm the dimension-hop cooldown as soon as we step OUT of the
        // portal block, so walking through one portal doesn't suppress the
        // effect on a deliberate second use.
        if (PortalOverlayState.cooldownActive && !inPortal) {
            PortalOverlayState.cooldownActive = false;
        }

        if (!inPortal) {
            touchConfirmTicks = 0;
        }

        // Contact detection above runs every tick, while everything below only advances an effect
        // whose phase is already set.
        if (PortalOverlayState.phase == PortalOverlayState.Phase.NONE) return;

        // The counter is incremented before the switch, so a phase whose counter was reset to 0
        // sees 1 on its first tick.
        PortalOverlayState.tickCounter++;
        PortalOverlayState.lastTickNanos = System.nanoTime();

        switch (PortalOverlayState.phase) {
            case FADING_IN:
                // Fade the overlay in over 6 ticks.
                PortalOverlayState.phaseProgress = Math.min(1f,
                        PortalOverlayState.tickCounter / 6f);
                // With the counter at 1 to 6, progress goes from 1/6 up to 1. The sixth tick hands
                // over to ANIMATING with the counter cleared, about 0.3 s at 20 ticks per second.
                if (PortalOverlayState.tickCounter >= 6) {
                    PortalOverlayState.phase = PortalOverlayState.Phase.ANIMATING;
                    PortalOverlayState.tickCounter = 0;
                    PortalOverlayState.phaseProgress = 0f;
                    PortalSounds.onBurst(PortalOverlayState.portalType);
                }
                break;

            case ANIMATING:
                // Progress reaches 1 after 60 ticks; from then on every tick re-enters the block
                // below while tickCounter keeps climbing.
                PortalOverlayState.phaseProgress = Math.min(1f,
                        PortalOverlayState.tickCounter / 60f);

                if (PortalOverlayState.tickCounter >= 60) {
                    // If the client-side level reference has swapped to a new
                    // object, the dimension hop already happened — treat it
                    // as confirmed.
                    if (PortalOverlayState.awaitingArrival) {
                        // This is a reference comparison: any new level object counts as arrival,
                        // not a particular dimension.
                        if (mc.level != PortalOverlayState.startLevel) {
                            LogUtils.getLogger()
                                    .info("[PortalFX] CLIENT nether arrival detected after {} extra ticks",
                                            PortalOverlayState.arrivalWaitTicks);
                            PortalOverlayState.awaitingArrival = false;
                            PortalOverlayState.confirmedByServer = true;
                            // fall through to completion logic below
                        } else {
                            // While the level is unchanged, each waiting tick pins the overlay at
                            // full strength and returns before the confirmation check.
                            PortalOverlayState.arrivalWaitTicks++;
                            PortalOverlayState.phaseProgress = 1f;
                            // After 20 seconds of waiting with no arrival,
                            // something went wrong — give up.
                            if (PortalOverlayState.arrivalWaitTicks >= 20 * 20) {
                                LogUtils.getLogger()
                                        .info("[PortalFX] CLIENT gave up waiting for nether arrival after {} ticks",
                                                PortalOverlayState.arrivalWaitTicks);
                                PortalOverlayState.cancelUnconfirmed();
                                return;
                            }
                            return;
                        }
                    }

                    // chunkWaitTicks is shared with the chunk wait below, so ticks spent here
                    // shrink that 200-tick budget. For example, starting from 0, confirmation
                    // after 150 waiting ticks leaves 50 for chunks.
                    if (!PortalOverlayState.confirmedByServer) {
                        // Safety timeout: if the server never confirmed a
                        // transition within 10 seconds, cancel the phase.
                        if (PortalOverlayState.chunkWaitTicks < 200) {
                            PortalOverlayState.chunkWaitTicks++;
                            PortalOverlayState.phaseProgress = 1f;
                            return; // keep the overlay up a little while
                        }
                        LogUtils.getLogger()
                                .info("[PortalFX] CLIENT cancelling unconfirmed transition after {} ticks (type={})",
                                        PortalOverlayState.chunkWaitTicks,
                                        PortalOverlayState.portalType);
                        PortalOverlayState.cancelUnconfirmed();
                        return;
                    }

                    // Transition confirmed. Don't switch to FADING_OUT until
                    // the chunks around the player have loaded, waiting at
                    // most 200 ticks.
                    boolean chunksLoaded = areNearbyChunksLoaded(mc);
                    if (!chunksLoaded && PortalOverlayState.chunkWaitTicks < 200) {
                        PortalOverlayState.chunkWaitTicks++;
                        PortalOverlayState.phaseProgress = 1f;
                        return;
                    }
                    LogUtils.getLogger()
                            .info("[PortalFX] CLIENT transition completing normally (confirmed, chunks ready)");
                    // Counter and progress are cleared so FADING_OUT starts from 0, and the
                    // arrival sound plays once on this edge.
                    PortalOverlayState.phase = PortalOverlayState.Phase.FADING_OUT;
                    PortalOverlayState.tickCounter = 0;
                    PortalOverlayState.phaseProgress = 0f;
                    PortalSounds.onArrive(PortalOverlayState.portalType);
                }
                break;

            case FADING_OUT:
                PortalOverlayState.phaseProgress = Math.min(1f,
                        PortalOverlayState.tickCounter / 14f);
                // FADING_OUT runs 14 ticks, 0.7 s at 20 ticks per second, before reset is called.
                if (PortalOverlayState.tickCounter >= 14) {
                    PortalOverlayState.reset();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Scans the blocks overlapped by the player's slightly shrunk bounding box
     * and returns the nether or end portal block found, or {@code null} if none.
     */
    private static Block findTouchedPortal(Minecraft mc) {
        // Shrinking each horizontal side by 0.08 stops a neighbouring block from counting at the
        // edge. For example, a 0.6-wide box spanning 10.95–11.55 would touch block 10, but
        // deflated to 11.03–11.47 it covers only block 11.
        AABB box = mc.player.getBoundingBox().deflate(0.08, 0.0, 0.08);
        final double eps = 1.0e-5;
        // The epsilon keeps a face lying exactly on a block boundary from pulling in the next
        // block: a maxX of exactly 12.0 floors to 11, not 12.
        int minX = (int) Math.floor(box.minX + eps);
        int maxX = (int) Math.floor(box.maxX - eps);
        int minY = (int) Math.floor(box.minY + eps);
        int maxY = (int) Math.floor(box.maxY - eps);
        int minZ = (int) Math.floor(box.minZ + eps);
        int maxZ = (int) Math.floor(box.maxZ - eps);

        BlockPos.MutableBlockPos mpos = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    mpos.set(x, y, z);
                    // Unloaded positions are skipped, and the first portal block found in x, y, z
                    // order is returned, with no preference between nether and end.
                    if (!mc.level.isLoaded(mpos)) continue;
                    Block b = mc.level.getBlockState(mpos).getBlock();
                    if (b == Blocks.NETHER_PORTAL || b == Blocks.END_PORTAL) {
                        return b;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Loose check that the client has loaded chunks around the player's current
     * position: the player's own position and eight points 48 blocks away.
     */
    private static boolean areNearbyChunksLoaded(Minecraft mc) {
        // Samples nine columns at the player's block height: the centre plus four axis points and
        // four diagonal points 48 blocks (three chunks) out. It fails on the first unloaded one.
        BlockPos center = mc.player.blockPosition();
        int r = 48;
        int[][] offsets = new int[][]{
                {0, 0}, {r, 0}, {-r, 0}, {0, r}, {0, -r},
                {r, r}, {r, -r}, {-r, r}, {-r, -r}
        };
        for (int[] off : offsets) {
            BlockPos p = center.offset(off[0], 0, off[1]);
            if (!mc.level.isLoaded(p)) return false;
        }
        return true;
    }
}
