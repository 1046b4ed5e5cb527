// Stands in for the game's Connection (Minecraft 1.20.1).
package net.minecraft.network;

public class Connection {
}
