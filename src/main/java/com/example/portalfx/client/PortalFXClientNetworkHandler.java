/*
 * Client side of the transition payload: starts the effect for the payload's portal type.
 */
package com.example.portalfx.client;

import com.example.portalfx.network.PortalTransitionPayload;

public class PortalFXClientNetworkHandler {

    public static void onTransitionPayload(PortalTransitionPayload payload) {
        PortalOverlayState.start(PortalOverlayState.PortalType.values()[payload.ordinal()]);
    }
}
