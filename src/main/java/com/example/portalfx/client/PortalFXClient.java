/*
 * Registers the six client-side listeners on the NeoForge game bus and is reached only through
 * PortalFXMod's physical-client check. Each listener is a fresh instance, so per-instance state
 * such as PortalFreeze's flag lives in that one object.
 */
package com.example.portalfx.client;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Wires up all the client-side event listeners. Kept out of the common
 * mod class so the dedicated server never has to resolve any of these
 * classes.
 */
public class PortalFXClient {

    public static void init(IEventBus modEventBus) {
        NeoForge.EVENT_BUS.register(new PortalTickListener());
        NeoForge.EVENT_BUS.register(new PortalOverlayRenderer());
        NeoForge.EVENT_BUS.register(new PortalCameraEffects());
        NeoForge.EVENT_BUS.register(new PortalAmbientGlow());
        NeoForge.EVENT_BUS.register(new PortalEndSwirl());
        // Freeze the local player while the transition is playing.
        NeoForge.EVENT_BUS.register(new PortalFreeze());
    }
}
