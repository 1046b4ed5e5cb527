/*
 * Holds one speaker's shared playback state: the selected and playing playlist and song, volume,
 * position and length in ticks, and a revision counter. Clients change it only through applyAction
 * and handlePlaybackError. Most changes call sync, which sends a block update at this position.
 * serverTick advances the position once per tick while active, auto-pauses when the level check
 * around the speaker centre fails for HEARING_RANGE_BLOCKS, and stops at the song's end. While
 * active, it also resyncs every 20 game ticks. A static set records loaded speakers for
 * getLoadedSpeakers.
 */
package com.example.stagebox.block.entity;

import com.example.stagebox.StageBox;
import com.example.stagebox.block.StageBoxSpeakerBlock;
import com.example.stagebox.menu.StageBoxSpeakerMenu;
import com.example.stagebox.network.SpeakerActionPacket;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class StageBoxSpeakerBlockEntity extends BlockEntity implements MenuProvider {
    // The hearing range of StageBoxSpeakerSoundInstance.
    private static final double HEARING_RANGE_BLOCKS = 128.0;
    /**
     * While active, a resync is sent whenever the level's game time is a multiple of this value.
     * At 20 ticks per second, that is once a second.
     */
    private static final int SYNC_INTERVAL_TICKS = 20;
    /**
     * One set is shared by every level and both sides. Entries are added in onLoad and removed on
     * removal or chunk unload, so lookups must filter by level.
     */
    private static final Set<StageBoxSpeakerBlockEntity> LOADED_SPEAKERS = ConcurrentHashMap.newKeySet();

    /**
     * An empty string means no selection or nothing playing, and isActive treats an empty
     * playingSongPath as inactive.
     */
    private String selectedPlaylistName = "";
    private String selectedSongPath = "";
    private String playingPlaylistName = "";
    private String playingSongPath = "";
    private int volumePercent = 100;
    /**
     * The position in the playing song, in ticks. It advances only while isActive is true and is
     * reset to 0 by stop.
     */
    private int playbackTicks;
    /**
     * The song length the client reported with PLAY. A value of 0 means unknown.
     */
    private int playingDurationTicks;
    /**
     * Incremented by each PLAY and each accepted SEEK and never reset by stop. An error report
     * carrying an older number therefore no longer matches.
     */
    private int playbackRevision;
    /**
     * Set by PLAY and cleared by stop. autoPaused only matters while this is set.
     */
    private boolean wantsPlayback;
    private boolean autoPaused;

    public StageBoxSpeakerBlockEntity(BlockPos blockPos, BlockState state) {
        super(StageBox.SPEAKER_BLOCK_ENTITY.get(), blockPos, state);
    }

    /**
     * Keeps only speakers whose level is the same object as level. toList returns a new list, so
     * callers do not iterate the live set.
     */
    public static List<StageBoxSpeakerBlockEntity> getLoadedSpeakers(Level level) {
        return LOADED_SPEAKERS.stream().filter(speaker -> speaker.f_58857_ == level).toList();
    }

    public static void serverTick(Level level, BlockPos blockPos, BlockState state, StageBoxSpeakerBlockEntity speaker) {
        // While stopped nothing runs, so autoPaused keeps its last value; stop has already reset
        // it to false.
        if (!speaker.wantsPlayback) {
            return;
        }
        Vec3 center = StageBoxSpeakerBlock.getSpeakerCenter(blockPos, state.m_61143_(StageBoxSpeakerBlock.FACING));
        // Recomputed every tick. A change on its own is enough to sync, so clients pause or resume
        // at once.
        boolean autoPaused = !level.m_45914_(center.f_82479_, center.f_82480_, center.f_82481_, HEARING_RANGE_BLOCKS);
        boolean changed = autoPaused != speaker.autoPaused;
        speaker.autoPaused = autoPaused;
        // Ticks count only while active, so an auto-paused song resumes at the tick where it
        // paused.
        if (speaker.isActive()) {
            speaker.playbackTicks++;
            // An unknown duration (0) never ends the song.
            if (speaker.playingDurationTicks > 0 && speaker.playbackTicks >= speaker.playingDurationTicks) {
                speaker.stop();
                changed = true;
            }
        }
        // Example: while active, game times 20, 40 and 60 each sync. A stop at the song's end
        // syncs at once through changed.
        if (changed || (speaker.isActive() && level.m_46467_() % SYNC_INTERVAL_TICKS == 0)) {
            speaker.sync();
        }
    }

    /**
     * Applies one client request and then syncs. The one exception is a SEEK naming a song that is
     * not playing, which returns before the sync.
     */
    public void applyAction(SpeakerActionPacket packet) {
        switch (packet.action()) {
            case SELECT -> {
                this.selectedPlaylistName = packet.playlistName();
                this.selectedSongPath = packet.songPath();
            }
            case PLAY -> {
                // PLAY writes the request into both the selected and playing fields and takes the
                // client's position and duration as given. It bumps the revision so errors
                // reported for an earlier start no longer match.
                this.selectedPlaylistName = this.playingPlaylistName = packet.playlistName();
                this.selectedSongPath = this.playingSongPath = packet.songPath();
                this.playbackTicks = packet.playbackTicks();
                this.playingDurationTicks = packet.durationTicks();
                this.wantsPlayback = true;
                this.playbackRevision++;
            }
            case STOP -> this.stop();
            case VOLUME -> this.volumePercent = Mth.m_14045_(packet.volumePercent(), 0, 100);
            case SEEK -> {
                if (!packet.songPath().equals(this.playingSongPath)) {
                    return;
                }
                // The upper bound is one tick before the end, for example 1199 for a 1200-tick
                // song. It is 0 when the duration is 0 or 1.
                this.playbackTicks = Mth.m_14045_(packet.playbackTicks(), 0, Math.max(0, this.playingDurationTicks - 1));
                this.playbackRevision++;
            }
        }
        this.sync();
    }

    /**
     * Stops only when the report names both the playing song and the current revision. A late
     * error for a song that has since been replaced, restarted or seeked changes nothing.
     */
    public void handlePlaybackError(String songPath, int playbackRevision) {
        if (songPath.equals(this.playingSongPath) && playbackRevision == this.playbackRevision) {
            this.stop();
            this.sync();
        }
    }

    /**
     * Clears the playing fields and the position but keeps the selection, volume and revision.
     * Every caller syncs afterwards.
     */
    private void stop() {
        this.wantsPlayback = false;
        this.autoPaused = false;
        this.playingPlaylistName = "";
        this.playingSongPath = "";
        this.playbackTicks = 0;
        this.playingDurationTicks = 0;
    }

    private void sync() {
        this.m_6596_();
        // Passes the current state as both the old and the new state, so only the block entity
        // data changes.
        this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
    }

    public boolean isActive() {
        // Active needs all three conditions. For example, a tag with WantsPlayback true but an
        // empty PlayingSong loads as inactive.
        return this.wantsPlayback && !this.autoPaused && !this.playingSongPath.isEmpty();
    }

    public boolean wantsPlayback() {
        return this.wantsPlayback;
    }

    public boolean isAutoPaused() {
        return this.autoPaused;
    }

    public String getSelectedPlaylistName() {
        return this.selectedPlaylistName;
    }

    public String getSelectedSongPath() {
        return this.selectedSongPath;
    }

    public String getPlayingPlaylistName() {
        return this.playingPlaylistName;
    }

    public String getPlayingSongPath() {
        return this.playingSongPath;
    }

    public int getVolumePercent() {
        return this.volumePercent;
    }

    /**
     * Turns the percentage into a scale, for example 75 gives 0.75.
     */
    public float getVolumeScale() {
        return this.volumePercent / 100f;
    }

    public int getPlaybackTicks() {
        return this.playbackTicks;
    }

    public int getPlayingDurationTicks() {
        return this.playingDurationTicks;
    }

    public int getPlaybackRevision() {
        return this.playbackRevision;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // The entity joins the shared set here and leaves it on removal or chunk unload.
        LOADED_SPEAKERS.add(this);
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        LOADED_SPEAKERS.remove(this);
    }

    @Override
    public void onChunkUnloaded() {
        LOADED_SPEAKERS.remove(this);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_("SelectedPlaylist", this.selectedPlaylistName);
        tag.m_128359_("SelectedSong", this.selectedSongPath);
        tag.m_128359_("PlayingPlaylist", this.playingPlaylistName);
        tag.m_128359_("PlayingSong", this.playingSongPath);
        tag.m_128405_("Volume", this.volumePercent);
        tag.m_128405_("PlaybackTicks", this.playbackTicks);
        tag.m_128405_("DurationTicks", this.playingDurationTicks);
        tag.m_128405_("Revision", this.playbackRevision);
        tag.m_128379_("WantsPlayback", this.wantsPlayback);
        tag.m_128379_("AutoPaused", this.autoPaused);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.selectedPlaylistName = tag.m_128461_("SelectedPlaylist");
        this.selectedSongPath = tag.m_128461_("SelectedSong");
        this.playingPlaylistName = tag.m_128461_("PlayingPlaylist");
        this.playingSongPath = tag.m_128461_("PlayingSong");
        this.volumePercent = tag.m_128451_("Volume");
        this.playbackTicks = tag.m_128451_("PlaybackTicks");
        this.playingDurationTicks = tag.m_128451_("DurationTicks");
        this.playbackRevision = tag.m_128451_("Revision");
        this.wantsPlayback = tag.m_128471_("WantsPlayback");
        this.autoPaused = tag.m_128471_("AutoPaused");
    }

    @Override
    public CompoundTag m_5995_() {
        // The update data is the same full tag the save method writes, including AutoPaused and
        // Revision.
        return this.m_187482_();
    }

    @Override
    public ClientboundBlockEntityDataPacket m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.stagebox.speaker");
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        // The menu gets a live view of this entity. Index 0 reads 1 while isActive and 0
        // otherwise, and any other index reads the volume. The two-argument method ignores its
        // input, and the count is 2.
        return new StageBoxSpeakerMenu(containerId, inventory, this.f_58858_, new ContainerData() {
            @Override
            public int m_6413_(int index) {
                return index == 0 ? (StageBoxSpeakerBlockEntity.this.isActive() ? 1 : 0) : StageBoxSpeakerBlockEntity.this.volumePercent;
            }

            @Override
            public void m_8050_(int index, int value) {
            }

            @Override
            public int m_6499_() {
                return 2;
            }
        });
    }
}
