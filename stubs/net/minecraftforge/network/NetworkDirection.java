// Stands in for Forge's NetworkDirection (Forge 47).
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER
}
