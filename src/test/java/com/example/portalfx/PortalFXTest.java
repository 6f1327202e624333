// Drives the mod as the game does: loaded once, events posted on the game bus in the stand-in world.
package com.example.portalfx;

import static com.example.portalfx.client.PortalOverlayState.*;
import static com.example.portalfx.client.PortalOverlayState.Phase.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import com.example.portalfx.network.PortalTransitionPayload;
import com.example.portalfx.server.PortalContactTracker;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ScreenEffectRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Every test shares the static PortalOverlayState fields and the one Minecraft instance, so
 * world() rebuilds both before each test.
 */
class PortalFXTest {
    static final Minecraft mc = Minecraft.getInstance();
    static ServerPlayer sp;

    @BeforeAll
    static void load() {
        Main.loadMod(Dist.CLIENT);
    }

    // The launcher's portals: nether in x 0-1, y 64-66 at z 5, end at (8, 64, 5); both players stand clear.
    @BeforeEach
    void world() {
        mc.player = null;
        ticks(1); // leaving the world clears PortalFreeze's flag
        reset();
        // reset() leaves cooldownActive set, so it is cleared here; otherwise every start in this
        // test would return early.
        cooldownActive = false;
        mc.level = new ClientLevel();
        Level server = new Level();
        Main.buildPortals(mc.level);
        Main.buildPortals(server);
        mc.player = new LocalPlayer(mc.level);
        mc.player.setPos(8.5, 64, 0.5);
        mc.screen = null;
        // A fresh ServerPlayer has no entry in the tracker's map, which is keyed by player, so no
        // earlier contact carries over.
        sp = new ServerPlayer(server);
        sp.setPos(8.5, 64, 0.5);
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    static void travel(Entity entity) {
        NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(entity, Level.END));
    }

    @Test
    void payloadSentToPlayerGoesThroughCodecAndStartsEffect() {
        // Ordinal 1 indexes PortalType.values() to END in the client handler, which then calls
        // start.
        PacketDistributor.sendToPlayer(sp, new PortalTransitionPayload(1));
        assertEquals(FADING_IN, phase);
        assertEquals(PortalType.END, portalType);
    }

    @Test
    void endTravelSendsEndOrdinal() {
        sp.setPos(8.5, 64, 5.0);
        // The box overlaps the end portal at (8, 64, 5), and an END start sets awaitingArrival
        // false, so confirmedByServer is true at once.
        travel(sp);
        assertEquals(FADING_IN, phase);
        assertEquals(PortalType.END, portalType);
        assertTrue(confirmedByServer);
    }

    @Test
    void travelListenerRefusesAndFallsBackToTracker() {
        // Three refusals follow: contact with the nether portal, a cancelled event, and a
        // traveller that is not a ServerPlayer.
        sp.setPos(1.0, 64, 5.0);
        travel(sp);
        assertEquals(NONE, phase, "nether contact");
        sp.setPos(8.5, 64, 5.0);
        EntityTravelToDimensionEvent cancelled = new EntityTravelToDimensionEvent(sp, Level.END);
        cancelled.setCanceled(true);
        NeoForge.EVENT_BUS.post(cancelled);
        assertEquals(NONE, phase, "cancelled");
        Entity other = new Entity(sp.level());
        other.setPos(8.5, 64, 5.0);
        travel(other);
        assertEquals(NONE, phase, "another entity");

        // This tick records the contact while sp still stands in the end portal; stepping out
        // keeps it, since only touched portals are stored.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(sp));
        sp.setPos(8.5, 64, 0.5);
        // A gap of 21 ticks exceeds the 20-tick memory and gives null; one tick back the gap is
        // 20, which the <= check still accepts.
        sp.tickCount += 21;
        travel(sp);
        assertEquals(NONE, phase, "no contact");
        sp.tickCount -= 1;
        travel(sp);
        assertEquals(PortalType.END, portalType, "recent contact");
        assertEquals(FADING_IN, phase);
    }

