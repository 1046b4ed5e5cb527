/*
 * Runs a scripted session in a GameHost started on the given game folder, or "run" when no
 * argument is given. It places a speaker at a fixed position, uses it to open its screen, clicks
 * the first library song and then the Play button by their labels, and ticks 60 times. Every 10
 * ticks it prints the speaker's state, and at tick 10 it saves a PNG of the screen. It then clicks
 * Stop and prints a final report. Every click goes to the screen object captured right after
 * useBlock.
 */
package com.example.stagebox.example;

import com.example.stagebox.StageBox;
import com.example.stagebox.block.entity.StageBoxSpeakerBlockEntity;
import com.example.stagebox.speaker.StageBoxMusicLibrary;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.GameHost;

/**
 * Plays the first song through a speaker in the stand-in game, as the README tells. Usage:
 * StageBoxExample <game folder>.
 */
public final class StageBoxExample {
    private static final BlockPos SPEAKER = new BlockPos(0, 64, 0);

    public static void main(String[] args) throws Exception {
        // The folder is made absolute, so the "Screen saved to" line prints a full path.
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath();
        GameHost host = GameHost.start(gameDir, StageBox.class);
        host.placeBlock(SPEAKER, StageBox.SPEAKER_BLOCK.get());
        host.useBlock(SPEAKER);
        Screen screen = host.minecraft.f_91080_;

        // allSongs lists playlists in case-insensitive name order, with each playlist's songs
        // sorted the same way, so this is the first song of the first playlist. An empty library
        // makes get(0) throw.
        click(screen, StageBoxMusicLibrary.scanLibrary().allSongs().get(0).displayName());
        // The song click and the Play click are one tick apart, the same order the test helper
        // play uses.
        host.tick();
        click(screen, Component.m_237115_("gui.stagebox.play").m_6111_());
        File png = gameDir.resolve("speaker-screen.png").toFile();
        for (int tick = 1; tick <= 60; tick++) {
            host.tick();
            // This matches ticks 10, 20, ..., 60, so the loop prints six reports.
            if (tick % 10 == 0) {
                report(host, screen);
            }
            // Only tick 10 writes the image, after that tick's report has printed.
            if (tick == 10) {
                ImageIO.write(host.renderScreen(), "png", png);
                System.out.println("Screen saved to " + png);
            }
        }
        // Stop is clicked after the loop, and one more tick passes before the final report.
        click(screen, Component.m_237115_("gui.stagebox.stop").m_6111_());
        host.tick();
        report(host, screen);
    }

    /**
     * Finds the first widget whose trimmed message equals label, so padded button text still
     * matches. When none matches, orElseThrow throws NoSuchElementException. The click lands at an
     * offset of 4 from the widget's two position values.
     */
    private static void click(Screen screen, String label) {
        AbstractWidget widget = screen.m_6702_().stream()
                .filter(candidate -> candidate.m_6035_().m_6111_().trim().equals(label)).findFirst().orElseThrow();
        screen.m_6375_(widget.m_252754_() + 4, widget.m_252907_() + 4, 0);
        System.out.println("Clicked " + label);
    }

    private static void report(GameHost host, Screen screen) {
        // Reads the block entity from the server level, so the numbers are the server's playback
        // state. The cast fails if the block entity at SPEAKER is not a speaker.
        StageBoxSpeakerBlockEntity speaker = (StageBoxSpeakerBlockEntity) host.serverLevel.m_7702_(SPEAKER);
        SoundManager soundManager = host.minecraft.m_91106_();
        List<AbstractWidget> widgets = screen.m_6702_();
        // The progress slider is the screen's last widget.
        System.out.printf("Speaker %s \"%s\" at %d of %d ticks, revision %d; progress %s; sound bytes pulled %s%n",
                speaker.isActive() ? "playing" : "stopped", speaker.getPlayingSongPath(), speaker.getPlaybackTicks(),
                speaker.getPlayingDurationTicks(), speaker.getPlaybackRevision(), widgets.get(widgets.size() - 1).m_6035_().m_6111_(),
                soundManager.getPlayingSounds().stream().map(soundManager::getBytesPulled).toList());
    }
}
