package com.example.stagebox.network;

import com.example.stagebox.block.entity.StageBoxSpeakerBlockEntity;
import com.example.stagebox.menu.StageBoxSpeakerMenu;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * A button or slider of the speaker screen, sent to the server. The client sends the duration
 * because only it has the song file.
 */
public record SpeakerActionPacket(BlockPos blockPos, Action action, String playlistName, String songPath,
                                  int volumePercent, int playbackTicks, int durationTicks) {

    public enum Action {
        SELECT,
        PLAY,
        STOP,
        VOLUME,
        SEEK
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130064_(this.blockPos);
        buffer.m_130068_(this.action);
        buffer.m_130070_(this.playlistName);
        buffer.m_130070_(this.songPath);
        buffer.m_130130_(this.volumePercent);
        buffer.m_130130_(this.playbackTicks);
        buffer.m_130130_(this.durationTicks);
    }

    public static SpeakerActionPacket decode(FriendlyByteBuf buffer) {
        return new SpeakerActionPacket(buffer.m_130135_(), buffer.m_130066_(Action.class), buffer.m_130277_(),
                buffer.m_130277_(), buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_());
    }

    // Acts only for a player whose open menu is this speaker's, so the game's reach check applies.
    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player.f_36096_ instanceof StageBoxSpeakerMenu menu
                    && menu.getBlockPos().equals(this.blockPos)
                    && player.m_284548_().m_7702_(this.blockPos) instanceof StageBoxSpeakerBlockEntity speaker) {
                speaker.applyAction(this.action, this.playlistName, this.songPath, this.volumePercent,
                        this.playbackTicks, this.durationTicks);
            }
        });
        context.setPacketHandled(true);
    }
}
