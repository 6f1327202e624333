/*
 * Client tick listener that, while an END effect is FADING_IN or ANIMATING, spawns a ring of dust
 * around the player that turns a step each tick.
 */
package com.example.portalfx.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.DustParticleOptions;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

public class PortalEndSwirl {

    private static final DustParticleOptions SWIRL_DUST = new DustParticleOptions(0x7A3CFF, 1.2f);
    private static final int POINTS = 8;
    private static final double RADIUS = 1.2;

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        if (PortalOverlayState.portalType != PortalOverlayState.PortalType.END) return;
        if (PortalOverlayState.phase != PortalOverlayState.Phase.FADING_IN
                && PortalOverlayState.phase != PortalOverlayState.Phase.ANIMATING) return;

        double turn = PortalOverlayState.tickCounter * 0.25;
        for (int i = 0; i < POINTS; i++) {
            double angle = turn + i * 2 * Math.PI / POINTS;
            mc.level.addParticle(SWIRL_DUST, mc.player.getX() + Math.cos(angle) * RADIUS, mc.player.getY() + 1.0,
                    mc.player.getZ() + Math.sin(angle) * RADIUS, 0.0, 0.0, 0.0);
        }
    }
}
