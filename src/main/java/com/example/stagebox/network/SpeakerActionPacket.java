/*
 * One client request to a speaker. It carries the action plus every field any action might use,
 * and applyAction ignores the fields its action does not need. encode and decode must keep the
 * same field order. The handler runs through enqueueWork and applies the action only when the
 * sender's menu is a speaker menu for this position and a speaker block entity is there.
 */
package com.example.stagebox.network;

import com.example.stagebox.block.entity.StageBoxSpeakerBlockEntity;
import com.example.stagebox.menu.StageBoxSpeakerMenu;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

// The client sends the duration because only it has the song file.
public record SpeakerActionPacket(BlockPos blockPos, Action action, String playlistName, String songPath,
        int volumePercent, int playbackTicks, int durationTicks) {

    public enum Action {
        SELECT, PLAY, STOP, VOLUME, SEEK
    }

    public void encode(FriendlyByteBuf buffer) {
        // The order is position, action, two strings, then three ints, and decode reads them back
        // in that order.
        buffer.m_130064_(this.blockPos).m_130068_(this.action).m_130070_(this.playlistName).m_130070_(this.songPath);
        buffer.m_130130_(this.volumePercent).m_130130_(this.playbackTicks).m_130130_(this.durationTicks);
    }

    public static SpeakerActionPacket decode(FriendlyByteBuf buffer) {
        return new SpeakerActionPacket(buffer.m_130135_(), buffer.m_130066_(Action.class), buffer.m_130277_(), buffer.m_130277_(),
                buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_());
    }

    // Needs this speaker's menu open, so the game's reach check applies.
    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            if (context.getSender().f_36096_ instanceof StageBoxSpeakerMenu menu && menu.getBlockPos().equals(this.blockPos)
                    && context.getSender().m_284548_().m_7702_(this.blockPos) instanceof StageBoxSpeakerBlockEntity speaker) {
                speaker.applyAction(this);
            }
        });
        // The packet is marked handled at once, while the queued work runs later.
        context.setPacketHandled(true);
    }
}
