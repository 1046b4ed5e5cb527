// Stands in for Forge's EventBus (Forge 47).
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class EventBus implements IEventBus {
    private final List<Listener<?>> listeners = new ArrayList<>();

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> listener) {
        this.listeners.add(new Listener<>(eventType, listener));
    }

    @Override
    public boolean post(Event event) {
        // A copy, so that a listener may add listeners.
        for (Listener<?> listener : List.copyOf(this.listeners)) {
            listener.accept(event);
        }
        return false;
    }

    private record Listener<T extends Event>(Class<T> eventType, Consumer<T> consumer) {
        void accept(Event event) {
            if (this.eventType.isInstance(event)) {
                this.consumer.accept(this.eventType.cast(event));
            }
        }
    }
}
