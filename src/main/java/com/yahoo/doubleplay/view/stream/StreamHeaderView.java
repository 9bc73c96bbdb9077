/*
 * Header shown above the stream that holds an empty-saved-stories message. Callers switch it with
 * showNoSavedStories and hideNoSavedStories, and loadTheme applies the current palette's text
 * color.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.theme.DoublePlayPaletteMapper;

public class StreamHeaderView extends FrameLayout {
    private Context context;

    // Header view components
    private LinearLayout llNoSavedStoriesContainer;
    private TextView tvNoSavedStoriesHeader;
    private TextView tvNoSavedStoriesHelp;

    public StreamHeaderView(Context context) {
        super(context);
        init(context);
    }

    public StreamHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared by both constructors, so the view works whether it is built in code or inflated from
     * XML. It attaches the header layout to this frame and caches the three views the public
     * methods use.
     */
    private void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_view, this, true);

        llNoSavedStoriesContainer = (LinearLayout) findViewById(R.id.no_saved_stories_container);
        tvNoSavedStoriesHeader = (TextView) findViewById(R.id.no_saved_stories_header);
        tvNoSavedStoriesHelp = (TextView) findViewById(R.id.no_saved_stories_help_label_2);
    }

    /**
     * Sets both message strings each time before showing the container, so the text is in place
     * even if the layout starts with other content.
     */
    public void showNoSavedStories() {
        tvNoSavedStoriesHeader.setText(R.string.dpsdk_no_saved_stories);
        tvNoSavedStoriesHelp.setText(R.string.dpsdk_tap_to_share);
        llNoSavedStoriesContainer.setVisibility(VISIBLE);
    }

    public void hideNoSavedStories() {
        llNoSavedStoriesContainer.setVisibility(GONE);
    }

    /**
     * Only the two message labels are recolored; the container keeps its layout-defined look.
     */
    public void loadTheme() {
        DoublePlayPaletteMapper theme = DoublePlayPaletteMapper.getInstance();
        tvNoSavedStoriesHeader.setTextColor(theme.getTextColor());
        tvNoSavedStoriesHelp.setTextColor(theme.getTextColor());
    }
}
