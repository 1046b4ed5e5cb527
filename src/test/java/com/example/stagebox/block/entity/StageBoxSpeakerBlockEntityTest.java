/*
 * Runs the speaker block entity through a game host. Playing song, revision, volume, elapsed ticks
 * and facing must come back from a save and load on both the server copy and the client copy. The
 * server must also bound or refuse the values sent in action packets and playback-error packets.
 */
package com.example.stagebox.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.stagebox.StageBoxGameTest;
import com.example.stagebox.block.StageBoxSpeakerBlock;
import com.example.stagebox.network.SpeakerActionPacket;
import com.example.stagebox.network.SpeakerActionPacket.Action;
import com.example.stagebox.network.SpeakerPlaybackErrorPacket;
import com.example.stagebox.network.StageBoxNetwork;

import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

class StageBoxSpeakerBlockEntityTest extends StageBoxGameTest {

    @Test
    void stateSurvivesASaveAndLoadAndReachesTheClient() {
        play("Midnight Drive");
        clickSlider(0, 0.5);
        tick(4);
        this.host.saveAndLoad();
        // Both the server copy and the client copy must match after the reload.
        for (StageBoxSpeakerBlockEntity loaded : new StageBoxSpeakerBlockEntity[] {speaker(), clientSpeaker()}) {
            assertEquals("Chill/Midnight Drive.ogg", loaded.getPlayingSongPath());
            assertEquals(1, loaded.getPlaybackRevision());
            // Half of the volume slider gives 50 percent.
            assertEquals(50, loaded.getVolumePercent());
            assertEquals(4, loaded.getPlaybackTicks());
            assertTrue(loaded.isActive());
        }
        assertEquals(Direction.SOUTH, this.host.serverLevel.m_8055_(SPEAKER).m_61143_(StageBoxSpeakerBlock.FACING));
    }

    @Test
    void serverActionRules() {
        play("Midnight Drive");
        // Seeking in a song that is not the one playing leaves the position at 0.
        send(Action.SEEK, "Chill/Sunrise.ogg", 100, 10);
        assertEquals(0, speaker().getPlaybackTicks());
        send(Action.SEEK, "Chill/Midnight Drive.ogg", 100, 99);
        // 99 is past the end of the 30-tick song, so it is held to 29, the last tick.
        assertEquals(29, speaker().getPlaybackTicks());
        send(Action.VOLUME, "", 150, 0);
        // 150 percent is capped at 100.
        assertEquals(100, speaker().getVolumePercent());

        StageBoxNetwork.CHANNEL.sendToServer(new SpeakerPlaybackErrorPacket(SPEAKER, "Chill/Midnight Drive.ogg", 1));
        // A report with revision 1 leaves playback on, while the report with revision 2 below
        // turns it off.
        assertTrue(speaker().wantsPlayback());
        StageBoxNetwork.CHANNEL.sendToServer(new SpeakerPlaybackErrorPacket(SPEAKER, "Chill/Midnight Drive.ogg", 2));
        assertFalse(speaker().wantsPlayback());

        // A player whose open menu is not this speaker's cannot change it.
        this.host.serverPlayer.f_36096_ = null;
        send(Action.VOLUME, "", 10, 0);
        assertEquals(100, speaker().getVolumePercent());
    }

    private void send(Action action, String songPath, int volumePercent, int playbackTicks) {
        // The trailing 30 matches the 30-tick length the tests expect of Midnight Drive.
        StageBoxNetwork.CHANNEL.sendToServer(new SpeakerActionPacket(SPEAKER, action, "Chill", songPath, volumePercent, playbackTicks, 30));
    }
}
