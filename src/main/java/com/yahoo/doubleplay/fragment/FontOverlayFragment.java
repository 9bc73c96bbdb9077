/*
 * Dialog that lists font size choices. The view is inflated into a title-less window, and once the
 * activity exists a FontListAdapter is built, preselected from the stored font size preference,
 * and given the listener if one was set. setFontSizeListener must be called before
 * onActivityCreated for the adapter to receive the listener.
 */
package com.yahoo.doubleplay.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.FontListAdapter;
import com.yahoo.mobile.common.store.SharedStore;

public class FontOverlayFragment extends DialogFragment {
    private FontListAdapter adapter;
    private FontListAdapter.FontSizeListener fontSizeListener;
    private TextView tvFontSizeHeader;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_font_overlay, container, false);

        tvFontSizeHeader = (TextView) rootView.findViewById(R.id.tvFontSizeHeader);
        TextFontUtils.setFont(getActivity(), tvFontSizeHeader, TextFontUtils.Font.ROBOTO_REGULAR);

        // Requested before the view is returned, while the dialog window can still accept window
        // features.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ListView listView = (ListView) rootView.findViewById(R.id.lvFontSizes);
        listView.setCacheColorHint(getResources().getColor(R.color.transparent_background));
        adapter = new FontListAdapter(getActivity());

        // Falls back to 0 when no size has been stored yet.
        int fontSize = SharedStore.getInstance().getInt("PREFERENCE_FONT_SIZE_KEY", 0);
        adapter.selectFontSizeButton(fontSize);

        // A listener set after this point never reaches the adapter.
        if (null != fontSizeListener) {
            adapter.setFontSizeListener(this.fontSizeListener);
        }

        listView.setAdapter(adapter);
    }

    public void setFontSizeListener(FontListAdapter.FontSizeListener fontSizeListener) {
        this.fontSizeListener = fontSizeListener;
    }
}
