// Stands in for Forge's SimpleChannel.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private final Map<Class<?>, Consumer<Object>> senders = new HashMap<>();

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        // Index and direction are ignored; sending encodes, decodes and runs the handler at once
        // in this process, with no network.
        this.senders.put(messageType, message -> {
            FriendlyByteBuf buffer = new FriendlyByteBuf();
            encoder.accept(messageType.cast(message), buffer);
            NetworkEvent.Context context = new NetworkEvent.Context(Minecraft.m_91087_().m_91403_().serverPlayer());
            handler.accept(decoder.apply(buffer), () -> context);
        });
    }

    public <MSG> void sendToServer(MSG message) {
        this.senders.get(message.getClass()).accept(message);
    }
}
