// Stand-in host: the game's launcher, Forge's mod loader and the integrated server, driven by the example and the tests.
package net.minecraft.server;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class GameHost {
    public final Minecraft minecraft = new Minecraft();
    public ServerLevel serverLevel;
    public ClientLevel clientLevel;
    public ServerPlayer serverPlayer;
    public LocalPlayer player;

    public static GameHost start(Path gameDir, Class<?> modClass) {
        FMLPaths.loadAbsolutePaths(gameDir);
        GameHost host = new GameHost();
        EventBus modEventBus = new EventBus();
        new FMLJavaModLoadingContext(modEventBus);
        // Drop listeners left on the static bus by earlier games.
        ((EventBus) MinecraftForge.EVENT_BUS).clearListeners();
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
        Stream.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.MENU_TYPES)
                .map(RegisterEvent::new).forEach(modEventBus::post);
        modEventBus.post(new FMLClientSetupEvent());
        host.createWorld(0.5, 64, 3.5);
        return host;
    }

    private void createWorld(double x, double y, double z) {
        this.clientLevel = new ClientLevel();
        this.serverLevel = new ServerLevel(this.clientLevel);
        this.serverPlayer = new ServerPlayer(this.serverLevel);
        this.player = new LocalPlayer(this.clientLevel);
        this.movePlayers(x, y, z);
        this.minecraft.f_91073_ = this.clientLevel;
        this.minecraft.f_91074_ = this.player;
        this.minecraft.connection = new ClientPacketListener(this.serverPlayer);
    }

    public void placeBlock(BlockPos pos, Block block) {
        this.serverLevel.m_7731_(pos, block.m_5573_(new BlockPlaceContext(this.serverPlayer, pos)), 3);
    }

    public InteractionResult useBlock(BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos).m_82520_(0, 0.5, 0), Direction.UP, pos, false);
        BlockState clientState = this.clientLevel.m_8055_(pos);
        // The block is used on the client and then on the server, and only the server result is
        // returned, where the game sends the click to the server over the network.
        clientState.m_60734_().m_6227_(clientState, this.clientLevel, pos, this.player, InteractionHand.MAIN_HAND, hit);
        BlockState serverState = this.serverLevel.m_8055_(pos);
        return serverState.m_60734_().m_6227_(serverState, this.serverLevel, pos, this.serverPlayer, InteractionHand.MAIN_HAND, hit);
    }

    public void movePlayers(double x, double y, double z) {
        this.serverPlayer.m_6034_(x, y, z);
        this.player.m_6034_(x, y, z);
    }

    public void tickServer() {
        this.serverLevel.tick();
        if (this.serverPlayer.f_36096_ != null) {
            this.serverPlayer.f_36096_.m_38946_();
        }
    }

    public void tickClient() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (this.minecraft.f_91080_ != null) {
            this.minecraft.f_91080_.m_86600_();
        }
        this.clientLevel.tick();
        this.minecraft.m_91106_().m_120389_(false);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void tick() {
        this.tickServer();
        this.tickClient();
    }

    public void saveAndLoad() {
        ServerLevel oldLevel = this.serverLevel;
        Map<BlockPos, CompoundTag> savedTags = new HashMap<>();
        // Each block entity's tag is saved and both sides unload before the world is rebuilt at
        // the player's position, with blocks and saved tags put back, in place of the game writing
        // chunks to disk.
        oldLevel.blockEntities.forEach((pos, blockEntity) -> savedTags.put(pos, blockEntity.m_187482_()));
        oldLevel.blockEntities.values().forEach(BlockEntity::onChunkUnloaded);
        this.clientLevel.blockEntities.values().forEach(BlockEntity::onChunkUnloaded);
        this.minecraft.m_91152_(null);
        this.createWorld(this.serverPlayer.m_20185_(), this.serverPlayer.m_20186_(), this.serverPlayer.m_20189_());
        oldLevel.blockStates.forEach((pos, state) -> this.serverLevel.putBlock(pos, state, savedTags.get(pos)));
    }

    public BufferedImage renderScreen() {
        BufferedImage image = new BufferedImage(480, 270, BufferedImage.TYPE_INT_RGB);
        this.minecraft.f_91080_.m_88315_(new GuiGraphics(image), -1, -1, 0.0f);
        return image;
    }
}
