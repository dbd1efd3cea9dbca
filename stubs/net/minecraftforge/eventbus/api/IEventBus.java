// Stand-in for Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers a listener for the event type that the consumer takes. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Hands the event to every listener of its type, in the order they were added. */
    boolean post(Event event);
}
