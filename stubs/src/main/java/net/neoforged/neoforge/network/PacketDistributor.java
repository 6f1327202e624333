// Stand-in for NeoForge's packet sender: delivers to the one client in this process through the
// codec and handler registered for the payload's type.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.CLIENTBOUND.get(payload.type()).accept(payload);
    }
}
