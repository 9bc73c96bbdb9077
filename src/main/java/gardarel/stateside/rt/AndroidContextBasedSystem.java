package gardarel.stateside.rt;

import android.content.Context;

import gardarel.stateside.noandr.ASystem;
import gardarel.stateside.noandr.ScopedMap;

/**
 * The system of a registry: its collaborators, and the Android context it belongs to (null for
 * the root registry).
 */
class AndroidContextBasedSystem implements ASystem {

    private final Context context;
    private final ScopedMap data;

    AndroidContextBasedSystem(Context context, ScopedMap data) {
        this.context = context;
        this.data = data;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public Object getCollaborator(String name) {
        return data.get(name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getCollaborator(Class<T> type) {
        return (T) data.get(type.getName());
    }
}
