package gardarel.stateside.noandr;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values of one scope, falling back to those of the broader scope it was made in.
 */
public class ScopedMap {

    private final ScopedMap parent;
    private final Map<String, Object> values;
    private final boolean modifiable;

    public ScopedMap(ScopedMap parent) {
        this(parent, new HashMap<String, Object>(), true);
    }

    private ScopedMap(ScopedMap parent, Map<String, Object> values, boolean modifiable) {
        this.parent = parent;
        this.values = values;
        this.modifiable = modifiable;
    }

    public void put(String name, Object value) {
        if (!modifiable) {
            throw new UnsupportedOperationException("Read-only scope");
        }
        synchronized (values) {
            values.put(name, value);
        }
    }

    /**
     * @return the value of this scope, else of the broader ones, else null
     */
    public Object get(String name) {
        synchronized (values) {
            if (values.containsKey(name)) {
                return values.get(name);
            }
        }
        return parent != null ? parent.get(name) : null;
    }

    public boolean containsKey(String name) {
        synchronized (values) {
            if (values.containsKey(name)) {
                return true;
            }
        }
        return parent != null && parent.containsKey(name);
    }

    /**
     * @return a read-only view of this scope that sees later changes to it
     */
    public ScopedMap unmodifiable() {
        return new ScopedMap(parent, values, false);
    }
}
