/*
 * Shared JUnit setup for game tests. Before each test it copies bundled .ogg resources into a
 * fresh temporary game folder, starts the host there, places a speaker, uses it and keeps the
 * screen that opens. Subclasses act like a player: they click widgets by label or sliders by
 * index, tick the host, and inspect the speaker on the server and client levels along with the
 * client's playing sounds.
 */
package com.example.stagebox;

import com.example.stagebox.block.entity.StageBoxSpeakerBlockEntity;
import com.example.stagebox.client.screen.StageBoxSpeakerScreen;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.server.GameHost;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * The mod started in the stand-in game with the songs Chill/Midnight Drive (1.5 s), Chill/Sunrise
 * and Rock/Thunder (1 s), and a speaker beside the player, its screen opened by using it.
 */
public abstract class StageBoxGameTest {
    protected static final BlockPos SPEAKER = new BlockPos(0, 64, 0);

    @TempDir
    protected Path gameDir;
    protected GameHost host;
    protected StageBoxSpeakerScreen screen;

    @BeforeEach
    void startGame() throws IOException {
        copySong("Chill/Midnight Drive.ogg", "Chill/Midnight Drive.ogg");
        // Sunrise reuses the Thunder resource, so two songs in different playlists have the same
        // content.
        copySong("Rock/Thunder.ogg", "Chill/Sunrise.ogg");
        copySong("Rock/Thunder.ogg", "Rock/Thunder.ogg");
        this.host = GameHost.start(this.gameDir, StageBox.class);
        this.host.placeBlock(SPEAKER, StageBox.SPEAKER_BLOCK.get());
        this.host.useBlock(SPEAKER);
        this.screen = (StageBoxSpeakerScreen) this.host.minecraft.f_91080_;
    }

    protected void copySong(String resource, String target) throws IOException {
        Path file = this.gameDir.resolve("stagebox_music").resolve(target);
        Files.createDirectories(file.getParent());
        // A missing resource gives a null stream, and Files.copy then throws, which fails the
        // setup.
        try (InputStream inputStream = StageBoxGameTest.class.getResourceAsStream("/stagebox_music/" + resource)) {
            Files.copy(inputStream, file);
        }
    }

    protected StageBoxSpeakerBlockEntity speaker() {
        // This is the server copy of the speaker. clientSpeaker reads the client level's copy,
        // which changes only when a sync reaches it.
        return (StageBoxSpeakerBlockEntity) this.host.serverLevel.m_7702_(SPEAKER);
    }

    protected StageBoxSpeakerBlockEntity clientSpeaker() {
        return (StageBoxSpeakerBlockEntity) this.host.clientLevel.m_7702_(SPEAKER);
    }

    protected List<String> visibleLabels() {
        // Labels are trimmed, the same way click compares them.
        return this.screen.m_6702_().stream().filter(widget -> widget.f_93624_).map(widget -> widget.m_6035_().m_6111_().trim()).toList();
    }

    protected void click(String label) {
        AbstractWidget widget = this.screen.m_6702_().stream()
                .filter(candidate -> candidate.f_93624_ && candidate.m_6035_().m_6111_().trim().equals(label)).findFirst().orElseThrow();
        this.screen.m_6375_(widget.m_252754_() + 4, widget.m_252907_() + 4, 0);
    }

    // The volume slider is 0, the progress slider 1.
    protected void clickSlider(int index, double value) {
        AbstractWidget slider = this.screen.m_6702_().stream().filter(AbstractSliderButton.class::isInstance).toList().get(index);
        // Maps value across the slider, 4 in from each end. For example, if m_5711_ gives 108, a
        // value of 0.5 clicks at 4 + 0.5 * 100 = 54 from its start.
        this.screen.m_6375_(slider.m_252754_() + 4 + value * (slider.m_5711_() - 8), slider.m_252907_() + 4, 0);
    }

    protected void play(String song) {
        // Play is looked up by its label one tick after the song click.
        click(song);
        this.host.tick();
        click("Play");
    }

    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            this.host.tick();
        }
    }

    protected List<SoundInstance> sounds() {
        return this.host.minecraft.m_91106_().getPlayingSounds();
    }

    protected long bytesPulled() {
        // Only the first playing sound is counted, and the call throws if no sound is playing.
        return this.host.minecraft.m_91106_().getBytesPulled(sounds().get(0));
    }
}
