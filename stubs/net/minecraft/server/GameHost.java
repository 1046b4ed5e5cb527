// Stand-in host: the game's launcher, Forge's mod loader and the integrated server, driven by the example and the tests.
package net.minecraft.server;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class GameHost {
    public final Minecraft minecraft = new Minecraft();
    public ServerLevel serverLevel;
    public ClientLevel clientLevel;
    public ServerPlayer serverPlayer;
    public LocalPlayer player;

    private GameHost() {
    }

    public static GameHost start(Path gameDir, Class<?> modClass) {
        FMLPaths.loadAbsolutePaths(gameDir);
        GameHost host = new GameHost();
        IEventBus modEventBus = new EventBus();
        // The mod being constructed finds its bus through FMLJavaModLoadingContext.get().
        new FMLJavaModLoadingContext(modEventBus);
        if (!modClass.isAnnotationPresent(Mod.class)) {
            throw new IllegalArgumentException(modClass.getName() + " is not annotated with @Mod");
        }
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not construct mod " + modClass.getName(), exception);
        }
        for (IForgeRegistry<?> registry : List.<IForgeRegistry<?>>of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.MENU_TYPES)) {
            modEventBus.post(new RegisterEvent(registry));
        }
        // FMLEnvironment.dist is CLIENT, so client setup follows.
        modEventBus.post(new FMLClientSetupEvent());
        host.createWorld();
        return host;
    }

    // A server level, its client copy and a player in each, standing south of the origin.
    private void createWorld() {
        this.clientLevel = new ClientLevel();
        this.serverLevel = new ServerLevel(this.clientLevel);
        this.serverPlayer = new ServerPlayer(this.serverLevel);
        this.player = new LocalPlayer(this.clientLevel, new ClientPacketListener(this.serverPlayer));
        this.serverLevel.addPlayer(this.serverPlayer);
        this.clientLevel.addPlayer(this.player);
        this.movePlayers(0.5, 64, 3.5);
        this.minecraft.f_91073_ = this.clientLevel;
        this.minecraft.f_91074_ = this.player;
    }

    public void placeBlock(BlockPos pos, Block block) {
        this.serverLevel.m_7731_(pos, block.m_5573_(new BlockPlaceContext(this.serverPlayer, pos)), 3);
    }

    public InteractionResult useBlock(BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos).m_82520_(0, 0.5, 0), Direction.UP, pos, false);
        this.clientLevel.m_8055_(pos).m_60664_(this.clientLevel, this.player, InteractionHand.MAIN_HAND, hit);
        return this.serverLevel.m_8055_(pos).m_60664_(this.serverLevel, this.serverPlayer, InteractionHand.MAIN_HAND, hit);
    }

    public void movePlayers(double x, double y, double z) {
        this.serverPlayer.m_6034_(x, y, z);
        this.player.m_6034_(x, y, z);
    }

    public void tickServer() {
        this.serverLevel.tick();
        for (Player levelPlayer : this.serverLevel.m_6907_()) {
            if (levelPlayer.f_36096_ != null) {
                levelPlayer.f_36096_.m_38946_();
            }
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

    // Leaves the world and loads it again: the blocks and block entity tags come back, the players where they stood.
    public void saveAndLoad() {
        Map<BlockPos, CompoundTag> savedTags = new HashMap<>();
        this.serverLevel.getBlockEntities().forEach((pos, blockEntity) -> savedTags.put(pos, blockEntity.m_187482_()));
        this.serverLevel.getBlockEntities().values().forEach(BlockEntity::onChunkUnloaded);
        this.clientLevel.getBlockEntities().values().forEach(BlockEntity::onChunkUnloaded);
        Map<BlockPos, BlockState> blockStates = this.serverLevel.getBlockStates();
        double x = this.serverPlayer.m_20185_();
        double y = this.serverPlayer.m_20186_();
        double z = this.serverPlayer.m_20189_();
        this.minecraft.m_91152_(null);
        this.createWorld();
        this.movePlayers(x, y, z);
        blockStates.forEach((pos, state) -> this.serverLevel.putBlock(pos, state, savedTags.get(pos)));
    }

    public BufferedImage renderScreen() {
        BufferedImage image = new BufferedImage(480, 270, BufferedImage.TYPE_INT_RGB);
        this.minecraft.f_91080_.m_88315_(new GuiGraphics(image), -1, -1, 0.0f);
        return image;
    }
}
