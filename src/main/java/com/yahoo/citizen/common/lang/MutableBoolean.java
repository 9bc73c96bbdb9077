/*
 * Holds a boolean that can be changed after creation; each set stores a new Ref instead of
 * updating the old one.
 */
package com.yahoo.citizen.common.lang;

public class MutableBoolean {
    private Ref<Boolean> ref;

    public MutableBoolean(boolean in) {
        ref = Ref.newRef(in);
    }

    public boolean get() {
        return ref.ref.booleanValue();
    }

    public void set(boolean in) {
        ref = Ref.newRef(in);
    }
}
