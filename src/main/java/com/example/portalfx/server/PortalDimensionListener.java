/*
 * Watches server-side dimension changes and decides whether a travelling player gets a transition
 * payload. The touched portal comes from a scan of the blocks under the player's bounding box,
 * falling back to PortalContactTracker's recent contact. Nether portal contact is skipped, and any
 * other touched portal sends ordinal 1.
 */
package com.example.portalfx.server;

import com.example.portalfx.network.PortalTransitionPayload;
import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;

public class PortalDimensionListener {

    private static final Logger LOGGER = LogUtils.getLogger();

    @SubscribeEvent
    public void onTravelToDimension(EntityTravelToDimensionEvent event) {
        LOGGER.info("[PortalFX] EntityTravelToDimensionEvent fired: entity={} dest={} canceled={}",
                event.getEntity(), event.getDimension().identifier(), event.isCanceled());

        // Travel that was canceled never happens, so no effect is sent.
        if (event.isCanceled()) return;

        // Only players have a client connection to send to, so other entities stop here.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Use live scan, fall back to contact tracker
        Block liveTouch = findTouchedPortalBlock(player);
        Block recentTouch = PortalContactTracker.recentlyTouchedPortal(player);
        // The live scan wins, and the tracker covers contact that the scan no longer sees.
        Block touched = liveTouch != null ? liveTouch : recentTouch;

        LOGGER.info("[PortalFX] contact check: live={} recent={} -> using={}",
                liveTouch, recentTouch, touched);

        if (touched == null) {
            LOGGER.info("[PortalFX] no portal contact found — NOT sending transition payload");
            return;
        }

        if (touched == Blocks.NETHER_PORTAL) {
            LOGGER.info("[PortalFX] nether travel — already signalled by mixin, skipping");
            return;
        }

        int ordinal = 1; // END_PORTAL
        LOGGER.info("[PortalFX] sending transition payload, ordinal={}", ordinal);
        PacketDistributor.sendToPlayer(player, new PortalTransitionPayload(ordinal));
    }

    /**
     * Checks every block cell the bounding box overlaps, in x, then y, then z order, and returns
     * the first nether or end portal found, or null if there is none. The epsilon shrinks the box
     * inward so that a face lying exactly on a block boundary does not pull in the neighbouring
     * cell: a maxX of 2.0 gives floor(1.99999) = 1, not 2.
     */
    static Block findTouchedPortalBlock(ServerPlayer player) {
        AABB box = player.getBoundingBox();
        double eps = 1e-5;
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
                    Block b = player.level().getBlockState(mpos).getBlock();
                    if (b == Blocks.NETHER_PORTAL || b == Blocks.END_PORTAL) {
                        return b;
                    }
                }
            }
        }
        return null;
    }
}
