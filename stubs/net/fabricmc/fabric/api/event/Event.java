// Stand-in for Fabric API's event: listeners in registration order, called through one invoker.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final Class<T> type;
    private final Function<T[], T> invokerFactory;
    private final List<T> listeners = new ArrayList<>();
    private T invoker;

    Event(Class<T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        rebuildInvoker();
    }

    public T invoker() {
        return invoker;
    }

    /**
     * Takes no phase argument, so listeners run only in registration order; Fabric API also has
     * ordered listener phases.
     */
    public synchronized void register(T listener) {
        listeners.add(listener);
        rebuildInvoker();
    }

    @SuppressWarnings("unchecked")
    private void rebuildInvoker() {
        invoker = invokerFactory.apply(listeners.toArray((T[]) Array.newInstance(type, 0)));
    }
}
