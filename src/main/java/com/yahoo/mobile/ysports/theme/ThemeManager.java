package com.yahoo.mobile.ysports.theme;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;

/**
 * A {@link ContextSingleton} {@link ThemeManager} is responsible for managing theme changes.
 */
@ContextSingleton
public class ThemeManager {
    /**
     * Privately hold all of the Sports Specific themes
     * but expose as a General Theme where this is used.
     */
    public enum SportsTheme {
        /**
         * Each constant carries the style resource that setTheme applies.
         */
        v580(R.style.Theme_Sports_v580),
        v600(R.style.Theme_Sports_v600),
        ;

        private final int mStyleRes;

        private SportsTheme(int _styleRes) {
            this.mStyleRes = _styleRes;
        }
    }

    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);

    /**
     * Set the theme that this user's RT Configuration specifies
     */
    public void setTheme(Context context) {
        // A null theme from RTConf would throw here.
        SportsTheme theme = rtConf.get().getTheme();
        // Android applies a context theme only to views created after this call, so it must run
        // before inflation.
        context.setTheme(theme.mStyleRes);
    }
}
