/*
 * Signals a nether transition to a server player on every tick that it stands in a nether portal,
 * ahead of the hop; the client ignores the repeats while its effect runs or its cooldown holds.
 */
package com.example.portalfx.mixin;

import com.example.portalfx.network.PortalTransitionPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(NetherPortalBlock.class)
public class MixinSignalNetherTravel {

    @Inject(method = "entityInside", at = @At("HEAD"))
    private void portalfx$signalNetherTravel(BlockState state, Level level, BlockPos pos, Entity entity,
                                             CallbackInfo ci) {
        if (entity instanceof ServerPlayer player) {
            PacketDistributor.sendToPlayer(player, new PortalTransitionPayload(0)); // NETHER
        }
    }
}