    @Test
    void trackerRemembersTouchedPortalFor20Ticks() {
        sp.setPos(8.5, 64, 5.0);
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(sp));
        sp.setPos(8.5, 64, 0.5);
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(sp));
        sp.tickCount += 20;
        assertEquals(Blocks.END_PORTAL, PortalContactTracker.recentlyTouchedPortal(sp));
        sp.tickCount++;
        assertNull(PortalContactTracker.recentlyTouchedPortal(sp));
    }

    @Test
    void boxScansAtBlockBoundaries() {
        // Half the box width is 0.3, so at z 4.7 the far face sits at 5.0, touching block z 5
        // without entering it; at 4.71 the face is at 5.01.
        sp.setPos(8.5, 64, 4.7); // box face exactly on the portal's block boundary
        travel(sp);
        assertEquals(NONE, phase);
        sp.setPos(8.5, 64, 4.71);
        travel(sp);
        assertEquals(FADING_IN, phase);

        // The client deflates the box by 0.08, so 0.05 inside the portal is still outside.
        mc.player.setPos(8.5, 64, 4.75);
        // Here the face is at 5.05, or 4.97 after deflating, which is outside, so the tick clears
        // the cooldown left by the start above.
        ticks(1);
        assertFalse(cooldownActive);
        cooldownActive = true;
        // At 4.79 the face is at 5.09, or 5.01 after deflating, which is inside, so the cooldown
        // stays.
        mc.player.setPos(8.5, 64, 4.79);
        ticks(1);
        assertTrue(cooldownActive);
    }

    @Test
    void playerInNetherPortalGetsNetherSignal() {
        sp.setPos(1.0, 64, 5.0);
        sp.tick();
        assertEquals(FADING_IN, phase);
        assertEquals(PortalType.NETHER, portalType);
        assertTrue(awaitingArrival);
    }

    @Test
    void transitionRunsItsPhases() {
        start(PortalType.END);
        // With no waits, FADING_IN lasts 6 ticks, ANIMATING 60 and FADING_OUT 14, so the phase
        // changes on ticks 6, 66 and 80.
        ticks(5);
        assertEquals(FADING_IN, phase);
        ticks(1);
        assertEquals(ANIMATING, phase);
        ticks(59);
        assertEquals(ANIMATING, phase);
        ticks(1);
        assertEquals(FADING_OUT, phase);
        ticks(13);
        assertEquals(FADING_OUT, phase);
        ticks(1);
        assertEquals(NONE, phase);
    }

    @Test
    void transitionWaitsAndGivesUp() {
        start(PortalType.NETHER);
        // The level never changes, so the arrival wait runs out: the phase stays ANIMATING through
        // tick 464 and turns FADING_OUT on tick 465 instead of 66.
        ticks(464);
        assertEquals(ANIMATING, phase, "waiting for arrival");
        ticks(1);
        assertEquals(FADING_OUT, phase, "arrival given up after 400 ticks");

        world();
        // With no chunks loaded, an END run waits for them instead, until tick 266.
        mc.level.loadedRadius = 0;
        start(PortalType.END);
        ticks(265);
        assertEquals(ANIMATING, phase, "waiting for chunks");
        ticks(1);
        assertEquals(FADING_OUT, phase, "chunk wait over after 200 ticks");

        mc.player = null;
        ticks(1);
        assertEquals(NONE, phase, "left the world");
    }

    @Test
    void transitionClosesLoadingScreensOnly() {
        start(PortalType.END);
        // A LevelLoadingScreen is closed on the next tick, but a plain Screen set afterwards
        // stays, so the check goes by screen type.
        mc.setScreen(new LevelLoadingScreen());
        ticks(1);
        assertNull(mc.screen);
        Screen other = new Screen();
        mc.setScreen(other);
        ticks(1);
        assertSame(other, mc.screen);
    }

    @Test
    void cooldownHoldsUntilPlayerStepsOut() {
        start(PortalType.NETHER);
        start(PortalType.END);
        assertEquals(PortalType.NETHER, portalType, "ignored while running");

        mc.player.setPos(8.5, 64, 5.0);
        // reset() returns the phase to NONE but keeps cooldownActive, and a tick with the player
        // in the end portal keeps it set, so start is refused.
        reset();
        ticks(1);
        start(PortalType.END);
        assertEquals(NONE, phase, "ignored in the portal");
        mc.player.setPos(8.5, 64, 0.5);
        ticks(1);
        start(PortalType.END);
        assertEquals(FADING_IN, phase, "re-armed once out");
    }

    static int overlayColor() {
        // Returns the ARGB of the first fill after checking that it spans the whole 320 by 180
        // GUI, or 0 when nothing was drawn.
        GuiGraphics gui = NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics(320, 180))).getGuiGraphics();
        if (gui.fills.isEmpty()) return 0;
        assertArrayEquals(new int[]{0, 0, 320, 180}, Arrays.copyOf(gui.fills.get(0), 4));
        return gui.fills.get(0)[4];
    }

    @Test
    void overlayTintsScreenByTypeWithAlphaByPhase() {
        assertEquals(0, overlayColor());
        start(PortalType.NETHER);
        ticks(3);
        // Three of the six fade-in ticks have passed, so smooth(6) is 0.5 to about 0.67 with the
        // sub-tick part, which gives alpha 0x80 to 0xAA.
        int fadingIn = overlayColor() >>> 24;
        assertTrue(fadingIn > 0x70 && fadingIn < 0xB0, "half way in");
        ticks(3);
        int nether = overlayColor();
        assertEquals(0xFF, nether >>> 24);
        cancelUnconfirmed();
        // cancelUnconfirmed zeroes tickCounter, so alpha is 1 - partial / 14, at least 13/14 of
        // 255, about 0xED.
        assertTrue(overlayColor() >>> 24 > 0xE0, "fading out starts opaque");
        portalType = PortalType.END;
        assertNotEquals(nether & 0xFFFFFF, overlayColor() & 0xFFFFFF);
    }

    @Test
    void vanillaScreenEffectHiddenWhileRunning() {
        int drawn = ScreenEffectRenderer.drawn;
        // Only this first call, made with no effect running, draws; the call after start is
        // hidden, so drawn rises by one.
        ScreenEffectRenderer.renderScreenEffect();
        start(PortalType.END);
        ScreenEffectRenderer.renderScreenEffect();
        assertEquals(drawn + 1, ScreenEffectRenderer.drawn);
    }

    @Test
    void cameraShakesIntoNetherAndNarrowsIntoEnd() {
        start(PortalType.NETHER);
        // NETHER shakes the camera and keeps FOV at 70; END keeps yaw at 0 and narrows FOV to no
        // less than 0.82 times 70, which is 57.4.
        ticks(3);
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(0, 0, 0));
        assertNotEquals(0f, Math.abs(angles.getYaw()) + Math.abs(angles.getPitch()) + Math.abs(angles.getRoll()));
        assertEquals(70.0, NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(70)).getFOV());

        world();
        start(PortalType.END);
        ticks(5);
        assertEquals(0f, NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(0, 0, 0)).getYaw());
        double fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(70)).getFOV();
        assertTrue(fov < 70 && fov >= 57.4, "narrowed, at most to 0.82");
    }

    @Test
    void ambientGlowScansEveryNinthTickUpToFortyBlocks() {
        mc.player.setPos(1.5, 64, 3.5);
        int firstScan = 0;
        // Scans come every ninth tick, so one lands within nine ticks; its particles must fall
        // inside the portal blocks' bounds, x 0 to 2 and z 5 to 6.
        while (mc.level.particles.isEmpty()) {
            ticks(1);
            firstScan++;
        }
        assertTrue(firstScan <= 9);
        for (Level.Particle p : mc.level.particles) {
            assertTrue(p.x() > 0 && p.x() < 2 && p.y() > 64 && p.z() > 5 && p.z() < 6, "inside the portal");
        }
        mc.level.particles.clear();
        ticks(8);
        assertTrue(mc.level.particles.isEmpty());
        mc.player.setPos(1.5, 64, 4.5); // the portal now lies at an odd offset
        ticks(1);
        assertFalse(mc.level.particles.isEmpty());
        mc.level.particles.clear();
        // 41 by 41 is 1681 portal blocks, yet one scan gives 80 particles, two for each of at most
        // 40 blocks.
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) {
                mc.level.setBlock(new BlockPos(x, 64, z), Blocks.NETHER_PORTAL);
            }
        }
        ticks(9);
        assertEquals(80, mc.level.particles.size(), "two particles at each of 40 blocks");
    }

    @Test
    void endSwirlCirclesPlayerDuringEndEffect() {
        // Far from both portals, only the swirl can add particles, and during a NETHER effect it
        // adds none.
        mc.player.setPos(100.5, 64, 100.5);
        start(PortalType.NETHER);
        ticks(1);
        assertTrue(mc.level.particles.isEmpty());
        world();
        mc.player.setPos(100.5, 64, 100.5);
        start(PortalType.END);
        ticks(1);
        assertFalse(mc.level.particles.isEmpty());
        Level.Particle first = mc.level.particles.get(0);
        for (Level.Particle p : mc.level.particles) {
            // All 8 points sit at RADIUS 1.2 from the player; the next tick adds 0.25 rad to the
            // turn, so the first point moves.
            assertEquals(1.2, Math.hypot(p.x() - 100.5, p.z() - 100.5), 1e-9);
        }
        mc.level.particles.clear();
        ticks(1);
        assertNotEquals(first, mc.level.particles.get(0), "turned a step");
    }

    @Test
    void freezeHoldsPlayerAndRestoresGravityOnce() {
        mc.player.setDeltaMovement(new Vec3(0, -1, 0.3));
        mc.player.setSprinting(true);
        mc.player.fallDistance = 3;
        start(PortalType.END);
        ticks(1);
        assertTrue(mc.player.isNoGravity());
        assertEquals(Vec3.ZERO, mc.player.getDeltaMovement());
        assertFalse(mc.player.isSprinting());
        assertEquals(0.0, mc.player.fallDistance);
        // Leaving the effect turns gravity back on once; noGravity set again afterwards is kept,
        // so the restore does not repeat each tick.
        cancelUnconfirmed();
        ticks(1);
        assertFalse(mc.player.isNoGravity());
        mc.player.setNoGravity(true);
        ticks(1);
        assertTrue(mc.player.isNoGravity(), "restored only once");
    }

    @Test
    void soundsPlayAtBurstAndNetherArrival() {
        start(PortalType.NETHER);
        // The burst sound plays on tick 6, as ANIMATING begins; the arrival sound waits until
        // mc.level becomes a different ClientLevel, which ends the hold.
        ticks(6);
        assertEquals(List.of(SoundEvents.PORTAL_TRAVEL), mc.player.sounds);
        ticks(100);
        assertEquals(ANIMATING, phase, "held until the level changes");
        mc.level = new ClientLevel();
        ticks(1);
        assertEquals(FADING_OUT, phase);
        assertEquals(List.of(SoundEvents.PORTAL_TRAVEL, SoundEvents.PORTAL_TRIGGER), mc.player.sounds);
    }
}
