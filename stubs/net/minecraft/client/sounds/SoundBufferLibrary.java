// Stands in for the game's SoundBufferLibrary (Minecraft 1.20.1).
package net.minecraft.client.sounds;

public class SoundBufferLibrary {
}
