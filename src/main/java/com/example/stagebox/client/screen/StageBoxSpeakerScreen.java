/*
 * Client screen for a speaker block: it scans the local music library, lets the player browse
 * playlists, filter and order songs, and sends play, stop, select, volume and seek requests to the
 * server over the mod's network channel. State flows both ways. On each tick pass it pulls
 * selection, playback and volume from the speaker block entity in the client world, advances a
 * local playback estimate between syncs, and refreshes button labels and enabled flags. Local
 * actions update the same fields at once, before the server echoes them back. All drawing uses
 * filled rectangles, including the vinyl, equalizer and the custom button and slider skins,
 * animated from world game time.
 */
package com.example.stagebox.client.screen;

import com.example.stagebox.block.entity.StageBoxSpeakerBlockEntity;
import com.example.stagebox.client.sound.StageBoxOggAudioCache;
import com.example.stagebox.client.sound.StageBoxSpeakerSoundManager;
import com.example.stagebox.menu.StageBoxSpeakerMenu;
import com.example.stagebox.network.SpeakerActionPacket;
import com.example.stagebox.network.StageBoxNetwork;
import com.example.stagebox.speaker.StageBoxMusicLibrary;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;

/**
 * Keeps two views of a song: selectedSongPath is what the speaker has chosen and playingSongPath
 * is what it is playing. browsePlaylistName only decides which playlist the song list shows and is
 * never sent in a packet.
 */
public class StageBoxSpeakerScreen extends AbstractContainerScreen<StageBoxSpeakerMenu> {
    /**
     * These fix how many row buttons are built; scrolling changes which entries they show, never
     * how many there are.
     */
    private static final int PLAYLIST_ROWS = 5;
    private static final int SONG_ROWS = 6;
    private static final int COLOR_PANEL = 0xEE111722;
    private static final int COLOR_PANEL_DARK = 0xF006090D;
    private static final int COLOR_PANEL_SOFT = 0xEE18202D;
    private static final int COLOR_NEON_CYAN = 0xFF32F6FF;
    private static final int COLOR_NEON_PINK = 0xFFFF4FA3;
    private static final int COLOR_NEON_GREEN = 0xFF62FF9A;
    private static final int COLOR_TEXT_MUTED = 0xFF9DADBF;

    private final List<Button> playlistButtons = new ArrayList<>();
    private final List<Button> songButtons = new ArrayList<>();
    /**
     * One generator serves both the shuffle ordering and the random song pick.
     */
    private final RandomSource random = RandomSource.m_216327_();

    /**
     * Starts as an empty snapshot so the field is never null before the first library scan.
     */
    private StageBoxMusicLibrary.MusicLibrarySnapshot musicLibrary = StageBoxMusicLibrary.MusicLibrarySnapshot.empty();
    /**
     * Filtered and ordered songs of the browsed playlist; it is an immutable copy that
     * rebuildSongList replaces as a whole.
     */
    private List<StageBoxMusicLibrary.MusicSong> visibleSongs = List.of();
    private EditBox searchBox;
    private Button playButton;
    private Button stopButton;
    private Button nextButton;
    private Button randomButton;
    private Button sortAzButton;
    private Button shuffleButton;
    private VolumeSlider volumeSlider;
    private ProgressSlider progressSlider;

    private String browsePlaylistName = "";
    private String selectedPlaylistName = "";
    private String selectedSongPath = "";
    private String playingPlaylistName = "";
    private String playingSongPath = "";
    /**
     * First visible index into the playlist list and into visibleSongs; both are clamped to
     * 0..size-rows, so 9 songs with 6 rows allow songScroll 0..3.
     */
    private int playlistScroll;
    private int songScroll;
    private int volumePercent = 100;
    /**
     * Position shown on the progress slider, counted up locally; it is overwritten from the block
     * entity only when the synced value changes, and lastSyncedPlaybackTicks at -1 makes the next
     * synced value always win.
     */
    private int displayPlaybackTicks;
    private int durationTicks;
    private int lastSyncedPlaybackTicks = -1;
    private boolean wantsPlayback;
    private boolean autoPaused;
    private boolean shuffleSongs;

    public StageBoxSpeakerScreen(StageBoxSpeakerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Width and height used by every layout offset and rectangle below, 420 by 236.
        this.f_97726_ = 420;
        this.f_97727_ = 236;
        this.f_97731_ = 1000;
    }

