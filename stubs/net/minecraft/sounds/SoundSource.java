// Stands in for the game's SoundSource (Minecraft 1.20.1).
package net.minecraft.sounds;

public enum SoundSource {
    RECORDS
}
