/*
 * Container menu behind the speaker screen. It adds no item slots and carries the speaker's
 * position plus two data values: index 0 is the active flag and index 1 the volume percent. On the
 * server it wraps the block entity's live ContainerData. On the client, the buffer constructor
 * reads the position and starts from a blank two-value store.
 */
package com.example.stagebox.menu;

import com.example.stagebox.StageBox;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

public class StageBoxSpeakerMenu extends AbstractContainerMenu {
    private final BlockPos blockPos;
    private final ContainerData data;

    public StageBoxSpeakerMenu(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        // The position must be the first value in the buffer, as the block writes it when opening
        // the screen.
        this(containerId, inventory, buffer.m_130135_(), new SimpleContainerData(2));
    }

    public StageBoxSpeakerMenu(int containerId, Inventory inventory, BlockPos blockPos, ContainerData data) {
        super(StageBox.SPEAKER_MENU.get(), containerId);
        this.blockPos = blockPos;
        this.data = data;
        this.m_38884_(data);
    }

    public boolean isActive() {
        // Only exactly 1 counts as active, matching the 1 or 0 the block entity reports.
        return this.data.m_6413_(0) == 1;
    }

    public int getVolumePercent() {
        return this.data.m_6413_(1);
    }

    public BlockPos getBlockPos() {
        return this.blockPos;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Validity is checked against the speaker block at blockPos in the player's level.
        return m_38889_(ContainerLevelAccess.m_39289_(player.m_9236_(), this.blockPos), player, StageBox.SPEAKER_BLOCK.get());
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
