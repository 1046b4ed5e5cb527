// Stands in for Forge's SimpleChannel (Forge 47).
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

// Carries client-to-server messages from this client to the integrated server.
public class SimpleChannel {
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        this.messages.put(messageType, new Message<>(encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    public <MSG> void sendToServer(MSG message) {
        Message<MSG> registered = (Message<MSG>) this.messages.get(message.getClass());
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        registered.encoder().accept(message, buffer);
        MSG received = registered.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(Minecraft.m_91087_().m_91403_().getServerPlayer());
        registered.handler().accept(received, () -> context);
    }

    private record Message<MSG>(BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }
}
