/*
 * Base support-library fragment that caches its host as a FragmentActivity and reports every
 * lifecycle callback to SLog.v with a LIFECYCLE-FRAGMENT tag. Unlike BaseDialogFragment it makes
 * no FuelInjector call. Each override otherwise passes its arguments and result through to
 * Fragment unchanged.
 */
package com.yahoo.citizen.android.core.frag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.citizen.common.SLog;

/**
 * A base Fragment object
 */
public class BaseFragment extends Fragment {

	/**
	 * Null until the first onAttach, then the host from the latest attach. Being transient keeps
	 * it out of Java serialization.
	 */
	private transient FragmentActivity activity = null;

    /**
     * @return the activity this fragment was attached to
     */
    public FragmentActivity getFragActivity() {
        return activity;
    }

    @Override
    public void onAttach(Activity act) {
        SLog.v("onAttach %s", act);
        // The cast throws ClassCastException for a host that is not a FragmentActivity. Attach
        // precedes onCreate, so subclasses can rely on getFragActivity from onCreate onward.
        this.activity = (FragmentActivity) act;
        super.onAttach(act);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SLog.v("LIFECYCLE-FRAGMENT: onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SLog.v("LIFECYCLE-FRAGMENT: onCreateView");
        // Fragment's default returns null, so a subclass that needs a view must override this and
        // build one.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SLog.v("LIFECYCLE-FRAGMENT: onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        SLog.v("LIFECYCLE-FRAGMENT: onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        SLog.v("LIFECYCLE-FRAGMENT: onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        SLog.v("LIFECYCLE-FRAGMENT: onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        SLog.v("LIFECYCLE-FRAGMENT: onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        SLog.v("LIFECYCLE-FRAGMENT: onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        SLog.v("LIFECYCLE-FRAGMENT: onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        SLog.v("LIFECYCLE-FRAGMENT: onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        SLog.v("LIFECYCLE-FRAGMENT: onDetach");
        super.onDetach();
    }
}
