package com.example.stagebox.speaker;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Songs are the .ogg files in the playlist folders directly inside stagebox_music in the game
 * folder.
 */
public final class StageBoxMusicLibrary {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String OGG_EXTENSION = ".ogg";

    private StageBoxMusicLibrary() {
    }

    public static MusicLibrarySnapshot scanLibrary() {
        List<MusicPlaylist> playlists = new ArrayList<>();
        for (Path folder : listFolder(getMusicFolder(), Files::isDirectory)) {
            String playlistName = folder.getFileName().toString();
            List<MusicSong> songs = new ArrayList<>();
            for (Path file : listFolder(folder, StageBoxMusicLibrary::isSongFile)) {
                String fileName = file.getFileName().toString();
                songs.add(new MusicSong(playlistName, playlistName + "/" + fileName, stripExtension(fileName)));
            }
            songs.sort(Comparator.comparing(MusicSong::displayName, String.CASE_INSENSITIVE_ORDER));
            playlists.add(new MusicPlaylist(playlistName, List.copyOf(songs)));
        }
        playlists.sort(Comparator.comparing(MusicPlaylist::name, String.CASE_INSENSITIVE_ORDER));
        return new MusicLibrarySnapshot(List.copyOf(playlists));
    }

    /**
     * The path comes from the server, so anything that normalises to a place outside the library
     * folder gives null.
     */
    public static Path resolveSongFile(String relativePath) {
        if (relativePath.isBlank()) {
            return null;
        }
        Path musicFolder = getMusicFolder().toAbsolutePath().normalize();
        try {
            Path songFile = musicFolder.resolve(relativePath).normalize();
            return songFile.startsWith(musicFolder) ? songFile : null;
        } catch (InvalidPathException exception) {
            return null;
        }
    }

    public static String getSongDisplayName(String relativePath) {
        if (relativePath.isBlank()) {
            return "";
        }
        return stripExtension(relativePath.substring(relativePath.lastIndexOf('/') + 1));
    }

    private static Path getMusicFolder() {
        return FMLPaths.GAMEDIR.get().resolve("stagebox_music");
    }

    private static boolean isSongFile(Path path) {
        return Files.isRegularFile(path) && path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(OGG_EXTENSION);
    }

    private static String stripExtension(String fileName) {
        return fileName.toLowerCase(Locale.ROOT).endsWith(OGG_EXTENSION)
                ? fileName.substring(0, fileName.length() - OGG_EXTENSION.length())
                : fileName;
    }

    // A missing folder lists as empty; an unreadable one is logged and lists as empty too.
    private static List<Path> listFolder(Path folder, Predicate<Path> filter) {
        if (!Files.isDirectory(folder)) {
            return List.of();
        }
        try (Stream<Path> entries = Files.list(folder)) {
            return entries.filter(filter).toList();
        } catch (IOException exception) {
            LOGGER.warn("Could not read music folder {}", folder, exception);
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
            return this.playlists.stream().anyMatch(playlist -> !playlist.songs().isEmpty());
        }

        public MusicPlaylist findPlaylist(String name) {
            return this.playlists.stream().filter(playlist -> playlist.name().equalsIgnoreCase(name)).findFirst().orElse(null);
        }

        public List<MusicSong> songsForPlaylist(String name) {
            MusicPlaylist playlist = this.findPlaylist(name);
            return playlist == null ? List.of() : playlist.songs();
        }

        public List<MusicSong> allSongs() {
            return this.playlists.stream().flatMap(playlist -> playlist.songs().stream()).toList();
        }

        public MusicSong findSong(String relativePath) {
            return this.allSongs().stream().filter(song -> song.relativePath().equalsIgnoreCase(relativePath)).findFirst().orElse(null);
        }
    }
}
