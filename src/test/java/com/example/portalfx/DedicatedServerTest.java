/*
 * On a dedicated server the mod registers its server listeners and none of the client ones.
 */
package com.example.portalfx;

import static com.example.portalfx.client.PortalOverlayState.*;
import static com.example.portalfx.client.PortalOverlayState.Phase.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.portalfx.server.PortalContactTracker;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.junit.jupiter.api.Test;

class DedicatedServerTest {
    @Test
    void loadsServerListenersOnly() {
        // Loading with Dist.DEDICATED_SERVER leaves out the client listeners, yet the contact
        // tracker must still record the end portal block that the player's box overlaps at (0, 64,
        // 0).
        Main.loadMod(Dist.DEDICATED_SERVER);
        Level level = new Level();
        level.setBlock(new BlockPos(0, 64, 0), Blocks.END_PORTAL);
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(0.5, 64, 0.5);
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        assertEquals(Blocks.END_PORTAL, PortalContactTracker.recentlyTouchedPortal(player));

        // The phase is set by hand before a client tick is posted; a registered client tick
        // listener would advance tickCounter, so its staying 0 shows that none was registered.
        phase = FADING_IN;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(0, tickCounter);
    }
}
