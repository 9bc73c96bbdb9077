package com.yahoo.citizen.common;

public interface OnSportChangedListener {
    void onSportChanged (Sport newSport);

    /**
     * This wrapper is used frequently b/c can check for null and can be passed along in plumbing that wouldn't otherwise care whether the listener exists or
     * not.
     */
    public class Wrapper implements OnSportChangedListener {
        private OnSportChangedListener parent;

        public Wrapper (OnSportChangedListener parent) {
            this.parent = parent;
        }

        @Override
        public void onSportChanged (Sport newSport) {
            // A null parent turns the callback into a no-op, so callers need not check for a
            // listener.
            if (parent != null) {
                parent.onSportChanged(newSport);
            }
        }
    }
}
