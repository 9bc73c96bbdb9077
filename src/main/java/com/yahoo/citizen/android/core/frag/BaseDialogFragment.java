/*
 * Base dialog fragment that keeps its host as a FragmentActivity, hands itself to FuelInjector
 * during onCreate, and reports every lifecycle callback to SLog.v with a LIFECYCLE-DIALOG tag.
 * Each override passes its arguments and result straight through to DialogFragment. Subclasses
 * therefore get normal dialog behavior plus this tracing and the injection step.
 */
package com.yahoo.citizen.android.core.frag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.common.SLog;

/**
 * A base DialogFragment object
 */
public class BaseDialogFragment extends DialogFragment {

	/**
	 * Null until the first onAttach, then the host from the latest attach. Being transient keeps
	 * it out of Java serialization of the fragment.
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
        // The cast throws ClassCastException when the host is a plain Activity, so every host must
        // be a FragmentActivity. Because attach always precedes onCreate, the field is already
        // filled when subclasses reach onCreate.
        this.activity = (FragmentActivity) act;
        super.onAttach(act);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SLog.v("LIFECYCLE-DIALOG: onCreate");
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. Since onAttach has already run, getActivity() is non-null
        // here and injection sees the attached host.
        FuelInjector.ignite(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SLog.v("LIFECYCLE-DIALOG: onCreateView");
        // Fragment's default view is null, which leaves the dialog content to whatever
        // onCreateDialog builds in a subclass.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SLog.v("LIFECYCLE-DIALOG: onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        SLog.v("LIFECYCLE-DIALOG: onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        SLog.v("LIFECYCLE-DIALOG: onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        SLog.v("LIFECYCLE-DIALOG: onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        SLog.v("LIFECYCLE-DIALOG: onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        SLog.v("LIFECYCLE-DIALOG: onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        SLog.v("LIFECYCLE-DIALOG: onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        SLog.v("LIFECYCLE-DIALOG: onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        SLog.v("LIFECYCLE-DIALOG: onDetach");
        super.onDetach();
    }
}
