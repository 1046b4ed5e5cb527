/*
 * Plays one song, found from its path through StageBoxMusicLibrary, at a speaker block, and keeps
 * the sound in step with that block each tick. getStream ignores the Sound it is given, opens the
 * song file off the tick thread and seeks it to the start tick. Each m_7788_ call checks that the
 * block entity still plays the same song and revision, sets volume from the block's volume scale
 * and the listener's distance, and counts ticks toward the duration. Every failure goes through
 * markFailed, which keeps the first reason, logs it and stops the sound.
 */
package com.example.stagebox.client.sound;

import com.example.stagebox.block.StageBoxSpeakerBlock;
import com.example.stagebox.block.entity.StageBoxSpeakerBlockEntity;
import com.example.stagebox.speaker.StageBoxMusicLibrary;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.ConstantFloat;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

public class StageBoxSpeakerSoundInstance extends AbstractTickableSoundInstance {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Volume stays at 1 within this many blocks of the speaker and then fades linearly to 0 at
     * MAX_HEARING_RANGE_BLOCKS.
     */
    private static final float FULL_VOLUME_RANGE_BLOCKS = 6.0f;
    private static final float MAX_HEARING_RANGE_BLOCKS = 128.0f;

    private static final ResourceLocation EXTERNAL_SOUND_ID = ResourceLocation.fromNamespaceAndPath(
            "stagebox",
            "external_stream");
    private static final SoundEvent EXTERNAL_SOUND_EVENT = SoundEvent.m_262824_(EXTERNAL_SOUND_ID);
    /**
     * Every instance shares this single Sound. getStream never reads its data and opens songPath
     * instead, so this entry holds no song of its own.
     */
    private static final Sound EXTERNAL_STREAM_SOUND = new Sound(
            EXTERNAL_SOUND_ID.toString(),
            ConstantFloat.m_146458_(1.0f),
            ConstantFloat.m_146458_(1.0f),
            1,
            Sound.Type.FILE,
            true,
            false,
            128);
    /**
     * Built once, holding only EXTERNAL_STREAM_SOUND, and returned by m_6775_ for every instance.
     */
    private static final WeighedSoundEvents EXTERNAL_SOUND_SET = createExternalSoundSet();

    private final BlockPos blockPos;
    private final String songPath;
    private final int startTicks;
    private final int durationTicks;
    private final int playbackRevision;
    /**
     * Starts at startTicks, so it holds the position in the song rather than the ticks since this
     * instance began.
     */
    private int localPlaybackTicks;
    /**
     * Set only when the duration is reached. The manager reads it so that a finished song is kept
     * and not restarted.
     */
    private boolean endedNaturally;
    /**
     * Volatile because it can be written from the stream executor or a reading thread and is read
     * by the manager on the tick path.
     */
    private volatile boolean failed;
    private volatile String failureReason = "";

    public StageBoxSpeakerSoundInstance(BlockPos blockPos, String songPath, int startTicks, int durationTicks,
                                        int playbackRevision) {
        super(EXTERNAL_SOUND_EVENT, SoundSource.RECORDS, RandomSource.m_216327_());
        this.blockPos = blockPos.m_7949_();
        this.songPath = songPath;
        this.startTicks = Math.max(0, startTicks);
        this.durationTicks = Math.max(0, durationTicks);
        this.playbackRevision = playbackRevision;
        // Example: with a start of 100 and a duration of 300, the sound stops after 200 of its own
        // ticks.
        this.localPlaybackTicks = this.startTicks;
        this.f_119578_ = false;
        this.f_119579_ = 0;
        this.f_119573_ = 0.0f;
        this.f_119574_ = 1.0f;
        // Attenuation NONE leaves all distance fading to calculateDistanceVolume in m_7788_.
        this.f_119580_ = SoundInstance.Attenuation.NONE;
        // Done here so the position is already set before the first tick.
        this.updatePosition();
    }

    private static WeighedSoundEvents createExternalSoundSet() {
        WeighedSoundEvents soundSet = new WeighedSoundEvents(EXTERNAL_SOUND_ID, null);
        soundSet.m_120451_(EXTERNAL_STREAM_SOUND);
        return soundSet;
    }

    public void stopPlayback() {
        this.m_119609_();
    }

    public String getSongPath() {
        return this.songPath;
    }

    public int getPlaybackRevision() {
        return this.playbackRevision;
    }

    public boolean hasEndedNaturally() {
        return this.endedNaturally;
    }

    public boolean hasFailed() {
        return this.failed;
    }

    public String getFailureReason() {
        return this.failureReason;
    }

    public void failPlayback(String reason, Throwable exception) {
        this.markFailed(reason, exception);
    }

