/*
 * Builds one welcome page from its arguments Bundle: an image, a message and, when the flag is
 * set, a button. Taps on the image and on the message both report onDialogClick, the button
 * reports onButtonClick, and a tap is ignored while no listener is known. The fields are filled
 * only in onCreateView, so they keep their defaults until the view is first built.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.frag.BaseFragment;

/**
 * Shows an image, a message and an optional button, and forwards taps to the listener given to
 * newInstance, or after recreation to the parent fragment (the welcome dialog) that holds the pages.
 */
public class BracketWelcomeDialogFragment extends BaseFragment {
        
    /**
     * Copies of the arguments, set in onCreateView; with no arguments they stay 0, false and null.
     */
    private int mImageResource;
    private boolean mShowButton;
    private String mMainMessage;
    /**
     * Not stored in the Bundle, so a recreated instance starts with null here until onCreateView
     * takes the parent fragment.
     */
    private BracketWelcomeListener mListener;
    
    /**
     * Bundle keys written by newInstance and read back by onCreateView; both sides must use the
     * same key.
     */
    private static final String ARG_IMAGE_RESOURCE = "imageResource";
    private static final String ARG_SHOW_BUTTON = "showButton";
    private static final String ARG_MAIN_MESSAGE = "mainMessage";
    
    public interface BracketWelcomeListener {
        void onDialogClick();
        void onButtonClick();
    }
    
    /**
     * Values are stored in the arguments Bundle so they survive recreation; the listener is kept
     * only on the instance built here.
     */
    public static BracketWelcomeDialogFragment newInstance(int imageResource, boolean showButton, String mainMessage, BracketWelcomeListener listener) {
        BracketWelcomeDialogFragment bracketWelcomeFragment = new BracketWelcomeDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RESOURCE, imageResource);
        args.putBoolean(ARG_SHOW_BUTTON, showButton);
        args.putString(ARG_MAIN_MESSAGE, mainMessage);
        bracketWelcomeFragment.setArguments(args);
        bracketWelcomeFragment.mListener = listener;
        return bracketWelcomeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bracket_welcome_detail, container, false);
        Bundle args = getArguments();
        // Arguments are absent only when the fragment was built without newInstance; the fields
        // then keep their defaults.
        if (args != null) {
            mImageResource = args.getInt(ARG_IMAGE_RESOURCE);
            mShowButton = args.getBoolean(ARG_SHOW_BUTTON);
            mMainMessage = args.getString(ARG_MAIN_MESSAGE);
        }
        // The fallback applies only while no listener is set, so a listener passed to newInstance
        // wins over the parent fragment.
        if (mListener == null && getParentFragment() instanceof BracketWelcomeListener) {
            mListener = (BracketWelcomeListener) getParentFragment();
        }
        
        ImageView imageView = (ImageView) v.findViewById(R.id.bracket_welcome_image);
        imageView.setImageResource(mImageResource);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onDialogClick();
            }
        });
        
        // With the flag off the button keeps the visibility the layout gives it and gets no click
        // handler.
        if (mShowButton) {
            Button button = (Button) v.findViewById(R.id.bracket_welcome_button);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onButtonClick();
                }
            });
        }
        
        TextView textView = (TextView) v.findViewById(R.id.bracket_welcome_message);
        textView.setText(mMainMessage);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onDialogClick();
            }
        });       
        
    	return v; 
    }
    
}
