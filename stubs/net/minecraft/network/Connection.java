// Stands in for the game's Connection.
package net.minecraft.network;

public class Connection {
}
