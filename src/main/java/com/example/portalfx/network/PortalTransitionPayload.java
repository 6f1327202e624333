/*
 * Server-to-client signal that a portal transition starts. The ordinal is the client's PortalType
 * (0 nether, 1 end), written as a VarInt.
 */
package com.example.portalfx.network;

import com.example.portalfx.PortalFXMod;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record PortalTransitionPayload(int ordinal) implements CustomPacketPayload {

    public static final Type<PortalTransitionPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath(PortalFXMod.MOD_ID, "transition"));

    public static final StreamCodec<ByteBuf, PortalTransitionPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, PortalTransitionPayload::ordinal, PortalTransitionPayload::new);

    @Override
    public Type<PortalTransitionPayload> type() {
        return TYPE;
    }
}
