/*
 * Checks how the client sound follows its speaker. It ends at the song's length without
 * restarting, and it stops when the block is replaced or no player is near, resuming when one
 * returns. A song the client cannot load is named in the action bar and stops the speaker. A
 * failed song is tried again only when an update carries a new revision.
 */
package com.example.stagebox.client.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.stagebox.StageBoxGameTest;

import java.nio.file.Files;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.junit.jupiter.api.Test;

class StageBoxSpeakerSoundManagerTest extends StageBoxGameTest {

    @Test
    void songEndsAtItsDurationAndIsNotRestarted() {
        play("Sunrise");
        tick(1);
        // The client reaches the song's end while the server lags behind.
        for (int i = 0; i < 25; i++) {
            this.host.tickClient();
        }
        // The server still counts the song as playing, while the client sound has already ended
        // and was not started again.
        assertTrue(speaker().isActive());
        assertTrue(sounds().isEmpty());
        tick(20);
        assertFalse(speaker().wantsPlayback());
        assertTrue(sounds().isEmpty());
    }

    @Test
    void brokenSpeakerGoesQuiet() {
        play("Midnight Drive");
        tick(2);
        // Replacing the speaker with a plain block ends the client sound.
        this.host.placeBlock(SPEAKER, new Block(BlockBehaviour.Properties.m_284310_()));
        tick(1);
        assertTrue(sounds().isEmpty());
    }

    @Test
    void speakerPausesWithNoPlayerNearAndResumesWhenOneComesBack() {
        play("Midnight Drive");
        tick(5);
        this.host.movePlayers(0.5, 64, 200);
        tick(2);
        assertTrue(speaker().isAutoPaused());
        int pausedAt = speaker().getPlaybackTicks();
        tick(5);
        // While autopaused, the elapsed ticks stop moving.
        assertEquals(pausedAt, speaker().getPlaybackTicks());
        assertTrue(sounds().isEmpty());

        this.host.movePlayers(0.5, 64, 3.5);
        tick(2);
        assertTrue(speaker().isActive());
        // Playback resumes from the paused tick: two ticks back near the speaker give pausedAt +
        // 2.
        assertEquals(pausedAt + 2, speaker().getPlaybackTicks());
        assertFalse(sounds().isEmpty());
    }

    @Test
    void songMissingOnTheClientShowsAMessageAndStopsTheSpeaker() throws Exception {
        // The file is deleted from the game folder before playing, so the client cannot load it.
        Files.delete(this.gameDir.resolve("stagebox_music/Chill/Sunrise.ogg"));
        play("Sunrise");
        tick(10);
        assertTrue(this.host.player.getLastActionBarMessage().m_6111_().contains("Sunrise"));
        assertFalse(speaker().wantsPlayback());
    }

    @Test
    void failedSongAndRevisionIsNotTriedAgainButANewRevisionIs() {
        // A late update that still says the speaker plays a song this client does not have.
        CompoundTag update = speaker().m_187482_();
        // Sets the song, the wants-playback flag and the revision on the server copy's update tag,
        // then hands the tag to the client copy.
        update.m_128359_("PlayingSong", "Chill/Gone.ogg");
        update.m_128379_("WantsPlayback", true);
        update.m_128405_("Revision", 7);
        clientSpeaker().handleUpdateTag(update);
        tick(10);
        assertTrue(this.host.player.getLastActionBarMessage().m_6111_().contains("Gone"));
        // The server plays nothing, so it ignores the report, and the client keeps the update.
        assertTrue(clientSpeaker().isActive());

        // Clears the action bar so that a second failure message would show.
        this.host.player.m_5661_(Component.m_237119_(), true);
        tick(10);
        // The same song and revision bring no new message, so the song is not tried again.
        assertEquals("", this.host.player.getLastActionBarMessage().m_6111_());

        // Revision 8 counts as a new attempt, and the message comes back.
        update.m_128405_("Revision", 8);
        clientSpeaker().handleUpdateTag(update);
        tick(10);
        assertTrue(this.host.player.getLastActionBarMessage().m_6111_().contains("Gone"));
    }
}
