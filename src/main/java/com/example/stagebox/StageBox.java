/*
 * Mod entry point. It creates deferred registers for blocks, items, block entity types and menu
 * types under the stagebox namespace and puts one speaker entry in each. The item and block entity
 * suppliers call SPEAKER_BLOCK.get(), so they must not run before the block is registered. The
 * constructor attaches all four registers to the mod event bus and registers the network messages.
 * It adds the client hooks only on the client distribution.
 */
package com.example.stagebox;

import com.example.stagebox.block.StageBoxSpeakerBlock;
import com.example.stagebox.block.entity.StageBoxSpeakerBlockEntity;
import com.example.stagebox.client.StageBoxClient;
import com.example.stagebox.menu.StageBoxSpeakerMenu;
import com.example.stagebox.network.StageBoxNetwork;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(StageBox.MOD_ID)
public class StageBox {
    /**
     * This namespace is shared by registry names, the network channel name and translation keys
     * such as block.stagebox.speaker.
     */
    public static final String MOD_ID = "stagebox";

    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MOD_ID);
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MOD_ID);
    private static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(ForgeRegistries.MENU_TYPES, MOD_ID);

    /**
     * All four entries use the path "speaker". They sit in separate registries, so the names do
     * not clash.
     */
    public static final RegistryObject<StageBoxSpeakerBlock> SPEAKER_BLOCK = BLOCKS.register("speaker",
            () -> new StageBoxSpeakerBlock(Block.Properties.m_284310_().m_60978_(1.0f)));
    public static final RegistryObject<BlockItem> SPEAKER_ITEM = ITEMS.register("speaker", () -> new BlockItem(SPEAKER_BLOCK.get(), new Item.Properties()));
    /**
     * The block entity type is tied to SPEAKER_BLOCK only.
     */
    public static final RegistryObject<BlockEntityType<StageBoxSpeakerBlockEntity>> SPEAKER_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("speaker",
            () -> BlockEntityType.Builder.m_155273_(StageBoxSpeakerBlockEntity::new, SPEAKER_BLOCK.get()).m_58966_(null));
    /**
     * IForgeMenuType.create uses the menu's buffer constructor, so the client rebuilds the menu
     * from the extra data written when the screen is opened.
     */
    public static final RegistryObject<MenuType<StageBoxSpeakerMenu>> SPEAKER_MENU = MENU_TYPES.register("speaker", () -> IForgeMenuType.create(StageBoxSpeakerMenu::new));

    public StageBox() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITY_TYPES.register(modEventBus);
        MENU_TYPES.register(modEventBus);
        // The channel's messages are registered on both sides, because both sides must know the
        // ids.
        StageBoxNetwork.register();
        // Screen and sound classes are loaded only on the client distribution, so a dedicated
        // server never touches them.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            StageBoxClient.register(modEventBus);
        }
    }
}