    @Override
    protected void m_7856_() {
        // The row lists are cleared first so they only ever hold the buttons created in this pass.
        super.m_7856_();
        this.playlistButtons.clear();
        this.songButtons.clear();

        // Order matters: ensureBrowsePlaylist needs both the scanned playlists and the synced
        // selected playlist to choose its default.
        reloadLibrary();
        syncStateFromBlockEntity();
        ensureBrowsePlaylist();

        int playlistLeft = this.f_97735_ + 12;
        int songsLeft = this.f_97735_ + 136;
        int controlsLeft = this.f_97735_ + 314;
        int playlistTop = this.f_97736_ + 42;
        int songsTop = this.f_97736_ + 66;

        this.searchBox = new EditBox(this.f_96547_, songsLeft, this.f_97736_ + 40, 154, 18, Component.m_237115_("gui.stagebox.search"));
        this.searchBox.m_94199_(60);
        // Any edit jumps the song list back to the top and refilters; rebuildSongList reads the
        // box text itself.
        this.searchBox.m_94151_(ignored -> {
            this.songScroll = 0;
            rebuildSongList();
            updateButtonState();
        });
        this.m_142416_(this.searchBox);

        for (int i = 0; i < PLAYLIST_ROWS; i++) {
            // Each row lambda captures its fixed row index, and the select methods add the current
            // scroll to reach the real entry.
            int row = i;
            Button button = addStageBoxButton(
                    Component.m_237119_(),
                    playlistLeft,
                    playlistTop + i * 22,
                    96,
                    20,
                    btn -> selectVisiblePlaylist(row),
                    ButtonStyle.LIST
            );
            this.playlistButtons.add(button);
        }

        for (int i = 0; i < SONG_ROWS; i++) {
            int row = i;
            Button button = addStageBoxButton(
                    Component.m_237119_(),
                    songsLeft,
                    songsTop + i * 22,
                    154,
                    20,
                    btn -> selectVisibleSong(row),
                    ButtonStyle.LIST
            );
            this.songButtons.add(button);
        }

        // The arrow buttons step the scroll by one row, the same step the scroll handler uses.
        addStageBoxButton(Component.m_237113_("^"), playlistLeft + 98, playlistTop, 20, 20, btn -> scrollPlaylists(-1), ButtonStyle.SMALL);
        addStageBoxButton(Component.m_237113_("v"), playlistLeft + 98, playlistTop + 22, 20, 20, btn -> scrollPlaylists(1), ButtonStyle.SMALL);
        addStageBoxButton(Component.m_237113_("^"), songsLeft + 156, songsTop, 20, 20, btn -> scrollSongs(-1), ButtonStyle.SMALL);
        addStageBoxButton(Component.m_237113_("v"), songsLeft + 156, songsTop + 22, 20, 20, btn -> scrollSongs(1), ButtonStyle.SMALL);

        // Sort A-Z only clears the shuffle flag, because rebuildSongList always sorts by name
        // first.
        this.sortAzButton = addStageBoxButton(Component.m_237115_("gui.stagebox.sort_az"), songsLeft, this.f_97736_ + 204, 74, 20, btn -> {
            this.shuffleSongs = false;
            rebuildSongList();
            updateButtonState();
        }, ButtonStyle.SECONDARY);
        // Every press reshuffles, since rebuildSongList draws new random swaps on each call.
        this.shuffleButton = addStageBoxButton(Component.m_237115_("gui.stagebox.sort_random"), songsLeft + 80, this.f_97736_ + 204, 96, 20, btn -> {
            this.shuffleSongs = true;
            rebuildSongList();
            updateButtonState();
        }, ButtonStyle.SECONDARY);

        this.playButton = addStageBoxButton(Component.m_237115_("gui.stagebox.play"), controlsLeft, this.f_97736_ + 42, 92, 20, btn -> playSelectedSong(), ButtonStyle.PRIMARY);
        this.stopButton = addStageBoxButton(Component.m_237115_("gui.stagebox.stop"), controlsLeft, this.f_97736_ + 66, 92, 20, btn -> stopPlaying(), ButtonStyle.DANGER);
        this.nextButton = addStageBoxButton(Component.m_237115_("gui.stagebox.next"), controlsLeft, this.f_97736_ + 90, 92, 20, btn -> playNextSong(), ButtonStyle.SECONDARY);
        this.randomButton = addStageBoxButton(Component.m_237115_("gui.stagebox.random"), controlsLeft, this.f_97736_ + 114, 92, 20, btn -> playRandomSong(), ButtonStyle.SECONDARY);
        // The slider starts from the volume synced just above.
        this.volumeSlider = this.m_142416_(new VolumeSlider(controlsLeft, this.f_97736_ + 140, 92, 20, this.volumePercent));
        this.progressSlider = this.m_142416_(new ProgressSlider(controlsLeft, this.f_97736_ + 164, 92, 20));

        // A final pass after all widgets exist, so labels, visibility and enabled flags match the
        // loaded state before the search box takes focus.
        rebuildSongList();
        updateButtonState();
        m_264313_(this.searchBox);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Frame and panels sit at fixed offsets that line up with the widget positions set in the
        // widget-building override.
        int left = this.f_97735_;
        int top = this.f_97736_;
        // Animation clock in ticks plus the partial tick, so the lights, vinyl and equalizer move
        // smoothly between ticks.
        float time = getVisualTime(partialTick);

        guiGraphics.m_280509_(left, top, left + this.f_97726_, top + this.f_97727_, 0xF004060A);
        guiGraphics.m_280509_(left + 1, top + 1, left + this.f_97726_ - 1, top + this.f_97727_ - 1, 0xF00B1018);
        // The outer border turns green while f_97732_ reports active.
        drawNeonBorder(guiGraphics, left + 3, top + 3, this.f_97726_ - 6, this.f_97727_ - 6, this.f_97732_.isActive() ? COLOR_NEON_GREEN : 0xFF283446);

        guiGraphics.m_280509_(left + 5, top + 5, left + this.f_97726_ - 5, top + 27, 0xF0141C2A);
        guiGraphics.m_280509_(left + 5, top + 27, left + this.f_97726_ - 5, top + this.f_97727_ - 5, 0xEA0A0D14);

        drawPanel(guiGraphics, left + 8, top + 28, 122, 168, COLOR_PANEL_DARK, 0xFF243144);
        drawPanel(guiGraphics, left + 132, top + 28, 174, 168, COLOR_PANEL, 0xFF253246);
        drawPanel(guiGraphics, left + 308, top + 28, this.f_97726_ - 316, 196, COLOR_PANEL_SOFT, 0xFF314258);
        drawPanel(guiGraphics, left + 132, top + 200, 174, 28, 0xEE111720, 0xFF253246);

        drawHeaderLights(guiGraphics, left, top, time);
        drawVinyl(guiGraphics, left + 360, top + 72, 29, time);
        drawEqualizer(guiGraphics, left + 320, top + 108, 80, 28, time);
        drawPlaybackAura(guiGraphics, left + 312, top + 188, 100, 32, time);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // These labels use coordinates relative to the panel origin, unlike the background pass,
        // which adds left and top itself.
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, 12, 10, 0xFFFFFFFF, false);
        guiGraphics.m_280614_(
                this.f_96547_,
                this.f_97732_.isActive() ? Component.m_237115_("gui.stagebox.state_on") : Component.m_237115_("gui.stagebox.state_off"),
                326,
                10,
                this.f_97732_.isActive() ? COLOR_NEON_GREEN : COLOR_TEXT_MUTED,
                false
        );
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.stagebox.playlists"), 12, 22, COLOR_NEON_CYAN, false);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.stagebox.songs"), 132, 22, COLOR_NEON_PINK, false);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.stagebox.search"), 132, 31, COLOR_TEXT_MUTED, false);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.stagebox.selected_song"), 314, 190, COLOR_TEXT_MUTED, false);
        guiGraphics.m_280056_(this.f_96547_, getSelectedSongLabel(), 314, 202, 0xFFFFFFFF, false);
        guiGraphics.m_280056_(this.f_96547_, getPlayingSongLabel(), 314, 216, getPlayingTextColor(), false);

        // Shown over the song area only when the scan found no songs at all, not when the search
        // filter hides them.
        if (!this.musicLibrary.hasSongs()) {
            guiGraphics.m_280554_(this.f_96547_, Component.m_237115_("gui.stagebox.music_empty"), 140, 72, 146, 0xFFB0B0);
        }
    }

    @Override
    public void m_181908_() {
        // Each pass pulls server state, advances the estimate by one tick, then refreshes buttons,
        // so remote changes show up on the next pass.
        super.m_181908_();
        syncStateFromBlockEntity();
        tickDisplayProgress();
        updateButtonState();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scrolling over the playlist panel or the song panel moves that list one row per event,
        // upward for a positive delta; anywhere else it falls through to the parent.
        if (isInside(mouseX, mouseY, this.f_97735_ + 8, this.f_97736_ + 28, 122, 168)) {
            scrollPlaylists(delta > 0 ? -1 : 1);
            return true;
        }
        if (isInside(mouseX, mouseY, this.f_97735_ + 132, this.f_97736_ + 28, 174, 168)) {
            scrollSongs(delta > 0 ? -1 : 1);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // A focused search box takes every key but Escape, so the inventory key types, not closes.
        if (keyCode != 256 && this.searchBox.m_93696_()) {
            this.searchBox.m_7933_(keyCode, scanCode, modifiers);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private void reloadLibrary() {
        // The library is rescanned every time the widgets are built, so files added while the
        // screen was closed appear on reopen.
        this.musicLibrary = StageBoxMusicLibrary.scanLibrary();
    }

    private void syncStateFromBlockEntity() {
        // Volume is read from f_97732_ first, so the slider is set even when no client world is
        // available.
        this.volumePercent = this.f_97732_.getVolumePercent();
        // A focused slider is not overwritten, so the value the player is adjusting stays put.
        if (this.volumeSlider != null && !this.volumeSlider.m_93696_()) {
            this.volumeSlider.setVolumePercent(this.volumePercent);
        }

        if (this.f_96541_ == null || this.f_96541_.f_91073_ == null) {
            return;
        }
        // Reads the live block entity at the menu's position; if it is missing or of another type,
        // every other field keeps its last value.
        if (this.f_96541_.f_91073_.m_7702_(this.f_97732_.getBlockPos()) instanceof StageBoxSpeakerBlockEntity speaker) {
            this.selectedPlaylistName = speaker.getSelectedPlaylistName();
            this.selectedSongPath = speaker.getSelectedSongPath();
            this.playingPlaylistName = speaker.getPlayingPlaylistName();
            this.playingSongPath = speaker.getPlayingSongPath();
            this.volumePercent = speaker.getVolumePercent();
            this.wantsPlayback = speaker.wantsPlayback();
            this.autoPaused = speaker.isAutoPaused();
            // A positive synced duration wins; otherwise the locally decoded file length is used.
            this.durationTicks = resolveDurationTicks(speaker.getPlayingDurationTicks(), this.playingSongPath);

            int syncedTicks = speaker.getPlaybackTicks();
            // Only a changed server value replaces the local estimate, so per-tick counting is not
            // undone by repeated syncs. Example: the server says 200 and the screen has counted to
            // 214; while 200 keeps arriving the display stays at 214, and a new 240 snaps it to
            // 240.
            if (syncedTicks != this.lastSyncedPlaybackTicks) {
                this.displayPlaybackTicks = clampPlaybackTicks(syncedTicks);
                this.lastSyncedPlaybackTicks = syncedTicks;
            }

            if (this.volumeSlider != null && !this.volumeSlider.m_93696_()) {
                this.volumeSlider.setVolumePercent(this.volumePercent);
            }
            if (this.progressSlider != null && !this.progressSlider.isSeeking()) {
                this.progressSlider.setProgressTicks(this.displayPlaybackTicks, this.durationTicks);
            }
        }
    }

    private void tickDisplayProgress() {
        // Counting only happens when active, not auto-paused and with a known duration; clamping
        // stops it at duration-1 instead of wrapping.
        if (!this.f_97732_.isActive() || this.autoPaused || this.durationTicks <= 0) {
            return;
        }
        if (this.progressSlider != null && this.progressSlider.isSeeking()) {
            return;
        }
        this.displayPlaybackTicks = clampPlaybackTicks(this.displayPlaybackTicks + 1);
        if (this.progressSlider != null) {
            this.progressSlider.setProgressTicks(this.displayPlaybackTicks, this.durationTicks);
        }
    }

    private void ensureBrowsePlaylist() {
        // Keeps the browsed playlist if it still exists, else falls back to the speaker's selected
        // playlist, then to the first playlist, and finally to empty when there are none.
        if (!this.browsePlaylistName.isBlank() && this.musicLibrary.findPlaylist(this.browsePlaylistName) != null) {
            return;
        }
        if (!this.selectedPlaylistName.isBlank() && this.musicLibrary.findPlaylist(this.selectedPlaylistName) != null) {
            this.browsePlaylistName = this.selectedPlaylistName;
            return;
        }
        this.browsePlaylistName = this.musicLibrary.playlists().isEmpty()
                ? ""
                : this.musicLibrary.playlists().get(0).name();
    }

    private void rebuildSongList() {
        // Builds visibleSongs in steps: copy the browsed playlist's songs, drop names lacking the
        // trimmed lower-cased query, sort by lower-cased name, shuffle if asked, then clamp
        // songScroll to the new size.
        ensureBrowsePlaylist();
        List<StageBoxMusicLibrary.MusicSong> source = new ArrayList<>(this.musicLibrary.songsForPlaylist(this.browsePlaylistName));
        String query = this.searchBox == null ? "" : this.searchBox.m_94155_().trim().toLowerCase(Locale.ROOT);
        if (!query.isEmpty()) {
            source.removeIf(song -> !song.displayName().toLowerCase(Locale.ROOT).contains(query));
        }

        // Sorting before any shuffle gives the shuffle the same starting order for the same
        // filter.
        source.sort(Comparator.comparing(song -> song.displayName().toLowerCase(Locale.ROOT)));
        if (this.shuffleSongs) {
            // Fisher-Yates shuffle of the sorted list
            for (int i = source.size() - 1; i > 0; i--) {
                // The bound i + 1 makes the pick range 0..i inclusive, so an element may also stay
                // where it is.
                int swapIndex = this.random.m_188503_(i + 1);
                StageBoxMusicLibrary.MusicSong temp = source.get(i);
                source.set(i, source.get(swapIndex));
                source.set(swapIndex, temp);
            }
        }

        this.visibleSongs = List.copyOf(source);
        // Math.max(0, ...) keeps the upper bound non-negative when there are fewer songs than
        // rows, so 4 songs give a range of 0..0.
        this.songScroll = Mth.m_14045_(this.songScroll, 0, Math.max(0, this.visibleSongs.size() - SONG_ROWS));
    }

    private void updateButtonState() {
        // Maps the scroll offsets onto the fixed row buttons. Rows past the end are hidden, and
        // the row that matches the browsed playlist or the selected song gets a '> ' prefix and is
        // made inactive.
        List<StageBoxMusicLibrary.MusicPlaylist> playlists = this.musicLibrary.playlists();
        this.playlistScroll = Mth.m_14045_(this.playlistScroll, 0, Math.max(0, playlists.size() - PLAYLIST_ROWS));

        for (int i = 0; i < this.playlistButtons.size(); i++) {
            int index = this.playlistScroll + i;
            Button button = this.playlistButtons.get(i);
            if (index < playlists.size()) {
                StageBoxMusicLibrary.MusicPlaylist playlist = playlists.get(index);
                // Names are compared ignoring case, here and for song paths below.
                boolean selected = playlist.name().equalsIgnoreCase(this.browsePlaylistName);
                button.f_93624_ = true;
                button.f_93623_ = !selected;
                // Playlist labels are cut at 12 characters and song labels at 20, with trimText's
                // ellipsis.
                button.m_93666_(Component.m_237113_((selected ? "> " : "  ") + trimText(playlist.name(), 12)));
            } else {
                button.f_93624_ = false;
            }
        }

        for (int i = 0; i < this.songButtons.size(); i++) {
            int index = this.songScroll + i;
            Button button = this.songButtons.get(i);
            if (index < this.visibleSongs.size()) {
                StageBoxMusicLibrary.MusicSong song = this.visibleSongs.get(index);
                boolean selected = song.relativePath().equalsIgnoreCase(this.selectedSongPath);
                button.f_93624_ = true;
                button.f_93623_ = !selected;
                button.m_93666_(Component.m_237113_((selected ? "> " : "  ") + trimText(song.displayName(), 20)));
            } else {
                button.f_93624_ = false;
            }
        }

        // Enabled rules: play needs any song in the library and a selected path; stop needs active
        // playback; next needs visible songs and either playback or a selection; random and both
        // sort buttons need any song. The null checks let this run before the control buttons are
        // assigned.
        boolean hasSongs = this.musicLibrary.hasSongs();
        boolean hasSongsVisible = !this.visibleSongs.isEmpty();
        boolean hasSelection = !this.selectedSongPath.isBlank();
        if (this.playButton != null) {
            this.playButton.f_93623_ = hasSongs && hasSelection;
        }
        if (this.stopButton != null) {
            this.stopButton.f_93623_ = this.f_97732_.isActive();
        }
        if (this.nextButton != null) {
            this.nextButton.f_93623_ = hasSongsVisible && (this.f_97732_.isActive() || !this.selectedSongPath.isBlank());
        }
        if (this.randomButton != null) {
            this.randomButton.f_93623_ = hasSongsVisible || hasSongs;
        }
        if (this.sortAzButton != null) {
            this.sortAzButton.f_93623_ = hasSongs;
        }
        if (this.shuffleButton != null) {
            this.shuffleButton.f_93623_ = hasSongs;
        }
    }

    private void selectVisiblePlaylist(int row) {
        // Turns a clicked row into a playlist through the scroll offset; a row with no playlist
        // does nothing, and a new playlist resets the song scroll to the top.
        int playlistIndex = this.playlistScroll + row;
        if (playlistIndex < 0 || playlistIndex >= this.musicLibrary.playlists().size()) {
            return;
        }
        this.browsePlaylistName = this.musicLibrary.playlists().get(playlistIndex).name();
        this.songScroll = 0;
        rebuildSongList();
        updateButtonState();
    }

    private void selectVisibleSong(int row) {
        int songIndex = this.songScroll + row;
        if (songIndex < 0 || songIndex >= this.visibleSongs.size()) {
            return;
        }

        StageBoxMusicLibrary.MusicSong song = this.visibleSongs.get(songIndex);
        // While active, or while playback is wanted, a click switches the song at once; otherwise
        // it only selects locally and sends SELECT with the current volume.
        if (this.f_97732_.isActive() || this.wantsPlayback) {
            playSong(song);
            return;
        }
        applyLocalSongSelection(song);
        sendSpeakerAction(SpeakerActionPacket.Action.SELECT, song, this.volumePercent);
    }

    private void playSelectedSong() {
        // If nothing resolves and the visible list is empty, playSong receives null and does
        // nothing.
        StageBoxMusicLibrary.MusicSong song = getSelectedSong();
        if (song == null && !this.visibleSongs.isEmpty()) {
            song = this.visibleSongs.get(0);
        }
        playSong(song);
    }

    private void playNextSong() {
        if (this.visibleSongs.isEmpty()) {
            return;
        }

        // Uses the playing song as the reference while active, else the selected one. A reference
        // missing from the visible list starts at index 0, and the last song wraps to the first:
        // with 5 visible songs, index 4 gives (4+1)%5 = 0.
        String currentPath = this.f_97732_.isActive() && !this.playingSongPath.isBlank() ? this.playingSongPath : this.selectedSongPath;
        int currentIndex = findSongIndex(this.visibleSongs, currentPath);
        int nextIndex = currentIndex < 0 ? 0 : (currentIndex + 1) % this.visibleSongs.size();
        playSong(this.visibleSongs.get(nextIndex));
    }

    private void playRandomSong() {
        // Picks from the filtered list when it has entries, else from the whole library, so a
        // search with no hits still plays something.
        List<StageBoxMusicLibrary.MusicSong> pool = !this.visibleSongs.isEmpty()
                ? this.visibleSongs
                : this.musicLibrary.allSongs();
        if (pool.isEmpty()) {
            return;
        }
        playSong(pool.get(this.random.m_188503_(pool.size())));
    }

    private void playSong(StageBoxMusicLibrary.MusicSong song) {
        if (song == null) {
            return;
        }
        // Browsing switches to the song's playlist so the song appears in the list, and that list
        // is rebuilt before the selection is applied.
        this.browsePlaylistName = song.playlistName();
        rebuildSongList();
        applyLocalSongSelection(song);
        StageBoxSpeakerSoundManager.stopSpeaker(this.f_97732_.getBlockPos());
        this.playingPlaylistName = song.playlistName();
        this.playingSongPath = song.relativePath();
        // Position restarts at zero with the duration from the decoded file, and
        // lastSyncedPlaybackTicks at -1 makes the next synced tick count replace this estimate.
        this.displayPlaybackTicks = 0;
        this.durationTicks = resolveDurationTicks(0, song.relativePath());
        this.lastSyncedPlaybackTicks = -1;
        if (this.progressSlider != null) {
            this.progressSlider.setProgressTicks(this.displayPlaybackTicks, this.durationTicks);
        }
        sendSpeakerAction(SpeakerActionPacket.Action.PLAY, song, this.volumePercent, this.displayPlaybackTicks, this.durationTicks);
    }

    private void stopPlaying() {
        // Resets the shown position and sends STOP with an empty playlist and path; the duration
        // is kept, so the slider label still shows the total.
        this.displayPlaybackTicks = 0;
        this.lastSyncedPlaybackTicks = -1;
        if (this.progressSlider != null) {
            this.progressSlider.setProgressTicks(0, this.durationTicks);
        }
        StageBoxSpeakerSoundManager.stopSpeaker(this.f_97732_.getBlockPos());
        StageBoxNetwork.CHANNEL.sendToServer(new SpeakerActionPacket(
                this.f_97732_.getBlockPos(),
                SpeakerActionPacket.Action.STOP,
                "",
                "",
                this.volumePercent,
                0,
                this.durationTicks
        ));
    }

    private void sendVolumeUpdate(int volumePercent) {
        // The clamped 0..100 value is stored so later PLAY and SELECT packets carry the same
        // volume; the current position and duration travel along.
        this.volumePercent = Mth.m_14045_(volumePercent, 0, 100);
        StageBoxNetwork.CHANNEL.sendToServer(new SpeakerActionPacket(
                this.f_97732_.getBlockPos(),
                SpeakerActionPacket.Action.VOLUME,
                "",
                "",
                this.volumePercent,
                this.displayPlaybackTicks,
                this.durationTicks
        ));
    }

    private void sendSeekUpdate(int ticks) {
        // Ignored when nothing is playing; otherwise the requested tick is clamped to
        // 0..duration-1 and sent with the playing song's playlist and path.
        if (this.playingSongPath.isBlank()) {
            return;
        }
        this.displayPlaybackTicks = clampPlaybackTicks(ticks);
        StageBoxNetwork.CHANNEL.sendToServer(new SpeakerActionPacket(
                this.f_97732_.getBlockPos(),
                SpeakerActionPacket.Action.SEEK,
                this.playingPlaylistName,
                this.playingSongPath,
                this.volumePercent,
                this.displayPlaybackTicks,
                this.durationTicks
        ));
    }

    private void sendSpeakerAction(SpeakerActionPacket.Action action, StageBoxMusicLibrary.MusicSong song, int volumePercent) {
        // Short form used for SELECT: position 0 and the locally decoded duration.
        sendSpeakerAction(action, song, volumePercent, 0, resolveDurationTicks(0, song.relativePath()));
    }

    private void sendSpeakerAction(SpeakerActionPacket.Action action,
                                   StageBoxMusicLibrary.MusicSong song,
                                   int volumePercent,
                                   int playbackTicks,
                                   int durationTicks) {
        StageBoxNetwork.CHANNEL.sendToServer(new SpeakerActionPacket(
                this.f_97732_.getBlockPos(),
                action,
                song.playlistName(),
                song.relativePath(),
                volumePercent,
                playbackTicks,
                durationTicks
        ));
    }

    private void applyLocalSongSelection(StageBoxMusicLibrary.MusicSong song) {
        // Changes only local fields; callers send the matching packet themselves.
        this.selectedPlaylistName = song.playlistName();
        this.selectedSongPath = song.relativePath();
    }

    private StageBoxMusicLibrary.MusicSong getSelectedSong() {
        // Looks up the selected path in the whole library, not just the filtered list, then falls
        // back to the first visible song.
        StageBoxMusicLibrary.MusicSong selected = this.musicLibrary.findSong(this.selectedSongPath);
        if (selected != null) {
            return selected;
        }
        return this.visibleSongs.isEmpty() ? null : this.visibleSongs.get(0);
    }

    private static int findSongIndex(List<StageBoxMusicLibrary.MusicSong> songs, String relativePath) {
        // Linear, case-insensitive match on relative path; returns -1 when there is no match.
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).relativePath().equalsIgnoreCase(relativePath)) {
                return i;
            }
        }
        return -1;
    }

    private void scrollPlaylists(int delta) {
        // Clamped, so scrolling past either end leaves the offset unchanged.
        this.playlistScroll = Mth.m_14045_(this.playlistScroll + delta, 0, Math.max(0, this.musicLibrary.playlists().size() - PLAYLIST_ROWS));
        updateButtonState();
    }

    private void scrollSongs(int delta) {
        this.songScroll = Mth.m_14045_(this.songScroll + delta, 0, Math.max(0, this.visibleSongs.size() - SONG_ROWS));
        updateButtonState();
    }

    private String getSelectedSongLabel() {
        // '-' when nothing is selected; names are cut to 15 characters.
        if (this.selectedSongPath.isBlank()) {
            return "-";
        }
        return trimText(StageBoxMusicLibrary.getSongDisplayName(this.selectedSongPath), 15);
    }

    private String getPlayingSongLabel() {
        if (this.playingSongPath.isBlank()) {
            return "-";
        }
        // '|| ' marks auto-pause and '> ' normal play; names are cut to 12 characters to leave
        // room for the prefix.
        String prefix = this.autoPaused ? "|| " : "> ";
        return prefix + trimText(StageBoxMusicLibrary.getSongDisplayName(this.playingSongPath), 12);
    }

    private int getPlayingTextColor() {
        // Checks auto-pause first, so a paused song shows that colour even while active.
        if (this.autoPaused) {
            return 0xFFD966;
        }
        return this.f_97732_.isActive() ? 0x59FF8F : 0xBBBBBB;
    }

    private int resolveDurationTicks(int syncedDurationTicks, String songPath) {
        // A positive synced value is used as is; zero or negative falls back to the cache lookup
        // for the path.
        if (syncedDurationTicks > 0) {
            return syncedDurationTicks;
        }
        return StageBoxOggAudioCache.getDurationTicks(songPath);
    }

    private int clampPlaybackTicks(int ticks) {
        // With a known duration the range is 0..duration-1, so 1200 gives 0..1199; with none, only
        // negative values are raised to 0.
        if (this.durationTicks > 0) {
            return Mth.m_14045_(ticks, 0, Math.max(0, this.durationTicks - 1));
        }
        return Math.max(0, ticks);
    }

    private static String trimText(String text, int maxLength) {
        // Cuts to maxLength-3 characters plus '...', so a long text comes out exactly maxLength
        // long: 'Midnight Drive Mix' at 12 becomes 'Midnight ...'.
        return text.length() > maxLength ? text.substring(0, Math.max(0, maxLength - 3)) + "..." : text;
    }

    private static boolean isInside(double mouseX, double mouseY, int left, int top, int width, int height) {
        // Half-open box: the left and top edges count as inside, the right and bottom edges do
        // not.
        return mouseX >= left && mouseX < left + width && mouseY >= top && mouseY < top + height;
    }

    private Button addStageBoxButton(
            Component message,
            int x,
            int y,
            int width,
            int height,
            Button.OnPress onPress,
            ButtonStyle style
    ) {
        // Returns the added button so callers can keep a reference for later label and enabled
        // updates.
        return this.m_142416_(new StageBoxButton(x, y, width, height, message, onPress, style));
    }

    private float getVisualTime(float partialTick) {
        // Uses world game time when a world exists; otherwise only the partial tick, which stays
        // within 0..1, so the animations barely move.
        if (this.f_96541_ != null && this.f_96541_.f_91073_ != null) {
            return this.f_96541_.f_91073_.m_46467_() + partialTick;
        }
        return partialTick;
    }

    private void drawPanel(GuiGraphics guiGraphics, int x, int y, int width, int height, int fillColor, int borderColor) {
        // Border colour fill first, then the inner fill one pixel in, then a faint one-pixel
        // highlight line near the top.
        guiGraphics.m_280509_(x, y, x + width, y + height, borderColor);
        guiGraphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, fillColor);
        guiGraphics.m_280509_(x + 2, y + 2, x + width - 2, y + 3, 0x28FFFFFF);
    }

    private void drawNeonBorder(GuiGraphics guiGraphics, int x, int y, int width, int height, int color) {
        // Draws four one-pixel edges and leaves the inside untouched.
        guiGraphics.m_280509_(x, y, x + width, y + 1, color);
        guiGraphics.m_280509_(x, y + height - 1, x + width, y + height, color);
        guiGraphics.m_280509_(x, y, x + 1, y + height, color);
        guiGraphics.m_280509_(x + width - 1, y, x + width, y + height, color);
    }

    private void drawHeaderLights(GuiGraphics guiGraphics, int left, int top, float time) {
        // 18 lights spaced 6 px apart, each offset in phase by 0.65, so the pattern travels along;
        // a sine above 0.35 shows cyan, below -0.35 pink, else a dim colour.
        int startX = left + 180;
        int startY = top + 13;
        for (int i = 0; i < 18; i++) {
            float pulse = (float) Math.sin(time * 0.18F + i * 0.65F);
            int color = pulse > 0.35F
                    ? COLOR_NEON_CYAN
                    : pulse < -0.35F ? COLOR_NEON_PINK : 0xFF354254;
            guiGraphics.m_280509_(startX + i * 6, startY, startX + i * 6 + 3, startY + 3, color);
        }
    }

    private void drawVinyl(GuiGraphics guiGraphics, int centerX, int centerY, int radius, float time) {
        // Concentric discs are drawn largest first, so each smaller one covers the centre of the
        // previous one.
        drawCircle(guiGraphics, centerX, centerY, radius + 4, this.f_97732_.isActive() ? 0x2232F6FF : 0x182A3444);
        drawCircle(guiGraphics, centerX, centerY, radius, 0xFF05070A);
        drawCircle(guiGraphics, centerX, centerY, radius - 5, 0xFF111824);
        drawCircle(guiGraphics, centerX, centerY, 8, this.f_97732_.isActive() ? 0xFF2AF2FF : 0xFF516071);
        drawCircle(guiGraphics, centerX, centerY, 3, 0xFF080A0E);

        // Three spokes about 120 degrees apart; they only rotate while playing
        float angle = this.f_97732_.isActive() ? time * 0.18F : 0.8F;
        for (int i = 0; i < 3; i++) {
            // Spokes run from radius 12 to 23, inside the inner disc, which has radius 24 when the
            // vinyl radius is 29.
            double a = angle + i * 2.094;
            int x1 = centerX + (int) Math.round(Math.cos(a) * 12);
            int y1 = centerY + (int) Math.round(Math.sin(a) * 12);
            int x2 = centerX + (int) Math.round(Math.cos(a) * 23);
            int y2 = centerY + (int) Math.round(Math.sin(a) * 23);
            drawLine(guiGraphics, x1, y1, x2, y2, 0xFF344456);
        }
    }

    private void drawEqualizer(GuiGraphics guiGraphics, int x, int y, int width, int height, float time) {
        int bars = 12;
        int gap = 2;
        // With width 80 and 12 bars, (80 - 22) / 12 = 4 px per bar, so the bars span 12*4 + 11*2 =
        // 70 px.
        int barWidth = Math.max(2, (width - gap * (bars - 1)) / bars);
        for (int i = 0; i < bars; i++) {
            float wave = this.f_97732_.isActive()
                    ? (float) Math.sin(time * 0.32F + i * 0.9F)
                    : -0.55f;
            // Maps a wave of -1..1 to heights 5..height-1; the idle wave of -0.55 with height 28
            // gives 5 + (int)(0.225*22) = 9.
            int barHeight = 5 + (int) ((wave + 1.0F) * 0.5F * (height - 6));
            int barX = x + i * (barWidth + gap);
            int color = i % 3 == 0 ? COLOR_NEON_CYAN : i % 3 == 1 ? COLOR_NEON_PINK : COLOR_NEON_GREEN;
            guiGraphics.m_280509_(barX, y + height - barHeight, barX + barWidth, y + height, color);
            guiGraphics.m_280509_(barX, y + height - barHeight - 1, barX + barWidth, y + height - barHeight, 0x66FFFFFF);
        }
    }

    private void drawPlaybackAura(GuiGraphics guiGraphics, int x, int y, int width, int height, float time) {
        if (!this.f_97732_.isActive()) {
            return;
        }
        // Alpha pulses between 34 and 66 with the sine and is combined with the cyan RGB bits.
        int alpha = 34 + (int) ((Math.sin(time * 0.22F) + 1.0D) * 16.0D);
        int color = (alpha << 24) | 0x32F6FF;
        guiGraphics.m_280509_(x, y, x + width, y + 1, color);
        guiGraphics.m_280509_(x, y + height - 1, x + width, y + height, color);
    }

    private void drawCircle(GuiGraphics guiGraphics, int centerX, int centerY, int radius, int color) {
        for (int y = -radius; y <= radius; y++) {
            // Scanline fill: the half-width of each row is sqrt(r²-y²), truncated, so radius 3
            // gives half-widths 0, 2, 2, 3, 2, 2, 0.
            int half = (int) Math.sqrt(radius * radius - y * y);
            guiGraphics.m_280509_(centerX - half, centerY + y, centerX + half + 1, centerY + y + 1, color);
        }
    }

    private void drawLine(GuiGraphics guiGraphics, int x1, int y1, int x2, int y2, int color) {
        // Steps along the longer axis one pixel at a time, rounding the other coordinate, and
        // draws both endpoints; equal endpoints give a single pixel.
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        if (steps == 0) {
            guiGraphics.m_280509_(x1, y1, x1 + 1, y1 + 1, color);
            return;
        }
        for (int i = 0; i <= steps; i++) {
            int x = x1 + Math.round((x2 - x1) * ((float) i / steps));
            int y = y1 + Math.round((y2 - y1) * ((float) i / steps));
            guiGraphics.m_280509_(x, y, x + 1, y + 1, color);
        }
    }

    /**
     * Affects only the accent strip colour chosen in StageBoxButton.
     */
    private enum ButtonStyle {
        PRIMARY,
        SECONDARY,
        DANGER,
        LIST,
        SMALL
    }

    /**
     * An inner class so it can reach the screen's font and drawPanel.
     */
    private class StageBoxButton extends Button {
        private final ButtonStyle style;

        StageBoxButton(int x, int y, int width, int height, Component message, Button.OnPress onPress, ButtonStyle style) {
            super(x, y, width, height, message, onPress, Button.f_252438_);
            this.style = style;
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            int accent = switch (this.style) {
                case PRIMARY -> COLOR_NEON_GREEN;
                case DANGER -> 0xFFFF5A5A;
                case LIST -> COLOR_NEON_CYAN;
                case SMALL -> 0xFF7A8CA5;
                case SECONDARY -> COLOR_NEON_PINK;
            };
            // The hover highlight applies only to active buttons; inactive ones get a darker fill,
            // border, strip and text.
            int fill = this.f_93623_ ? 0xEE17202E : 0xAA0B0E13;
            if (this.m_198029_() && this.f_93623_) {
                fill = 0xF0212C3D;
                guiGraphics.m_280509_(this.m_252754_() - 1, this.m_252907_() - 1, this.m_252754_() + this.m_5711_() + 1, this.m_252907_() + this.m_93694_() + 1, 0x5532F6FF);
            }
            StageBoxSpeakerScreen.this.drawPanel(
                    guiGraphics,
                    this.m_252754_(),
                    this.m_252907_(),
                    this.m_5711_(),
                    this.m_93694_(),
                    fill,
                    this.f_93623_ ? 0xFF314258 : 0xFF1A2230
            );
            guiGraphics.m_280509_(this.m_252754_() + 2, this.m_252907_() + this.m_93694_() - 3, this.m_252754_() + this.m_5711_() - 2, this.m_252907_() + this.m_93694_() - 2, this.f_93623_ ? accent : 0xFF2D3642);
            int textColor = this.f_93623_ ? 0xFFFFFFFF : 0xFF677384;
            // Text is centred horizontally and placed (height-8)/2 from the top to centre an
            // 8-pixel line.
            guiGraphics.m_280653_(StageBoxSpeakerScreen.this.f_96547_, this.m_6035_(), this.m_252754_() + this.m_5711_() / 2, this.m_252907_() + (this.m_93694_() - 8) / 2, textColor);
        }
    }

    /**
     * The slider value runs 0..1; the percent is value*100, rounded and clamped to 0..100.
     */
    private class VolumeSlider extends AbstractSliderButton {
        VolumeSlider(int x, int y, int width, int height, int volumePercent) {
            super(x, y, width, height, Component.m_237119_(), Mth.m_14045_(volumePercent, 0, 100) / 100.0D);
            this.m_5695_();
        }

        void setVolumePercent(int volumePercent) {
            // Sets the value field and refreshes only the label, so no VOLUME packet goes out from
            // a sync.
            this.f_93577_ = Mth.m_14045_(volumePercent, 0, 100) / 100.0D;
            this.m_5695_();
        }

        @Override
        protected void m_5695_() {
            int percent = Mth.m_14045_((int) Math.round(this.f_93577_ * 100.0D), 0, 100);
            this.m_93666_(Component.m_237110_("gui.stagebox.volume", percent));
        }

        @Override
        protected void m_5697_() {
            int percent = Mth.m_14045_((int) Math.round(this.f_93577_ * 100.0D), 0, 100);
            // Sends the new percent each time the slider applies a value.
            StageBoxSpeakerScreen.this.sendVolumeUpdate(percent);
        }

        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            StageBoxSpeakerScreen.this.renderStageBoxSlider(guiGraphics, this, this.f_93577_, COLOR_NEON_CYAN);
        }
    }

    /**
     * Maps the 0..1 value to 0..duration-1 ticks; a seek is sent once per click.
     */
    private class ProgressSlider extends AbstractSliderButton {
        ProgressSlider(int x, int y, int width, int height) {
            super(x, y, width, height, Component.m_237119_(), 0.0D);
            this.m_5695_();
        }

        boolean isSeeking() {
            return false;
        }

        void setProgressTicks(int playbackTicks, int durationTicks) {
            // A zero or negative duration shows an empty bar; otherwise ticks/duration is clamped
            // to 0..1, so 300 of 1200 gives 0.25.
            if (durationTicks > 0) {
                this.f_93577_ = Mth.m_14008_(playbackTicks / (double) durationTicks, 0.0D, 1.0D);
            } else {
                this.f_93577_ = 0.0D;
            }
            this.m_5695_();
        }

        @Override
        public void m_5716_(double mouseX, double mouseY) {
            // The parent click handling runs first, so ticksFromValue reads the clicked position.
            super.m_5716_(mouseX, mouseY);
            StageBoxSpeakerScreen.this.sendSeekUpdate(this.ticksFromValue());
        }

        // Seeking happens on click only; dragging and releasing do nothing
        @Override
        protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
        }

        @Override
        public void m_7691_(double mouseX, double mouseY) {
        }

        @Override
        protected void m_5695_() {
            // The label reads as elapsed / total, both formatted by the audio cache.
            this.m_93666_(Component.m_237113_(StageBoxOggAudioCache.formatTicks(this.ticksFromValue())
                    + " / "
                    + StageBoxOggAudioCache.formatTicks(StageBoxSpeakerScreen.this.durationTicks)));
        }

        @Override
        protected void m_5697_() {
            // Applying a value moves only the shown position; the packet goes out from the click
            // handler.
            StageBoxSpeakerScreen.this.displayPlaybackTicks = this.ticksFromValue();
            this.m_5695_();
        }

        private int ticksFromValue() {
            // A value of 0.25 with 1200 ticks gives 300; a value of 1.0 gives 1200, clamped to
            // 1199.
            if (StageBoxSpeakerScreen.this.durationTicks <= 0) {
                return 0;
            }
            return Mth.m_14045_((int) Math.round(this.f_93577_ * StageBoxSpeakerScreen.this.durationTicks), 0, Math.max(0, StageBoxSpeakerScreen.this.durationTicks - 1));
        }

        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            StageBoxSpeakerScreen.this.renderStageBoxSlider(guiGraphics, this, this.f_93577_, COLOR_NEON_PINK);
        }
    }

    /**
     * Shared skin for both sliders: a panel, a 3-pixel track inset 6 px on each side, a fill
     * proportional to the value, a white knob at the fill end, and the centred label near the top.
     */
    private void renderStageBoxSlider(
            GuiGraphics guiGraphics,
            AbstractSliderButton slider,
            double value,
            int accentColor
    ) {
        int x = slider.m_252754_();
        int y = slider.m_252907_();
        int width = slider.m_5711_();
        int height = slider.m_93694_();

        drawPanel(guiGraphics, x, y, width, height, COLOR_PANEL, slider.f_93623_ ? 0xFF314258 : 0xFF1A2230);
        int trackX = x + 6;
        int trackY = y + height - 6;
        int trackWidth = width - 12;
        guiGraphics.m_280509_(trackX, trackY, trackX + trackWidth, trackY + 3, 0xFF253246);
        // With width 92 the track is 80 px wide, so a value of 0.5 fills 40 px.
        int filled = (int) Math.round(trackWidth * Mth.m_14008_(value, 0.0D, 1.0D));
        guiGraphics.m_280509_(trackX, trackY, trackX + filled, trackY + 3, accentColor);
        int knobX = trackX + filled;
        guiGraphics.m_280509_(knobX - 2, trackY - 2, knobX + 3, trackY + 5, 0xFFFFFFFF);
        guiGraphics.m_280653_(this.f_96547_, slider.m_6035_(), x + width / 2, y + 4, slider.f_93623_ ? 0xFFFFFFFF : 0xFF677384);
    }
}
