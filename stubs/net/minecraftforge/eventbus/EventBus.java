// Stands in for Forge's EventBus.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class EventBus implements IEventBus {
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    /**
     * Priority and receiveCancelled are ignored, so listeners run in the order added, unlike
     * Forge's bus.
     */
    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> listener) {
        this.listeners.add(event -> {
            if (eventType.isInstance(event)) {
                listener.accept(eventType.cast(event));
            }
        });
    }

    @Override
    public boolean post(Event event) {
        List.copyOf(this.listeners).forEach(listener -> listener.accept(event));
        return false;
    }

    public void clearListeners() {
        this.listeners.clear();
    }
}
