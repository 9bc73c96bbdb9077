package com.yahoo.mobile.ysports.view.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldedex.sportacular.R;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

/**
 * Shows three timeout slots. Each slot is painted with a plain color when it is still available or
 * with a drawable when it has been used. setTimeoutsRemaining paints the first slots as available,
 * up to the count given, and resetAll paints all three as available.
 */
public class TimeoutsThree320w extends BaseLinearLayout {
    
    /**
     * This is a color resource id, not a color value. It is resolved through
     * getResources().getColor each time a slot is painted.
     */
    private static final int UNUSED_TIMEOUT_COLOR = R.color.secondary;

    // timeout layouts
    private final View to1;
    private final View to2;
    private final View to3;
    private final View[] slots;

    public TimeoutsThree320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.merge_timeouts_320w, this, true);
        
        to1 = findViewById(R.id.timeouts_1);
        to2 = findViewById(R.id.timeouts_2);
        to3 = findViewById(R.id.timeouts_3);
        // The slots are held in display order so that setTimeoutsRemaining can address them by
        // index.
        slots = new View[]{to1, to2, to3};
    }

    public void setTimeoutsRemaining(final int remaining) {
        // Any count is accepted. For example, remaining 2 makes slots 0 and 1 available and slot 2
        // used. Zero or a negative count marks every slot used, and any count of 3 or more marks
        // every slot available.
        for (int i = 0; i < 3; ++i) {
            if (i < remaining) {
                setTimeoutToAvailable(slots[i]);
            } else {
                setTimeoutToUsed(slots[i]);
            }
        }
    }

    private void setTimeoutToUsed(final View v) {
        v.setBackgroundDrawable(getResources().getDrawable(R.drawable.timeout_used));
    }

    private void setTimeoutToAvailable(final View v) {
        v.setBackgroundColor(getResources().getColor(UNUSED_TIMEOUT_COLOR));
    }
    
    /**
     * This gives the same result as setTimeoutsRemaining(3): all three slots show the available
     * color.
     */
    public void resetAll() {
        to1.setBackgroundColor(getResources().getColor(UNUSED_TIMEOUT_COLOR));
        to2.setBackgroundColor(getResources().getColor(UNUSED_TIMEOUT_COLOR));
        to3.setBackgroundColor(getResources().getColor(UNUSED_TIMEOUT_COLOR));
    }

}
