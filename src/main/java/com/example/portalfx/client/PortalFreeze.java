/*
 * Client tick listener that, at the start of each tick, pins the local player in place while the
 * shared PortalOverlayState phase is FADING_IN or ANIMATING. It restores gravity once, on the
 * first tick after the phase leaves those states.
 */
package com.example.portalfx.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Freeze the local player during the FADING_IN and ANIMATING phases of
 * the portal transition so the camera doesn't twitch under the player.
 *
 * <p>We trigger this off {@link PortalOverlayState#phase} so the player
 * is parked for as long as the effect is running.</p>
 *
 * <p>This is client-side only (runs on {@link ClientTickEvent.Pre}) and
 * overrides the player's velocity directly at the start of the tick.</p>
 */
public class PortalFreeze {

    /**
     * True only from the tick that disabled gravity until the tick that restores it, so gravity is
     * switched back on only if this class turned it off.
     */
    private boolean frozenByUs = false;

    private static boolean shouldFreeze() {
        // FADING_IN + ANIMATING is when the player is "inside the portal".
        // FADING_OUT is the fade back to gameplay, so we leave the player
        // free to move again there.
        return PortalOverlayState.phase == PortalOverlayState.Phase.FADING_IN
                || PortalOverlayState.phase == PortalOverlayState.Phase.ANIMATING;
    }

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            // With no player there is nothing to restore, so the flag is just cleared and a later
            // player starts unflagged.
            frozenByUs = false;
            return;
        }

        if (shouldFreeze()) {
            if (!frozenByUs) {
                // Only flag once on the edge, so we know to turn gravity
                // back on once the effect ends.
                frozenByUs = true;
                mc.player.setNoGravity(true);
            }
            // These resets run on every frozen tick, not just on the edge, so each tick starts
            // from rest and no fall distance builds up during the hover.
            mc.player.setDeltaMovement(Vec3.ZERO);
            mc.player.setSprinting(false);
            mc.player.fallDistance = 0.0;
        } else if (frozenByUs) {
            frozenByUs = false;
            mc.player.setNoGravity(false);
        }
    }
}
