/*
 * Keeps at most one speaker sound per block position on the client and matches it to each loaded
 * speaker block entity once per tick call. tick syncs every loaded speaker, starting, keeping or
 * restarting its sound, then drops entries whose sound stopped for reasons other than a natural
 * end. If a song and revision fail at a position, that pair is remembered so the same playback is
 * not retried each tick. The failure is shown to the local player and sent to the server once.
 * Both static maps are plain HashMaps shared by every method here.
 */
package com.example.stagebox.client.sound;

import com.example.stagebox.block.entity.StageBoxSpeakerBlockEntity;
import com.example.stagebox.network.SpeakerPlaybackErrorPacket;
import com.example.stagebox.network.StageBoxNetwork;
import com.example.stagebox.speaker.StageBoxMusicLibrary;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public final class StageBoxSpeakerSoundManager {

    /**
     * Holds one sound per position. Besides stopSpeaker, only the prune loop in tick and clearAll
     * remove entries.
     */
    private static final Map<BlockPos, StageBoxSpeakerSoundInstance> ACTIVE_SOUNDS = new HashMap<>();
    /**
     * Failed song and revision per position. The record is dropped when the speaker turns
     * inactive, has no song, or moves to another song or revision.
     */
    private static final Map<BlockPos, FailedPlayback> FAILED_PLAYBACKS = new HashMap<>();

    private StageBoxSpeakerSoundManager() {
    }

    public static void tick() {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        // With no level or no sound manager, everything is dropped, including failure records, so
        // the next level starts with none.
        if (level == null || minecraft.m_91106_() == null) {
            clearAll();
            return;
        }

        // Collected so the prune loop below can find sounds whose speaker is no longer loaded.
        Set<BlockPos> loadedSpeakers = new HashSet<>();
        for (StageBoxSpeakerBlockEntity speakerBlockEntity : StageBoxSpeakerBlockEntity.getLoadedSpeakers(level)) {
            BlockPos blockPos = speakerBlockEntity.m_58899_();
            loadedSpeakers.add(blockPos);
            syncSpeaker(minecraft, speakerBlockEntity);
        }

        // Removes entries that the instance's own check reports, except a natural end, which stays so
        // that it is not restarted, and any whose speaker was not in this tick's loaded set.
        Iterator<Map.Entry<BlockPos, StageBoxSpeakerSoundInstance>> iterator = ACTIVE_SOUNDS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, StageBoxSpeakerSoundInstance> entry = iterator.next();
            StageBoxSpeakerSoundInstance soundInstance = entry.getValue();
            if ((soundInstance.m_7801_() && !soundInstance.hasEndedNaturally()) || !loadedSpeakers.contains(entry.getKey())) {
                minecraft.m_91106_().m_120399_(soundInstance);
                iterator.remove();
            }
        }
    }

    public static void stopSpeaker(BlockPos blockPos) {
        Minecraft minecraft = Minecraft.m_91087_();
        // The entry is removed even when there is no sound manager, in which case the sound is
        // forgotten without being stopped.
        StageBoxSpeakerSoundInstance existing = ACTIVE_SOUNDS.remove(blockPos);
        if (existing != null && minecraft.m_91106_() != null) {
            existing.stopPlayback();
            minecraft.m_91106_().m_120399_(existing);
        }
    }

    public static void clearAll() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.m_91106_() != null) {
            for (StageBoxSpeakerSoundInstance soundInstance : ACTIVE_SOUNDS.values()) {
                soundInstance.stopPlayback();
                minecraft.m_91106_().m_120399_(soundInstance);
            }
        }
        ACTIVE_SOUNDS.clear();
        FAILED_PLAYBACKS.clear();
    }

    private static void syncSpeaker(Minecraft minecraft, StageBoxSpeakerBlockEntity speakerBlockEntity) {
        BlockPos blockPos = speakerBlockEntity.m_58899_();
        if (!speakerBlockEntity.isActive()) {
            // An inactive speaker also loses its failure record, so turning it on again retries
            // the song.
            stopSpeaker(blockPos);
            FAILED_PLAYBACKS.remove(blockPos);
            return;
        }

        String songPath = speakerBlockEntity.getPlayingSongPath();
        if (songPath.isEmpty()) {
            stopSpeaker(blockPos);
            FAILED_PLAYBACKS.remove(blockPos);
            return;
        }

        int durationTicks = speakerBlockEntity.getPlayingDurationTicks();
        // Uses the block entity's own tick count. This also removes a naturally ended sound that
        // tick kept, while any failure record stays.
        if (durationTicks > 0 && speakerBlockEntity.getPlaybackTicks() >= durationTicks) {
            stopSpeaker(blockPos);
            return;
        }

        int playbackRevision = speakerBlockEntity.getPlaybackRevision();

        FailedPlayback failedPlayback = FAILED_PLAYBACKS.get(blockPos);
        if (failedPlayback != null) {
            // Same song and revision as the recorded failure, so the speaker stays silent instead
            // of retrying.
            if (failedPlayback.matches(songPath, playbackRevision)) {
                stopSpeaker(blockPos);
                return;
            }
            FAILED_PLAYBACKS.remove(blockPos);
        }

        StageBoxSpeakerSoundInstance existing = ACTIVE_SOUNDS.get(blockPos);
        // The failure may have been flagged off the tick thread, for example while the file was
        // streaming. It is handled here on the next sync.
        if (existing != null && existing.hasFailed()) {
            handlePlaybackFailure(minecraft, blockPos, existing);
            return;
        }

        // A finished song with an unchanged revision and path is not restarted; the entry stays
        // until the revision or song changes.
        if (existing != null
                && existing.hasEndedNaturally()
                && existing.getPlaybackRevision() == playbackRevision
                && existing.getSongPath().equals(songPath)) {
            return;
        }

        // Still playing the same song and revision, so nothing changes.
        if (existing != null
                && !existing.m_7801_()
                && existing.getPlaybackRevision() == playbackRevision
                && existing.getSongPath().equals(songPath)) {
            return;
        }

        // In every other case the old sound is stopped first, so a position never has two sounds.
        stopSpeaker(blockPos);

        StageBoxSpeakerSoundInstance soundInstance = new StageBoxSpeakerSoundInstance(
                blockPos,
                songPath,
                speakerBlockEntity.getPlaybackTicks(),
                durationTicks,
                playbackRevision);
        try {
            // If starting throws, the instance never enters ACTIVE_SOUNDS. The failure record then
            // stops the next tick from retrying.
            minecraft.m_91106_().m_120367_(soundInstance);
            ACTIVE_SOUNDS.put(blockPos, soundInstance);
        } catch (RuntimeException exception) {
            soundInstance.failPlayback("Could not start StageBox speaker sound", exception);
            handlePlaybackFailure(minecraft, blockPos, soundInstance);
        }
    }

    private static void handlePlaybackFailure(Minecraft minecraft, BlockPos blockPos,
                                              StageBoxSpeakerSoundInstance soundInstance) {
        FAILED_PLAYBACKS.put(
                blockPos.m_7949_(),
                new FailedPlayback(soundInstance.getSongPath(), soundInstance.getPlaybackRevision()));
        // At the catch path in syncSpeaker this finds nothing to remove, because the old sound was
        // already stopped and the new one never stored.
        stopSpeaker(blockPos);
        notifyPlaybackFailure(minecraft, soundInstance);
        // The server report is sent only when m_91403_ returns non-null. The record and the local
        // message do not depend on it.
        if (minecraft.m_91403_() != null) {
            StageBoxNetwork.CHANNEL.sendToServer(
                    new SpeakerPlaybackErrorPacket(
                            blockPos,
                            soundInstance.getSongPath(),
                            soundInstance.getPlaybackRevision()));
        }
    }

    private static void notifyPlaybackFailure(Minecraft minecraft, StageBoxSpeakerSoundInstance soundInstance) {
        // With no local player, the failure is still recorded and reported, just not shown.
        if (minecraft.f_91074_ == null) {
            return;
        }

        String songName = StageBoxMusicLibrary.getSongDisplayName(soundInstance.getSongPath());
        minecraft.f_91074_.m_5661_(
                Component.m_237113_("StageBox: Khong phat duoc \"" + songName + "\". Da dung loa."),
                true);
    }

    private record FailedPlayback(String songPath, int playbackRevision) {

        /**
         * Both the revision and the path must match, so a new revision of the same song gets
         * another try.
         */
        private boolean matches(String songPath, int playbackRevision) {
            return this.playbackRevision == playbackRevision && this.songPath.equals(songPath);
        }
    }
}
