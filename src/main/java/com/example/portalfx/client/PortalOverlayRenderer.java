/*
 * GUI listener that, while the shared phase is not NONE, fills the whole screen with the portal
 * type's tint: fading in over 6 ticks, full while ANIMATING, and fading out over 14 ticks.
 */
package com.example.portalfx.client;

import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

public class PortalOverlayRenderer {

    private static final int NETHER_TINT = 0x5A1A8C;
    private static final int END_TINT = 0x05030A;

    @SubscribeEvent
    public void onRenderGui(RenderGuiEvent.Post event) {
        float alpha;
        switch (PortalOverlayState.phase) {
            case FADING_IN:
                alpha = PortalOverlayState.smooth(6);
                break;
            case ANIMATING:
                alpha = 1f;
                break;
            case FADING_OUT:
                alpha = 1f - PortalOverlayState.smooth(14);
                break;
            default:
                return;
        }
        int tint = PortalOverlayState.portalType == PortalOverlayState.PortalType.NETHER ? NETHER_TINT : END_TINT;
        GuiGraphics g = event.getGuiGraphics();
        g.fill(0, 0, g.guiWidth(), g.guiHeight(), (Math.round(alpha * 255) << 24) | tint);
    }
}
