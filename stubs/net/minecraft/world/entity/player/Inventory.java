// Stands in for the game's Inventory (Minecraft 1.20.1).
package net.minecraft.world.entity.player;

public class Inventory {
    public Inventory(Player player) {
    }
}
