// Stands in for the game's Item (Minecraft 1.20.1).
package net.minecraft.world.item;

public class Item {
    public Item(Item.Properties properties) {
    }

    public static class Properties {
    }
}
