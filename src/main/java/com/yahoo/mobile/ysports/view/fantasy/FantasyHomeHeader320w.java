/*
 * Header for the fantasy home that picks one of two promos each time it attaches, or hides itself.
 * The full fantasy promo wins while the fantasy manager reports that the cutoff date has not
 * passed. Otherwise the daily fantasy promo shows only when runtime config enables it and the
 * default locale is US. Each promo branch logs a show event, sets its own image and text, and
 * rewires the single button to its own launch action. Any exception during setup is logged and the
 * header is hidden.
 */
package com.yahoo.mobile.ysports.view.fantasy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.manager.FantasyManager;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

import java.util.Locale;

public class FantasyHomeHeader320w extends BaseLinearLayout {
    private final Lazy<FantasyManager> fantasyManager = Lazy.attain(this, FantasyManager.class);
    private final Lazy<SportTracker> sportTracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);
    private final ImageView fantasyPromoImage;
    private final TextView fantasyPromoDesc;
    private final TextView fantasyAppButton;
    /**
     * A single tag shared by both promos' show and interaction logging.
     */
    private static final String TRACKING_CONTEXT_TAG = "FANTASY_TAB";

    public FantasyHomeHeader320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaching to this view places the layout's children directly inside it, so the lookups
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.fantasy_home_header, this, true);
        fantasyPromoImage = (ImageView) findViewById(R.id.fantasy_home_promo_image);
        fantasyPromoDesc = (TextView) findViewById(R.id.fantasy_home_header_desc);
        fantasyAppButton = (TextView) findViewById(R.id.fantasy_home_app_button);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();


        try {
            // Locale.equals requires an exact match with Locale.US, so a default of en_CA or es_US
            // gives the hidden or cutoff path.
            Locale locale = Locale.getDefault();

            // This check comes first, so before the cutoff the daily promo is never shown, even if
            // it is enabled.
            if (fantasyManager.get().isBeforeFullFantasyPromoDateCutoff()) {
                sportTracker.get().logShowFantasyAppPromo(TRACKING_CONTEXT_TAG);

                // Visibility is set explicitly because an earlier attach may have left the header
                // GONE.
                setVisibility(VISIBLE);
                fantasyPromoImage.setImageDrawable(getResources().getDrawable(R.drawable.fantasy_football_logo));
                fantasyPromoDesc.setText(getResources().getString(R.string.fantasy_home_signup));
                fantasyAppButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Install state is read at click time, unlike FantasyPromoView320w,
                            // which reads it once when it is shown.
                            boolean fantasyAppInstalled = fantasyManager.get().isFantasyAppInstalled();
                            // Logging comes before launching here, so the interaction is recorded
                            // even if the launch throws.
                            sportTracker.get().logLaunchFantasyAppInteraction(fantasyAppInstalled, true, TRACKING_CONTEXT_TAG);
                            fantasyManager.get().launchFantasyFootball();
                        } catch (Exception e) {
                            SLog.e(e);
                        }

                    }
                });
            } else if (rtConf.get().isDailyFantasyPromoEnabled() && locale.equals(Locale.US)) {
                sportTracker.get().logShowDailyFantasy(TRACKING_CONTEXT_TAG);

                setVisibility(VISIBLE);
                fantasyPromoImage.setImageDrawable(getResources().getDrawable(R.drawable.daily_fantasy_logo_lg));
                fantasyPromoDesc.setText(getResources().getString(R.string.daily_fantasy_desc));
                fantasyAppButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Same order as the other promo: log, then launch.
                            sportTracker.get().logLaunchDailyFantasyInteraction(TRACKING_CONTEXT_TAG);
                            fantasyManager.get().launchDailyFantasy();
                        } catch (Exception e) {
                            SLog.e(e);
                        }
                    }
                });
            } else {
                // Neither promo applies, so the header takes no space.
                setVisibility(GONE);
            }
        } catch (Exception e) {
            SLog.e(e);
            // Hiding on failure keeps a partly configured header off screen.
            setVisibility(GONE);
        }
    }

}
