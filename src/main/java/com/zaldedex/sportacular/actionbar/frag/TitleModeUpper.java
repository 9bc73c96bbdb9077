/*
 * Upper action-bar fragment that shows one title and lets callers add views on its right or indent
 * the title. Each method works on views that exist only after onCreateView has inflated the
 * layout.
 */
package com.zaldedex.sportacular.actionbar.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarFrag;

public class TitleModeUpper extends YActionBarFrag {
    
    private TextView tvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.yab_titlemode_upper, null);
        tvTitle = (TextView)view.findViewById(R.id.yab_upper_title);
        
        return view;
    }    
    
    public void setTitle(String title) {

        // Before onCreateView runs, the title is dropped rather than stored for later.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }
    
    public void addViewRight(View view) {
        // Needs the fragment's view to exist; views are appended in call order.
        ViewGroup rightBucket = (ViewGroup)getView().findViewById(R.id.yab_upper_rightbucket);
        rightBucket.addView(view);
    }
    
    public void addLeftTextPadding() {
        try {
            // getDimension returns pixels, truncated to int here; only the left padding changes,
            // and the other three sides are kept.
            int pxLeft = (int) getActivity().getResources().getDimension(R.dimen.yactionbar_mainmenu_lpadding);
            tvTitle.setPadding(pxLeft, tvTitle.getPaddingTop(), tvTitle.getPaddingRight(), tvTitle.getPaddingBottom());
        } catch (Exception e) {
            // ignore, not a BFD if this fails
            e.printStackTrace();
        }
    }
 }
