/*
 * Client report that a speaker's song failed to play, tagged with the song path and the revision
 * it was for. The server handler finds the speaker block entity at the position in the sender's
 * level and leaves the decision to handlePlaybackError. A report for another song or an older
 * revision has no effect. Unlike SpeakerActionPacket, no open menu is required.
 */
package com.example.stagebox.network;

import com.example.stagebox.block.entity.StageBoxSpeakerBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SpeakerPlaybackErrorPacket(BlockPos blockPos, String songPath, int playbackRevision) {

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130064_(this.blockPos).m_130070_(this.songPath).m_130130_(this.playbackRevision);
    }

    public static SpeakerPlaybackErrorPacket decode(FriendlyByteBuf buffer) {
        return new SpeakerPlaybackErrorPacket(buffer.m_130135_(), buffer.m_130277_(), buffer.m_130242_());
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            if (context.getSender().m_284548_().m_7702_(this.blockPos) instanceof StageBoxSpeakerBlockEntity speaker) {
                speaker.handlePlaybackError(this.songPath, this.playbackRevision);
            }
        });
        context.setPacketHandled(true);
    }
}
