/*
 * Static state shared by the client listeners: phase, portal type, counters and flags of the
 * running effect. A transition signal starts it and PortalTickListener advances it.
 */
package com.example.portalfx.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

public class PortalOverlayState {

    public enum Phase { NONE, FADING_IN, ANIMATING, FADING_OUT }

    // The ordinal is the transition payload's: 0 nether, 1 end.
    public enum PortalType { NETHER, END }

    public static Phase phase = Phase.NONE;
    public static PortalType portalType = PortalType.NETHER;
    public static int tickCounter;
    public static long lastTickNanos;
    public static float phaseProgress;
    public static boolean cooldownActive;
    public static boolean confirmedByServer;
    public static boolean awaitingArrival;
    public static ClientLevel startLevel;
    public static int arrivalWaitTicks;
    public static int chunkWaitTicks;

    // Ignored while an effect runs or the cooldown holds. A nether signal comes before the hop, so
    // it waits for a new client level; an end signal comes from the travel, so it is confirmed.
    public static void start(PortalType type) {
        if (phase != Phase.NONE || cooldownActive) return;
        reset();
        phase = Phase.FADING_IN;
        portalType = type;
        lastTickNanos = System.nanoTime();
        cooldownActive = true;
        awaitingArrival = type == PortalType.NETHER;
        confirmedByServer = !awaitingArrival;
        startLevel = Minecraft.getInstance().level;
    }

    // Progress through a phase of that many ticks, with the part of a 50 ms tick since the last.
    public static float smooth(int ticks) {
        float partial = Math.min(1f, (System.nanoTime() - lastTickNanos) / 50_000_000f);
        return Math.min(1f, (tickCounter + partial) / ticks);
    }

    // Gives up a transition that never completed by fading back out.
    public static void cancelUnconfirmed() {
        phase = Phase.FADING_OUT;
        tickCounter = 0;
        phaseProgress = 0f;
        awaitingArrival = false;
    }

    // cooldownActive stays until PortalTickListener sees the player leave the portal.
    public static void reset() {
        phase = Phase.NONE;
        tickCounter = 0;
        lastTickNanos = 0L;
        phaseProgress = 0f;
        confirmedByServer = false;
        awaitingArrival = false;
        startLevel = null;
        arrivalWaitTicks = 0;
        chunkWaitTicks = 0;
    }
}
