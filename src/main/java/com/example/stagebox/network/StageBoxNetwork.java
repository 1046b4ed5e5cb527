/*
 * Defines the mod's single SimpleChannel, stagebox:main, and registers both client-to-server
 * messages on it with ids 0 and 1. Each side accepts the other only when both report protocol "1",
 * so a peer with any other version is refused.
 */
package com.example.stagebox.network;

import com.example.stagebox.StageBox;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class StageBoxNetwork {
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(ResourceLocation.fromNamespaceAndPath(StageBox.MOD_ID, "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public static void register() {
        // The ids must match on both sides, and each message is limited to the client-to-server
        // direction.
        CHANNEL.registerMessage(0, SpeakerActionPacket.class, SpeakerActionPacket::encode, SpeakerActionPacket::decode,
                SpeakerActionPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(1, SpeakerPlaybackErrorPacket.class, SpeakerPlaybackErrorPacket::encode, SpeakerPlaybackErrorPacket::decode,
                SpeakerPlaybackErrorPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }
}
