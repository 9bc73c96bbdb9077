package com.yahoo.citizen.android.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.BaseView;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.android_core.R;

/**
 * Renders a horizontal bar graph against which percentages can be arbitrarily 
 * rendered.
 */
public class HorizBarGraph extends BaseView {
    
    /**
     * Defaults used when layout attributes give no size.
     */
    private int minPxWidth = 150;
    private int minPxHeight = 30;
    /**
     * Percent is on a 0 to 100 scale; onDraw divides it by 100.
     */
    private double percent = 1.0;
    private Bitmap gold = null;
    private Bitmap blue = null;
    private Boolean leader = null;
    
    public HorizBarGraph(Context context) {
        this(context, null);
    }

    public HorizBarGraph(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizBarGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // Size from the layout attributes, falling back to the defaults
        this.minPxWidth = LayoutUtlOld.attrToPixel(
                getContext(), this, getAttrs().get("layout_width"), minPxWidth);
        this.minPxHeight = LayoutUtlOld.attrToPixel(
                getContext(), this, getAttrs().get("layout_height"), minPxHeight);
                
        // Resources
        blue = BitmapFactory.decodeResource(getResources(),
                R.drawable.graph_right_blue);
        gold = BitmapFactory.decodeResource(getResources(),
                R.drawable.graph_right_gold);
    }

    /**
     * @param percent The percent of minPxWidth that is shaded
     */
    public void setPercent(double percent) {
        this.percent = percent;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        try {

            // With leader still null, no bar is drawn; only the minimum size is set.
            if (leader != null) {
            
                // Gold marks the leader, blue everyone else.
                Bitmap img = (leader == true) ? gold : blue;
                
                // Draw the base
                Rect src = ViewTK.fromBitmap(img);
                // The destination keeps the bitmap's top, left and bottom; only the right edge
                // scales with percent.
                Rect dst = new Rect(src);
                // For example, minPxWidth 150 and percent 40 give a right edge at 60.
                dst.right = (int) (minPxWidth * (percent / 100));
                canvas.drawBitmap(img, src, dst, null);
            
            }

            // Programmatic fudges
            setMinimumWidth(minPxWidth);
            // Minimum size is set on every draw, already in pixels.
            setMinimumHeight(minPxHeight);

        }
        
        // All decoration functionality is a crapshoot
        catch (Exception e) {
            // Drawing failures are logged and swallowed so a bad bitmap or size never crashes the
            // view.
            log().error(e);
        }
        
    }

    /**
     * Sets if leader (decided by each contest), else uses blue.
     */
    public void setLeader(Boolean leader) {
        this.leader = leader;
    }
    
}
