/*
 * Shows one winner card (category, nominee name, title and thumbnail) built from arguments set in
 * newInstance. Tapping the image asks the hosting activity, cast to EventsPagerFragmentHost, for
 * an intent to the nominee screen for this category and position, then starts it with a custom
 * transition.
 */
package com.yahoo.doubleplay.fragment.events;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.TextFontUtils;

public class EventsWinnersFragment extends Fragment {
       
    private static final String KEY_THUMBNAIL = "THUMBNAIL";
    private static final String KEY_NOMINEE_NAME = "NOMINEE_NAME";
    private static final String KEY_NOMINEE_TITLE = "NOMINEE_TITLE";
    private static final String KEY_CATEGORY = "CATEGORY";
    private static final String KEY_WINNER = "WINNER";
    private static final String KEY_POSITION = "POSITION";
    
    private TextView tvName;
    private TextView tvTitle;
    private TextView tvMovieName;
    
    private ImageView ivThumbnail;
    
    private String movieName;
    private String nomineeName;
    private String category;
    private String thumbnailUrl;
    private int position;
        
    /**
     * Values travel in the arguments bundle rather than fields, so they are read again in onCreate
     * through initData.
     */
    public static EventsWinnersFragment newInstance(String thumbnailUrl, String name, String nominee_title, String category, int position) {
        
        Bundle args = new Bundle();
        args.putString(KEY_THUMBNAIL, thumbnailUrl);
        args.putString(KEY_NOMINEE_NAME, name);
        args.putString(KEY_NOMINEE_TITLE, nominee_title);
        args.putString(KEY_CATEGORY, category);
        args.putInt(KEY_POSITION, position);
        
        EventsWinnersFragment winnerFragment =  new EventsWinnersFragment();
        winnerFragment.setArguments(args);
                
        return winnerFragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must hold the bundle from newInstance; initData reads it without a null
        // check.
        initData(getArguments());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                
        View v = inflater.inflate(R.layout.fragment_events_winners_item, container, false);
        
        tvName = (TextView) v.findViewById(R.id.winnerName);
        tvTitle = (TextView) v.findViewById(R.id.winnerTitle);
        ivThumbnail = (ImageView) v.findViewById(R.id.winnerImage);
        tvMovieName = (TextView) v.findViewById(R.id.movieTitle);
        
        // tvName shows the category, tvTitle the nominee name, and tvMovieName the value stored
        // under the nominee-title key.
        tvName.setText(category);
        TextFontUtils.setFont(getActivity(), tvName, TextFontUtils.Font.ROBOTO_LIGHT);
        tvTitle.setText(nomineeName);
        TextFontUtils.setFont(getActivity(), tvTitle, TextFontUtils.Font.ROBOTO_LIGHT);
        tvMovieName.setText(movieName);
        TextFontUtils.setFont(getActivity(), tvMovieName, TextFontUtils.Font.ROBOTO_THIN);
        // The URL is set as the view's tag and also passed to displayImageCheckUuid as the key to
        // compare.
        ivThumbnail.setTag(thumbnailUrl);
        ivThumbnail.setBackgroundColor(getResources().getColor(R.color.black));
        ImageFetcher.getInstance().displayImageCheckUuid(thumbnailUrl, ivThumbnail, thumbnailUrl);
        ivThumbnail.setVisibility(View.VISIBLE);
        ivThumbnail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The hosting activity must be an EventsPagerFragmentHost; Class.cast throws
                // ClassCastException otherwise.
                Intent intent = ((EventsPagerFragmentHost) EventsPagerFragmentHost.class
                                 .cast(getActivity())).launchNominee(category, 
                                                                     position);
                
                startActivity(intent);
                getActivity().overridePendingTransition(
                    R.anim.scale_small_to_full,
                    R.anim.slide_left_out);
            }
        });
        
        return v;
    }
    
    private void initData(Bundle bundle){
        thumbnailUrl = bundle.getString(KEY_THUMBNAIL);
        nomineeName = bundle.getString(KEY_NOMINEE_NAME);
        movieName = bundle.getString(KEY_NOMINEE_TITLE);
        category = bundle.getString(KEY_CATEGORY);
    	// Defaults to position 0 when the key is absent.
    	position = bundle.getInt(KEY_POSITION, 0);
    }

}
