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
 * newInstance.
 */
public class BracketWelcomeDialogFragment extends BaseFragment {
        
    private int mImageResource;
    private boolean mShowButton;
    private String mMainMessage;
    private BracketWelcomeListener mListener;
    
    public interface BracketWelcomeListener {
        void onDialogClick();
        void onButtonClick();
    }
    
    /**
     * Values are stored in fields rather than in a Bundle, so they exist only on the instance
     * built here.
     */
    public static BracketWelcomeDialogFragment newInstance(int imageResource, boolean showButton, String mainMessage, BracketWelcomeListener listener) {
        BracketWelcomeDialogFragment bracketWelcomeFragment = new BracketWelcomeDialogFragment();
        bracketWelcomeFragment.mImageResource = imageResource;
        bracketWelcomeFragment.mShowButton = showButton;
        bracketWelcomeFragment.mMainMessage = mainMessage;
        bracketWelcomeFragment.mListener = listener;
        return bracketWelcomeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bracket_welcome_detail, container, false);
        
        ImageView imageView = (ImageView) v.findViewById(R.id.bracket_welcome_image);
        imageView.setImageResource(mImageResource);
        // Tapping the image and tapping the message (below) both report onDialogClick.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDialogClick();
            }
        });
        
        // When false, no listener is attached and the button keeps whatever visibility the layout
        // gives it.
        if (mShowButton) {
            Button button = (Button) v.findViewById(R.id.bracket_welcome_button);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onButtonClick();
                }
            });
        }
        
        TextView textView = (TextView) v.findViewById(R.id.bracket_welcome_message);
        textView.setText(mMainMessage);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDialogClick();
            }
        });       
        
    	return v; 
    }
    
}
