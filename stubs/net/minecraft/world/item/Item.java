// Stands in for the game's Item.
package net.minecraft.world.item;

public class Item {
    public Item(Item.Properties properties) {
    }

    public static class Properties {
    }
}
