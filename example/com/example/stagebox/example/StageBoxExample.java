package com.example.stagebox.example;

import com.example.stagebox.StageBox;
import com.example.stagebox.block.entity.StageBoxSpeakerBlockEntity;
import com.example.stagebox.speaker.StageBoxMusicLibrary;

import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.GameHost;

/**
 * The host's part: starts the mod in the stand-in game, places a speaker beside the player, opens
 * it, plays the first song for three seconds and stops it. Usage: StageBoxExample <game folder>.
 */
public final class StageBoxExample {

    private StageBoxExample() {
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath();
        GameHost host = GameHost.start(gameDir, StageBox.class);
        BlockPos speakerPos = new BlockPos(0, 64, 0);
        host.placeBlock(speakerPos, StageBox.SPEAKER_BLOCK.get());
        host.useBlock(speakerPos);
        Screen screen = host.minecraft.f_91080_;

        click(screen, StageBoxMusicLibrary.scanLibrary().allSongs().get(0).displayName());
        host.tick();
        click(screen, Component.m_237115_("gui.stagebox.play").m_6111_());
        File png = gameDir.resolve("speaker-screen.png").toFile();
        for (int tick = 1; tick <= 60; tick++) {
            host.tick();
            if (tick % 10 == 0) {
                report(host, speakerPos, screen);
            }
            if (tick == 10) {
                ImageIO.write(host.renderScreen(), "png", png);
                System.out.println("Screen saved to " + png);
            }
        }

        click(screen, Component.m_237115_("gui.stagebox.stop").m_6111_());
        host.tick();
        report(host, speakerPos, screen);
    }

    private static void click(Screen screen, String label) {
        for (AbstractWidget widget : screen.m_6702_()) {
            if (widget.m_6035_().m_6111_().trim().equals(label)) {
                screen.m_6375_(widget.m_252754_() + widget.m_5711_() / 2.0, widget.m_252907_() + widget.m_93694_() / 2.0, 0);
                System.out.println("Clicked " + label);
                return;
            }
        }
        throw new IllegalStateException("No button " + label);
    }

    private static void report(GameHost host, BlockPos speakerPos, Screen screen) {
        StageBoxSpeakerBlockEntity speaker = (StageBoxSpeakerBlockEntity) host.serverLevel.m_7702_(speakerPos);
        System.out.printf("Speaker: %s, song \"%s\", %d / %d ticks, revision %d, volume %d%%%n",
                speaker.isActive() ? "playing" : "stopped", speaker.getPlayingSongPath(), speaker.getPlaybackTicks(),
                speaker.getPlayingDurationTicks(), speaker.getPlaybackRevision(), speaker.getVolumePercent());
        SoundManager soundManager = host.minecraft.m_91106_();
        for (SoundInstance sound : soundManager.getPlayingSounds()) {
            System.out.printf("Sound: %d bytes pulled, volume %.2f, at (%.1f, %.1f, %.1f)%n", soundManager.getBytesPulled(sound),
                    sound.m_7769_(), sound.m_7772_(), sound.m_7780_(), sound.m_7778_());
        }
        if (soundManager.getPlayingSounds().isEmpty()) {
            System.out.println("Sound: none playing");
        }
        for (AbstractWidget widget : screen.m_6702_()) {
            if (widget instanceof AbstractSliderButton && widget.m_6035_().m_6111_().contains(" / ")) {
                System.out.println("Progress: " + widget.m_6035_().m_6111_());
            }
        }
    }
}
