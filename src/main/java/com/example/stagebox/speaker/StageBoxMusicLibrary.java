/*
 * Scans the library folder into an immutable snapshot of playlists and songs, each sorted
 * case-insensitively by name, and maps relative song paths back to files. A song is identified by
 * its path relative to the library, in the form playlist/file.ogg. Every scan reads the disk
 * again, and nothing is cached between scans.
 */
package com.example.stagebox.speaker;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraftforge.fml.loading.FMLPaths;

// Songs are the .ogg files in the playlist folders directly inside stagebox_music in the game folder.
public final class StageBoxMusicLibrary {

    private StageBoxMusicLibrary() {
    }

    public static MusicLibrarySnapshot scanLibrary() {
        // Only directories directly inside the library become playlists, and loose files there are
        // ignored. An empty folder still gives a playlist with no songs.
        return new MusicLibrarySnapshot(listFolder(getMusicFolder()).stream().filter(Files::isDirectory).map(folder -> {
            String playlistName = folder.getFileName().toString();
            // The extension check ignores case, so Song.OGG counts. The path is joined with '/' on
            // every platform, for example Chill/Midnight Drive.ogg.
            return new MusicPlaylist(playlistName, listFolder(folder).stream()
                    .filter(file -> Files.isRegularFile(file) && file.toString().toLowerCase(Locale.ROOT).endsWith(".ogg"))
                    .map(file -> playlistName + "/" + file.getFileName())
                    .map(relativePath -> new MusicSong(playlistName, relativePath, getSongDisplayName(relativePath)))
                    .sorted(Comparator.comparing(MusicSong::displayName, String.CASE_INSENSITIVE_ORDER))
                    .toList());
        }).sorted(Comparator.comparing(MusicPlaylist::name, String.CASE_INSENSITIVE_ORDER)).toList());
    }

    // The path comes from the server, so one that leads outside the library folder gives null.
    public static Path resolveSongFile(String relativePath) {
        // Both paths are normalized before startsWith, so ".." segments are applied first. For
        // example, Chill/../../x ends above the folder and gives null, and a blank path, which
        // would name the folder itself, also gives null.
        Path musicFolder = getMusicFolder().toAbsolutePath().normalize();
        try {
            Path songFile = musicFolder.resolve(relativePath).normalize();
            return !relativePath.isBlank() && songFile.startsWith(musicFolder) ? songFile : null;
        } catch (InvalidPathException exception) {
            return null;
        }
    }

    public static String getSongDisplayName(String relativePath) {
        // Takes the text after the last '/' and strips one trailing .ogg in any case. For example,
        // Rock/Thunder.OGG gives Thunder, and a path without '/' is used whole.
        return relativePath.isBlank() ? "" : relativePath.substring(relativePath.lastIndexOf('/') + 1).replaceFirst("(?i)\\.ogg\\z", "");
    }

    private static Path getMusicFolder() {
        // The folder is looked up on each call from GAMEDIR.
        return FMLPaths.GAMEDIR.get().resolve("stagebox_music");
    }

    // A missing or unreadable folder lists as empty.
    private static List<Path> listFolder(Path folder) {
        // The stream is closed by the try block, and the entries are copied out first.
        try (Stream<Path> entries = Files.list(folder)) {
            return entries.toList();
        } catch (IOException exception) {
            return List.of();
        }
    }

    public record MusicSong(String playlistName, String relativePath, String displayName) {
    }

    public record MusicPlaylist(String name, List<MusicSong> songs) {
    }

    public record MusicLibrarySnapshot(List<MusicPlaylist> playlists) {

        public static MusicLibrarySnapshot empty() {
            return new MusicLibrarySnapshot(List.of());
        }

        public boolean hasSongs() {
            return !this.allSongs().isEmpty();
        }

        /**
         * Lookup ignores case and returns the first match or null. When two names differ only in
         * case, the one earlier in sorted order wins.
         */
        public MusicPlaylist findPlaylist(String name) {
            return this.playlists.stream().filter(playlist -> playlist.name().equalsIgnoreCase(name)).findFirst().orElse(null);
        }

        public List<MusicSong> songsForPlaylist(String name) {
            MusicPlaylist playlist = this.findPlaylist(name);
            return playlist == null ? List.of() : playlist.songs();
        }

        /**
         * Flattens in playlist order, so index 0 is the first song of the first playlist.
         */
        public List<MusicSong> allSongs() {
            return this.playlists.stream().flatMap(playlist -> playlist.songs().stream()).toList();
        }

        public MusicSong findSong(String relativePath) {
            // Matching ignores case, and the first match across all playlists is returned, or null
            // if there is none.
            return this.allSongs().stream().filter(song -> song.relativePath().equalsIgnoreCase(relativePath)).findFirst().orElse(null);
        }
    }
}
