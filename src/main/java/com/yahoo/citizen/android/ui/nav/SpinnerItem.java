package com.yahoo.citizen.android.ui.nav;

/**
 * A spinner choice: a fixed id the owner acts on and the name shown for it.
 */
public class SpinnerItem {
    private final int id;
    private final String name;

    public SpinnerItem(final int id, final String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
