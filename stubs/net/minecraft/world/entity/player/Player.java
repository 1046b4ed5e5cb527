// Stands in for the game's Player.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    public AbstractContainerMenu f_36096_;
    private final Inventory inventory = new Inventory(this);

    protected Player(Level level) {
        super(level);
        // Unlike the game, the constructor itself joins the level's players.
        level.players.add(this);
    }

    public Inventory m_150109_() {
        return this.inventory;
    }

    public void m_5661_(Component message, boolean actionBar) {
    }
}
