/*
 * Two viewport listeners read the shared PortalOverlayState and act only during FADING_IN. For a
 * nether portal they add random yaw, pitch and roll jitter, and for an end portal they narrow the
 * field of view, both scaled by the eased fade progress.
 */
package com.example.portalfx.client;

import java.util.Random;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Apply a camera shake while fading into a nether portal, using the
 * NeoForge ComputeCameraAngles event, and squeeze the FOV while fading
 * into an end portal, using the ComputeFov event.
 */
public class PortalCameraEffects {

    private static final Random RNG = new Random();

    /**
     * Smoothstep: 0 maps to 0, 1 to 1 and 0.5 to 0.5, while 0.25 gives 0.15625, so the effect
     * starts and ends gently.
     */
    private static float ease(float t) {
        return t * t * (3f - 2f * t);
    }

    @SubscribeEvent
    public void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (PortalOverlayState.phase != PortalOverlayState.Phase.FADING_IN) return;
        if (PortalOverlayState.portalType != PortalOverlayState.PortalType.NETHER) return;

        // The shake grows with the fade-in progress and peaks as the
        // effect transitions into the animating phase.
        float p = ease(PortalOverlayState.smooth(6));
        float amp = 2.5f * p;

        // Re-seed every 30 ms so the offset holds steady across the frames
        // within that window.
        RNG.setSeed(System.nanoTime() / 30_000_000L);

        // Each axis moves by up to amp degrees either way, which is at most 2.5 degrees at full
        // progress.
        event.setYaw(event.getYaw() + (RNG.nextFloat() - 0.5f) * 2f * amp);
        event.setPitch(event.getPitch() + (RNG.nextFloat() - 0.5f) * 2f * amp);
        event.setRoll(event.getRoll() + (RNG.nextFloat() - 0.5f) * 2f * amp);
    }

    @SubscribeEvent
    public void onFov(ViewportEvent.ComputeFov event) {
        if (PortalOverlayState.phase != PortalOverlayState.Phase.FADING_IN) return;
        if (PortalOverlayState.portalType != PortalOverlayState.PortalType.END) return;

        float p = ease(PortalOverlayState.smooth(6));
        // At full progress the FOV is scaled by 0.82, so 70 becomes 57.4.
        event.setFOV((float) (event.getFOV() * (1.0 - 0.18 * p)));
    }
}
