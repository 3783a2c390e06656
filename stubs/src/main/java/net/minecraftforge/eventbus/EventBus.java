// Stand-in for Forge's event bus: calls each handler whose parameter type the posted event is an instance of.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Method method) {}

    private final Set<Object> targets = new HashSet<>();
    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        if (!targets.add(target)) return;
        boolean statics = target instanceof Class;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == statics) {
                listeners.add(new Listener(statics ? null : target, method));
            }
        }
    }

    @Override
    public boolean post(Event event) {
        // Listeners run in registration order with no priorities, where Forge orders them by
        // EventPriority.
        for (Listener listener : List.copyOf(listeners)) {
            if (!listener.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                listener.method.invoke(listener.owner, event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Never reports a cancelled event, where Forge's post returns whether the event was
        // cancelled.
        return false;
    }
}
