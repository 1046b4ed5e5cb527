// Stands in for the game's ItemStack (Minecraft 1.20.1).
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack();
}
