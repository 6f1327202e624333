// Stand-in for Minecraft's launcher: loads the mod as the loader does and plays one trip through a
// portal (args: nether|end [cancel]), printing each tick on which what the mod does changes.
package net.minecraft.client.main;

import java.util.Locale;

import com.example.portalfx.PortalFXMod;
import com.example.portalfx.client.PortalOverlayState;
import com.example.portalfx.network.PortalFXNetworking;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ScreenEffectRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class Main {
    public static void main(String[] args) {
        boolean end = args.length > 0 && args[0].equals("end");
        loadMod(Dist.CLIENT);
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel();
        Level serverLevel = new Level();
        buildPortals(mc.level);
        buildPortals(serverLevel);
        if (args.length > 1 && args[1].equals("cancel")) {
            NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, EntityTravelToDimensionEvent.class,
                    event -> event.setCanceled(true));
        }

        double x = end ? 8.5 : 1.0;
        mc.player = new LocalPlayer(mc.level);
        ServerPlayer serverPlayer = new ServerPlayer(serverLevel);
        String last = "";
        int portalTicks = 0, idleTicks = 0;
        boolean started = false;
        // Unlike the game's launcher, which starts the client and runs until it is closed, this
        // main plays at most 700 ticks and stops once the effect has been back at NONE for 20
        // ticks after it started.
        for (int tick = 1; tick <= 700 && idleTicks < 20; tick++) {
            // The player walks into the portal at z 5, moved by the client as in the game.
            if (mc.player.getZ() < 5.5) mc.player.setDeltaMovement(new Vec3(0, 0, 0.3));
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
            mc.player.setPos(x, 64, Math.min(5.5, mc.player.getZ() + mc.player.getDeltaMovement().z()));
            serverPlayer.setPos(x, 64, mc.player.getZ());

            serverPlayer.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(serverPlayer));
            portalTicks = serverPlayer.inside.contains(Blocks.NETHER_PORTAL) ? portalTicks + 1 : 0;
            String travel = "";
            // Travel is decided here, not by the game: on any tick inside the end portal or after
            // 80 straight ticks in the nether portal, and a completed trip only swaps in new empty
            // levels with loadedRadius 0 and a LevelLoadingScreen.
            if (serverPlayer.inside.contains(Blocks.END_PORTAL) || portalTicks >= 80) {
                boolean cancelled = NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(serverPlayer,
                        end ? Level.END : Level.NETHER)).isCanceled();
                travel = cancelled ? " | travel cancelled" : " | travel";
                if (!cancelled) {
                    serverPlayer.setLevel(new Level());
                    mc.level = new ClientLevel();
                    mc.level.loadedRadius = 0;
                    mc.player.setLevel(mc.level);
                    mc.setScreen(new LevelLoadingScreen());
                }
            } else if (mc.level.loadedRadius < 64) {
                mc.level.loadedRadius += 16;
            }
            mc.player.sounds.clear();
            mc.level.particles.clear();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());

            ViewportEvent.ComputeCameraAngles camera = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(0, 0, 0));
            ViewportEvent.ComputeFov fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(70));
            GuiGraphics gui = NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics(320, 180))).getGuiGraphics();
            int drawn = ScreenEffectRenderer.drawn;
            ScreenEffectRenderer.renderScreenEffect();

            String line = String.format(Locale.ROOT,
                    "%s %.2f | camera %+.2f %+.2f %+.2f fov %.1f | overlay %s | particles %d | sounds %s | %s | vanilla %s%s",
                    PortalOverlayState.phase, PortalOverlayState.phaseProgress,
                    camera.getYaw(), camera.getPitch(), camera.getRoll(), fov.getFOV(),
                    gui.fills.isEmpty() ? "none" : String.format("#%08X", gui.fills.get(0)[4]),
                    mc.level.particles.size(), mc.player.sounds,
                    mc.player.isNoGravity() && mc.player.getDeltaMovement().equals(Vec3.ZERO) ? "held" : "free",
                    ScreenEffectRenderer.drawn > drawn ? "drawn" : "hidden", travel);
            if (!line.equals(last)) System.out.println("tick " + tick + ": " + line);
            last = line;
            started |= PortalOverlayState.phase != PortalOverlayState.Phase.NONE;
            idleTicks = started && PortalOverlayState.phase == PortalOverlayState.Phase.NONE ? idleTicks + 1 : 0;
        }
    }

    // As the loader does: the mod built with its bus, its subscriber registered, payloads collected.
    public static void loadMod(Dist dist) {
        FMLEnvironment.dist = dist;
        IEventBus modBus = BusBuilder.builder().build();
        new PortalFXMod(modBus);
        modBus.register(PortalFXNetworking.class);
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    // A 2-wide, 3-high nether portal in x 0-1 at z 5, and an end portal block at (8, 64, 5).
    public static void buildPortals(Level level) {
        for (int y = 64; y < 67; y++) {
            level.setBlock(new BlockPos(0, y, 5), Blocks.NETHER_PORTAL);
            level.setBlock(new BlockPos(1, y, 5), Blocks.NETHER_PORTAL);
        }
        level.setBlock(new BlockPos(8, 64, 5), Blocks.END_PORTAL);
    }
}
