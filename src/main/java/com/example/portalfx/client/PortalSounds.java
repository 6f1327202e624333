/*
 * Plays a vanilla sound to the local player on the two edges of a transition, chosen by portal
 * type: the burst into ANIMATING and the arrival into FADING_OUT.
 */
package com.example.portalfx.client;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public class PortalSounds {

    public static void onBurst(PortalOverlayState.PortalType type) {
        play(type == PortalOverlayState.PortalType.NETHER ? SoundEvents.PORTAL_TRAVEL : SoundEvents.END_PORTAL_SPAWN);
    }

    public static void onArrive(PortalOverlayState.PortalType type) {
        play(type == PortalOverlayState.PortalType.NETHER ? SoundEvents.PORTAL_TRIGGER : SoundEvents.ENDERMAN_TELEPORT);
    }

    private static void play(SoundEvent sound) {
        Minecraft.getInstance().player.playSound(sound, 1.0f, 1.0f);
    }
}
