package com.yahoo.doubleplay.fragment;

/**
 * An interface that defines how a {@link ContentFragment} will be able to interact with the Content fragment's host activity.
 */
public interface ContentFragmentHost {
    /**
     * A call back to the host activity to launch a login screen.
     */
    public void launchLoginScreen();
}
