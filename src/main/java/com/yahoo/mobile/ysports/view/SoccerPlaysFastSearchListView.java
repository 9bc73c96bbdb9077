/*
 * Adds a fast-scroll index along the right edge of the refreshing list: section labels from a
 * SoccerPlaysAdapter, plus a goal arrow for each goal play. setAdapter captures the adapter, its
 * sections and its plays. onDraw uses them to compute where the index column starts (startX) and
 * how tall each slot is (indexSize), then draws the arrows and labels. The touch listener reads
 * those same two fields to turn a touch inside the column into a section and jump the list to it,
 * so touch mapping depends on values set during drawing.
 */
package com.yahoo.mobile.ysports.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.soccer.SoccerPlayMVO;
import com.yahoo.mobile.ysports.adapter.SoccerPlaysAdapter;

import java.util.List;

@SuppressWarnings({ "PMD.ExcessiveImports" })
public class SoccerPlaysFastSearchListView extends RefreshingListView {

    private Paint textPaint;
    private Paint drawPaint;
    private Bitmap goalBitmap;
    private float startX;
    private String[] sections;
    private int indexSize;
    private ListView listView;
    private float scaledWidth;
    private final Context context;
    // Column width in dp; init multiplies it by the display density to get pixels.
    private static final int INDEX_WIDTH = 20;
    private SoccerPlaysAdapter adapter;
    private List<SoccerPlayMVO> soccerPlays;

    public SoccerPlaysFastSearchListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SoccerPlaysFastSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SoccerPlaysFastSearchListView(Context context, String keyList) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Example: at density 2.0 the column is 40 px wide and the labels use a 20 px text size.
        scaledWidth = getSizeInPixel(context) * INDEX_WIDTH;

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.secondary));
        textPaint.setTextSize(scaledWidth / 2);

        drawPaint = new Paint();

        // Decoded once here and reused on every draw.
        goalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.game_winner_arrow_left);

        listView = getRefreshableView();

        // Attached to the inner list rather than to this container.
        listView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    float x = event.getX();

                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        /**
                         * If touch inside index, calculate with listView padding
                         */
                        if (x > startX) {
                            float y = event.getY() 
                                    - listView.getPaddingTop();
                            // Example: with 10 px top padding and 30 px slots, a touch at y=75
                            // gives (75-10)/30 = 2.16, which floors to section 2.
                            int currentPosition = (int) Math.floor(y / indexSize);
                            // Only positions above 0 move the list and consume the event; all
                            // other touches fall through to the list's normal handling.
                            if (currentPosition > 0) {
                                setSelection(currentPosition);
                                return true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // If touch inside index
                        if (x > startX) {
                            float y = event.getY() - listView.getPaddingTop();
                            int currentPosition = (int) Math.floor(y / indexSize);
                            if (currentPosition > 0) {
                                setSelection(currentPosition);
                                return true;
                            }
                        }
                        break;
                    default:
                        break;
                    }
                } catch (Exception e) {
                    SLog.e(
                            e
                            );
                }
                // Returning false lets the list scroll and handle clicks for touches outside the
                // index.
                return false;
            }

            // Casts the list's current adapter; if it is some other adapter, the cast throws and
            // the catch in onTouch logs it.
            private void setSelection(int currentPosition) {
                SoccerPlaysAdapter adapter = (SoccerPlaysAdapter) listView.getAdapter();
                listView.setSelection(adapter.getPositionForSection(
                        currentPosition));
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sections != null) {
            // Recomputed on every draw so the column follows size and padding changes; the touch
            // listener reads these values.
            startX = getWidth() - getPaddingRight() - scaledWidth;
            // Integer division, e.g. 600 px of content over 7 sections gives 85 px per slot.
            indexSize = (getHeight() - listView.getPaddingTop() - listView.getPaddingBottom()) / sections.length;
            // first draw goal bitmaps
            for (SoccerPlayMVO soccerPlayMVO : soccerPlays) {
    
                if (soccerPlayMVO.getValues().getType() != null 
                        && soccerPlayMVO.getValues().getType().isGoal()) {
                    // Example: a minute mark of 60 gives (100-60)/10 = 4, so y is 5 and the arrow
                    // is drawn at 5 * indexSize from the top.
                    float minuteMark = 
                            ((float)100 - (float)adapter.getMinuteMarkByTime(soccerPlayMVO.getValues().getTime()))/10;
                    
                    float y = 1 + minuteMark;
                    // Shifted 20 px right of the column start; this offset is not scaled by
                    // density.
                    canvas.drawBitmap(goalBitmap, startX + 20, indexSize * y, drawPaint);
                }
            }
            
            for (int i = 0; i < sections.length; i++) {
                // Label i sits on the baseline at the bottom of slot i, offset by the list's top
                // padding.
                canvas.drawText(sections[i], startX + 5, listView.getPaddingTop() + indexSize * (i + 1), textPaint);
            }            
        }
    }

    // Density factor: pixels per dp, 1.0 on a baseline-density screen.
    private static float getSizeInPixel(Context context) {
        return (context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        // Any other adapter is still given to the list, but sections, plays and the stored adapter
        // keep their previous values.
        if (adapter instanceof SoccerPlaysAdapter) {
            this.adapter = (SoccerPlaysAdapter) adapter;
            // getSections returns Object[], so this cast needs the adapter to return an actual
            // String[] instance.
            this.sections = (String[]) this.adapter.getSections();
            this.soccerPlays = this.adapter.getPlays();
        }
    }

}
