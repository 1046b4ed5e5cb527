/*
 * Drives the speaker screen through button clicks, slider clicks and typed keys. It then checks
 * the server's speaker state, the labels the screen shows, and the client sound that streams the
 * song. Ticks give the client sound time to start, advance or stop.
 */
package com.example.stagebox.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.stagebox.StageBoxGameTest;

import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

import org.junit.jupiter.api.Test;

class StageBoxSpeakerScreenTest extends StageBoxGameTest {

    @Test
    void playStartsTheSongOnTheServerAndTheSoundStreamsItFromTheFront() {
        play("Midnight Drive");
        assertEquals("Chill/Midnight Drive.ogg", speaker().getPlayingSongPath());
        assertEquals(1, speaker().getPlaybackRevision());
        // Midnight Drive runs 30 ticks, which is 1.5 seconds.
        assertEquals(30, speaker().getPlayingDurationTicks());
        tick(5);
        assertTrue(bytesPulled() > 0);
        // The speaker faces the player south of it, so the sound comes from its south face.
        assertEquals(1.0, sounds().get(0).m_7778_(), 1e-6);
        // Both times drop the fraction: 5 ticks elapsed show 0:00 and 30 ticks show 0:01.
        assertTrue(visibleLabels().contains("0:00 / 0:01"));

        click("Stop");
        // One tick is enough for the client sound to go after Stop.
        tick(1);
        assertFalse(speaker().wantsPlayback());
        assertEquals("", speaker().getPlayingSongPath());
        assertTrue(sounds().isEmpty());
    }

    @Test
    void nextWrapsFromTheLastVisibleSongToTheFirst() {
        play("Sunrise");
        tick(1);
        // Sunrise sorts after Midnight Drive, so Next from it wraps round, and the new start
        // raises the revision from 1 to 2.
        click("Next");
        assertEquals("Chill/Midnight Drive.ogg", speaker().getPlayingSongPath());
        assertEquals(2, speaker().getPlaybackRevision());
    }

    @Test
    void searchNarrowsTheListAndRandomPlaysFromIt() {
        // E is the inventory key.
        "RISE".chars().forEach(character -> {
            this.screen.m_7933_(character, 0, 0);
            this.screen.m_5534_((char) character, 0);
        });
        // The screen is still open, so typing E did not close it.
        assertSame(this.screen, this.host.minecraft.f_91080_);
        assertTrue(visibleLabels().contains("Sunrise"));
        assertFalse(visibleLabels().contains("Midnight Drive"));
        // With Sunrise the only song left in view, Random has nothing else to pick.
        click("Random");
        assertEquals("Chill/Sunrise.ogg", speaker().getPlayingSongPath());
    }

    @Test
    void pickingAPlaylistListsItsSongs() {
        click("Rock");
        assertTrue(visibleLabels().contains("Thunder"));
        assertFalse(visibleLabels().contains("Sunrise"));
    }

    @Test
    void pickingASongSelectsItWhileStoppedAndPlaysItWhilePlaying() {
        click("Sunrise");
        // While stopped, a click only selects the song.
        assertEquals("Chill/Sunrise.ogg", speaker().getSelectedSongPath());
        assertFalse(speaker().wantsPlayback());

        play("Midnight Drive");
        tick(1);
        click("Sunrise");
        assertEquals("Chill/Sunrise.ogg", speaker().getPlayingSongPath());
    }

    @Test
    void volumeSliderSetsTheSpeakerAndTheSoundVolume() {
        play("Midnight Drive");
        tick(2);
        clickSlider(0, 0.25);
        tick(1);
        // A quarter of slider 0 gives 25 percent and a sound volume of 0.25.
        assertEquals(25, speaker().getVolumePercent());
        assertEquals(0.25f, sounds().get(0).m_7769_(), 1e-6f);
    }

    @Test
    void progressClickSeeksAndTheSoundRestartsThere() {
        play("Midnight Drive");
        tick(3);
        SoundInstance before = sounds().get(0);
        clickSlider(1, 0.5);
        // Half of slider 1 on the 30-tick song is tick 15, and the seek raises the revision to 2.
        assertEquals(15, speaker().getPlaybackTicks());
        assertEquals(2, speaker().getPlaybackRevision());
        tick(1);
        // After the seek a different sound instance plays.
        assertNotSame(before, sounds().get(0));
        long pulled = 0;
        // Keeps the last count taken while the sound was still there, then ticks until it ends.
        while (!sounds().isEmpty()) {
            pulled = bytesPulled();
            tick(1);
        }
        // The whole song is 24000 bytes; from the middle about half of it is left.
        assertTrue(pulled > 8000 && pulled < 16000, "pulled " + pulled);
    }
}
