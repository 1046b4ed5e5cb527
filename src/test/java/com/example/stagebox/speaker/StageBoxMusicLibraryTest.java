/*
 * Scans stagebox_music in a temp game folder. Each direct subfolder becomes a playlist of its .ogg
 * files, matched in any letter case and sorted. Loose top-level files, nested folders and other
 * extensions are left out. Lookups ignore case, and resolveSongFile gives null for blank paths and
 * for paths that climb out of the folder.
 */
package com.example.stagebox.speaker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.stagebox.speaker.StageBoxMusicLibrary.MusicSong;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StageBoxMusicLibraryTest {

    @Test
    void listsPlaylistFoldersAndTheirSongsSortedAndStaysInsideTheFolder(@TempDir Path gameDir) throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        // Before any files exist, the library has no songs.
        assertFalse(StageBoxMusicLibrary.scanLibrary().hasSongs());
        Path music = gameDir.resolve("stagebox_music");
        for (String file : List.of("rock/b.OGG", "rock/A song.ogg", "rock/notes.txt", "rock/deeper/c.ogg", "Chill/z.ogg", "loose.ogg")) {
            Files.createDirectories(music.resolve(file).getParent());
            // The files hold no real audio, yet they are still listed.
            Files.writeString(music.resolve(file), "x");
        }
        StageBoxMusicLibrary.MusicLibrarySnapshot library = StageBoxMusicLibrary.scanLibrary();

        assertEquals(List.of("Chill", "rock"), library.playlists().stream().map(StageBoxMusicLibrary.MusicPlaylist::name).toList());
        // Playlist lookup ignores case, so ROCK finds rock.
        assertEquals(List.of("A song", "b"), library.songsForPlaylist("ROCK").stream().map(MusicSong::displayName).toList());
        assertEquals(List.of("Chill/z.ogg", "rock/A song.ogg", "rock/b.OGG"), library.allSongs().stream().map(MusicSong::relativePath).toList());
        assertEquals("rock", library.findSong("ROCK/B.ogg").playlistName());
        // An unknown playlist gives an empty list, not null.
        assertEquals(List.of(), library.songsForPlaylist("Jazz"));

        assertEquals(music.resolve("rock/b.OGG"), StageBoxMusicLibrary.resolveSongFile("rock/b.OGG"));
        // Paths that climb out of the music folder, directly or through .., give null.
        assertNull(StageBoxMusicLibrary.resolveSongFile("../secret.ogg"));
        assertNull(StageBoxMusicLibrary.resolveSongFile("rock/../../secret.ogg"));
        assertNull(StageBoxMusicLibrary.resolveSongFile(" "));
        assertEquals("Midnight Drive", StageBoxMusicLibrary.getSongDisplayName("Chill/Midnight Drive.ogg"));
    }
}
