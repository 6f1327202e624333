/*
 * Suppresses the vanilla screen-effect overlay pass whenever the client-side portal overlay is
 * active, so the two never draw together.
 */
package com.example.portalfx.mixin;

import com.example.portalfx.client.PortalOverlayState;

import net.minecraft.client.renderer.ScreenEffectRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels vanilla's screen effect rendering while the PortalFX overlay is in any phase other than NONE.
 */
@Mixin(ScreenEffectRenderer.class)
public class MixinCancelVanillaPortalOverlay {

    @Inject(method = "renderScreenEffect", at = @At("HEAD"), cancellable = true)
    private static void portalfx$cancelIfActive(CallbackInfo ci) {
        // This is read at the head of every call, so setting the phase back to NONE restores
        // vanilla rendering on the next call.
        if (PortalOverlayState.phase != PortalOverlayState.Phase.NONE) {
            ci.cancel();
        }
    }
}
