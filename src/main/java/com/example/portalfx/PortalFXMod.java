/*
 * Mod entry point: the loader constructs it with the mod's own event bus. It registers two
 * listeners from the server package on the NeoForge game bus for every distribution. Only on the
 * physical client does it pass the mod bus to PortalFXClient.init, where the visual listeners are
 * registered.
 */
package com.example.portalfx;

import com.example.portalfx.client.PortalFXClient;
import com.example.portalfx.server.PortalContactTracker;
import com.example.portalfx.server.PortalDimensionListener;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

// Registers the common game-bus listeners, and the client code only when the
// game is running on the physical client side.
@Mod("portalfx")
public class PortalFXMod {

    public static final String MOD_ID = "portalfx";

    public PortalFXMod(IEventBus modEventBus) {
        // Register our listeners on the game bus.
        NeoForge.EVENT_BUS.register(new PortalDimensionListener());
        NeoForge.EVENT_BUS.register(new PortalContactTracker());

        // Client-only wiring. On dedicated servers this `if` is always
        // false, so references to PortalFXClient stay unresolved at runtime.
        if (FMLEnvironment.getDist().isClient()) {
            PortalFXClient.init(modEventBus);
        }
    }
}
