// Stand-in for Minecraft's SynchedEntityData: an entity's synced values with ids per class and dirty tracking.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();

    private final Map<Integer, Object> values = new HashMap<>();
    private final Set<Integer> dirty = new LinkedHashSet<>();

    // defineId: the next id after the last one of the class or its nearest superclass
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            Integer last = LAST_IDS.get(c);
            if (last != null) {
                id = last + 1;
                break;
            }
        }
        // Ids have no upper bound here; Minecraft rejects ids above 254.
        LAST_IDS.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    // define
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.putIfAbsent(key.id(), value) != null) throw new IllegalArgumentException("Duplicate id " + key.id());
    }

    // get
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalStateException("Unknown data id " + key.id());
        return (T) values.get(key.id());
    }

    // set
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        // A null value throws here; Minecraft compares null-safely.
        if (!value.equals(m_135370_(key))) {
            values.put(key.id(), value);
            dirty.add(key.id());
        }
    }

    // The changed values since the last call, for the other side.
    public Map<Integer, Object> packDirty() {
        Map<Integer, Object> changed = new HashMap<>();
        for (int id : dirty) changed.put(id, values.get(id));
        dirty.clear();
        return changed;
    }

    public void assignValues(Map<Integer, Object> changed) { values.putAll(changed); }
}
