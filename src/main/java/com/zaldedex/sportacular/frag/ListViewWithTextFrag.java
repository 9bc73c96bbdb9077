/*
 * Inflates a layout that holds a list, a message text and a loading overlay, then switches among
 * them for four states: loading, message, empty or failed, and results. Subclasses call the
 * protected show methods. Each method sets every view it touches, so the most recent call decides
 * what is visible. The view fields are assigned only in onCreateView, so these methods must not
 * run before it.
 */
package com.zaldedex.sportacular.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;

/**
 * Fragment to show ListViewWithText
 */
public class ListViewWithTextFrag extends Fragment {
    private ListView listView;
    private TextView text;
    private View loadingOverlay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's root parameters are not resolved against a parent here.
        final View out = inflater.inflate(R.layout.listview_with_text_mw, null);
        this.listView = (ListView) ViewTK.findViewById(out, R.id.listview);
        this.text = ViewTK.findTextViewById(out, R.id.text);
        this.loadingOverlay = ViewTK.findViewById(out, R.id.loadingOverlay);
        return out;
    }

    public ListView getListView() {
        return listView;
    }

    protected void showLoading() {
        loadingOverlay.setVisibility(View.VISIBLE);
        text.setVisibility(View.GONE);
        // Loading leaves the list's visibility unchanged and only blocks input on it.
        listView.setEnabled(false);
    }

    protected void showMessage(final String msg) {
        loadingOverlay.setVisibility(View.GONE);
        text.setVisibility(View.VISIBLE);
        text.setText(msg);
        listView.setEnabled(false);
    }

    protected void showNoResults() {
        showMessage(getString(R.string.no_stats_yet));
        // Unlike plain showMessage, this also hides the list. showResults is the only method here
        // that makes the list visible again.
        listView.setVisibility(View.GONE);
    }

    protected void showResults() {
        loadingOverlay.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.setEnabled(true);
    }

    protected void showFailure() {
        showMessage(getString(R.string.def_no_data));
        listView.setVisibility(View.GONE);
    }

}
