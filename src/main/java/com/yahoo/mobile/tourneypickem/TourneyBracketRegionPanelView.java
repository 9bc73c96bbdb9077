package com.yahoo.mobile.tourneypickem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.ysports.tourney.R;

import java.util.List;

/**
 * View that shows the names of the four regions of the bracket, separated by three dividers, aligned with the
 * regions of a bracket column.
 */
public class TourneyBracketRegionPanelView extends RelativeLayoutNoMeasure {

    /**
     * The sizes match the four label ids and three divider ids in the inflated layout.
     */
    private TextView[] mLabels = new TextView[4];
    private View[] mDividers = new View[3];

    public TourneyBracketRegionPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.merge_tourney_bracket_region_panel, this, true);

        mDividers[0] = view.findViewById(R.id.division_panel_divider1);
        mDividers[1] = view.findViewById(R.id.division_panel_divider2);
        mDividers[2] = view.findViewById(R.id.division_panel_divider3);

        mLabels[0] = (TextView) view.findViewById(R.id.division_panel_label1);
        mLabels[1] = (TextView) view.findViewById(R.id.division_panel_label2);
        mLabels[2] = (TextView) view.findViewById(R.id.division_panel_label3);
        mLabels[3] = (TextView) view.findViewById(R.id.division_panel_label4);
    }

    /**
     * Sets the strings of the various regions.  Turns on all labels and dividers so they are visible.
     */
    public void setRegionNames(List<String> names) {
        // names must hold at least four entries, and only the first four are shown.
        for (int i = 0; i < 4; i++) {
            mLabels[i].setText(names.get(i));
            mLabels[i].setVisibility(VISIBLE);
        }
        for (int i = 0; i < 3; i++) {
            mDividers[i].setVisibility(VISIBLE);
        }
    }

    /**
     * Places dividers and labels within the panel so they align with the regions of the given bracket column.
     */
    public void placeDividers(TourneyBracketColumnView column, int scrollDiff) {
        // During paging scrollDiff is the column's current scroll minus its target scroll, so this
        // yields the target. For example, 300 - 50 = 250.
        int scrollPosition = column.getContentScrollY() - scrollDiff;
        int gamesHeight = column.getGamesHeight();
        int scrollViewHeight = column.getScrollViewHeight();

        // When all games fit inside the scroll view, they are centered vertically.
        if (gamesHeight <= scrollViewHeight) {
            // When the games fit, this is zero or negative, which shifts every boundary down to
            // match the centered games. For example, games 400 and view 600 give -100.
            scrollPosition = (gamesHeight - scrollViewHeight) / 2;
        }

        // Top and bottom of the games plus the three divider positions bound the four regions.
        float [] regionBoundaries = {
            0 - scrollPosition,
            placeDivider(0, gamesHeight, scrollPosition),
            placeDivider(1, gamesHeight, scrollPosition),
            placeDivider(2, gamesHeight, scrollPosition),
            gamesHeight - scrollPosition
        };
        placeRegionLabel(0, regionBoundaries);
        placeRegionLabel(1, regionBoundaries);
        placeRegionLabel(2, regionBoundaries);
        placeRegionLabel(3, regionBoundaries);
    }

    private void placeRegionLabel(int i, float[] regionBoundaries) {
        View label = mLabels[i];
        float low = regionBoundaries[i];
        float high = regionBoundaries[i + 1];
        float center = (low + high) / 2;
        int labelHeight = label.getHeight();
        ViewGroup.MarginLayoutParams topLabelLayoutParams = (ViewGroup.MarginLayoutParams) label.getLayoutParams();
        // For example, low 0, high 200 and label height 40 give a margin of 80. The height is
        // halved with integer division.
        topLabelLayoutParams.topMargin = (int) (center - labelHeight / 2);
        label.setLayoutParams(topLabelLayoutParams);
    }

    private float placeDivider(int i, int gamesHeight, int scrollPosition) {
        View divider = mDividers[i];
        // Dividers sit at the quarter points of the games. For example, 800 high gives 200, 400
        // and 600.
        float offSet = (float) gamesHeight * (i + 1) / 4;
        float scrollAdjustedOffset = offSet - scrollPosition;
        // Centers the divider on its offset and lifts it one more dip.
        int dividerTopMargin = (int) (scrollAdjustedOffset - divider.getHeight() / 2.0f) - dipToPixel(1);

        ViewGroup.MarginLayoutParams dividerLayoutParams = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
        dividerLayoutParams.topMargin = dividerTopMargin;
        divider.setLayoutParams(dividerLayoutParams);

        // The divider's center, not its top margin, is returned so that label centering uses the
        // true boundary.
        return scrollAdjustedOffset;
    }

    /**
     * Converts dips to pixels.
     */
    public int dipToPixel(double dip) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 1 dip at density 1.5 gives 2.
        return (int) (dip * scale + 0.5f);
    }
}