    @Override
    public WeighedSoundEvents m_6775_(SoundManager soundManager) {
        // Assigns the Sound field directly instead of having it picked from the set.
        this.f_119570_ = EXTERNAL_STREAM_SOUND;
        return EXTERNAL_SOUND_SET;
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    @Override
    public CompletableFuture<AudioStream> getStream(SoundBufferLibrary soundBuffers, Sound sound, boolean looping) {
        // Runs on the executor from Util.m_183991_(). Any failure recorded here is picked up later
        // by the manager through hasFailed.
        return CompletableFuture.supplyAsync(() -> {
            Path songFile = StageBoxMusicLibrary.resolveSongFile(this.songPath);
            if (songFile == null || !Files.isRegularFile(songFile)) {
                // Returns an empty stream instead of failing the future. The failed flag set by
                // failStream is what reports the error.
                return failStream("Missing .ogg file for " + this.songPath, null);
            }

            InputStream inputStream = null;
            try {
                inputStream = Files.newInputStream(songFile);
                // Read errors after construction reach markFailed through this handler. Seek
                // errors thrown by the constructor fall into the catch below.
                return new StageBoxOggAudioStream(
                        inputStream,
                        this.startTicks,
                        exception -> this.markFailed("Could not stream .ogg file " + songFile, exception));
            } catch (IOException | RuntimeException exception) {
                // If the Ogg wrapper was never built, nothing else holds this stream, so it is
                // closed here.
                closeQuietly(inputStream);
                return failStream("Could not open .ogg file " + songFile, exception);
            }
        }, Util.m_183991_());
    }

    @Override
    public void m_7788_() {
        Level level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            this.m_119609_();
            return;
        }

        // The sound stops if the block is gone or is no longer a speaker.
        if (!(level.m_7702_(this.blockPos) instanceof StageBoxSpeakerBlockEntity speakerBlockEntity)) {
            this.m_119609_();
            return;
        }

        // A change of song or revision stops this instance. The manager then starts a new one at
        // the block's current position.
        if (!speakerBlockEntity.isActive()
                || !speakerBlockEntity.getPlayingSongPath().equals(this.songPath)
                || speakerBlockEntity.getPlaybackRevision() != this.playbackRevision) {
            this.m_119609_();
            return;
        }

        // Volume is the block's volume scale times the distance fade. A missing player gives 0.
        this.f_119573_ = speakerBlockEntity.getVolumeScale() * this.calculateDistanceVolume(Minecraft.m_91087_().f_91074_);
        // The tick is counted before the duration check, so a start of durationTicks - 1 ends on
        // the first tick.
        this.localPlaybackTicks++;

        // When durationTicks is 0, this end check is off and only the other stop conditions apply.
        if (this.durationTicks > 0 && this.localPlaybackTicks >= this.durationTicks) {
            // Set before stopping, so the manager sees a natural end rather than a failure.
            this.endedNaturally = true;
            this.m_119609_();
            return;
        }

        this.updatePosition();
    }

    private void updatePosition() {
        // Falls back to NORTH when there is no level or the block state has no FACING property.
        Direction facing = Direction.NORTH;
        Level level = Minecraft.m_91087_().f_91073_;
        if (level != null) {
            BlockState state = level.m_8055_(this.blockPos);
            if (state.m_61138_(StageBoxSpeakerBlock.FACING)) {
                facing = state.m_61143_(StageBoxSpeakerBlock.FACING);
            }
        }

        Vec3 center = StageBoxSpeakerBlock.getSpeakerCenter(this.blockPos, facing);
        this.f_119575_ = center.f_82479_;
        // The middle coordinate is raised 0.2 above the speaker centre. These three fields are
        // what calculateDistanceVolume measures from.
        this.f_119576_ = center.f_82480_ + 0.2;
        this.f_119577_ = center.f_82481_;
    }

    private float calculateDistanceVolume(LocalPlayer player) {
        if (player == null) {
            return 0.0f;
        }

        double distanceSquared = player.m_20275_(this.f_119575_, this.f_119576_, this.f_119577_);
        float distanceBlocks = (float) Math.sqrt(distanceSquared);

        if (distanceBlocks <= FULL_VOLUME_RANGE_BLOCKS) {
            return 1.0f;
        }
        if (distanceBlocks >= MAX_HEARING_RANGE_BLOCKS) {
            return 0.0f;
        }

        // Example: at 67 blocks, fade is (67 - 6) / (128 - 6) = 0.5, so the method returns 0.5.
        float fade = (distanceBlocks - FULL_VOLUME_RANGE_BLOCKS)
                / (MAX_HEARING_RANGE_BLOCKS - FULL_VOLUME_RANGE_BLOCKS);
        return 1.0f - fade;
    }

    private AudioStream failStream(String reason, Throwable exception) {
        this.markFailed(reason, exception);
        return StageBoxOggAudioStream.empty();
    }

    private void markFailed(String reason, Throwable exception) {
        // The first reason and its log line win. Later calls only repeat the stop call below.
        if (!this.failed) {
            this.failed = true;
            this.failureReason = reason;
            if (exception == null) {
                LOGGER.warn("StageBox speaker playback failed: {}", reason);
            } else {
                LOGGER.warn("StageBox speaker playback failed: {}", reason, exception);
            }
        }
        // Called even when the instance has already failed, so every caller is sure the sound is
        // stopped.
        this.m_119609_();
    }

    private static void closeQuietly(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }
    }
}
