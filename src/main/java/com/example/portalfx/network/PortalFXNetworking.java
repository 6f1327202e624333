/*
 * Registers the transition payload as a server-to-client packet when NeoForge collects payload
 * handlers. Each received payload is handed to the client handler on the main game thread.
 */
package com.example.portalfx.network;

import com.example.portalfx.client.PortalFXClientNetworkHandler;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "portalfx")
public class PortalFXNetworking {

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
                PortalTransitionPayload.TYPE,
                PortalTransitionPayload.STREAM_CODEC,
                (PortalTransitionPayload payload, IPayloadContext context) -> {
                    // Payload handlers can run off the main thread, and enqueueWork defers the
                    // call so client state is touched on the game thread.
                    context.enqueueWork(() -> PortalFXClientNetworkHandler.onTransitionPayload(payload));
                }
        );
    }
}
