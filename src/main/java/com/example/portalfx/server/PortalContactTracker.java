/*
 * Server player tick listener that remembers, per player, the portal block its box last touched
 * and on which tick, so PortalDimensionListener still sees a contact that its live scan has lost
 * by the time the travel event fires. A contact is kept for 20 ticks.
 */
package com.example.portalfx.server;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class PortalContactTracker {

    private static final int MEMORY_TICKS = 20;

    private static final Map<ServerPlayer, Contact> CONTACTS = new WeakHashMap<>();

    private record Contact(Block portal, int tick) {}

    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Block touched = PortalDimensionListener.findTouchedPortalBlock(player);
        if (touched != null) {
            CONTACTS.put(player, new Contact(touched, player.tickCount));
        }
    }

    public static Block recentlyTouchedPortal(ServerPlayer player) {
        Contact contact = CONTACTS.get(player);
        return contact != null && player.tickCount - contact.tick() <= MEMORY_TICKS ? contact.portal() : null;
    }
}
