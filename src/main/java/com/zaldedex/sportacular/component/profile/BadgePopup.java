/*
 * Builds a badge popup showing name, description, sponsor and image, plus a button that opens the
 * user's badges screen for a sport. The optional BadgePopupClosed callback runs after that button
 * is clicked whether or not the screen starts, so the caller can dismiss the popup. The sport
 * falls back to NFL when none is given. init wires the button and hides the share button once;
 * render refills the text and image each time.
 */
package com.zaldedex.sportacular.component.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.profile.UserBadgesActivity;
import com.yahoo.citizen.android.core.ComponentOld;
import com.yahoo.citizen.android.core.CoreActivity;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.Badge;

/**
 * A popup dialog that shows the {@link Badge} details.
 */
@Deprecated
public class BadgePopup extends ComponentOld {
    /**
     * Hook the caller supplies; this class calls it only from the view-all button.
     */
    public interface BadgePopupClosed {
        public void onClose();
    }

    @Inject
    private ImgHelper imgHelper;

    @Inject
    private Sportacular app;

    private BadgePopupClosed onClose;

    // Data vars
    private Badge badge;

    private Sport sport;

    private ViewGroup layout;

    public BadgePopup(CoreActivity context, Badge badge) {
        // Both shorter constructors pass a null sport, so the NFL default applies.
        this(context, badge, null, null);
    }

    public BadgePopup(CoreActivity context, Badge badge, BadgePopupClosed onClose) {
        this(context, badge, null, onClose);
    }

    public BadgePopup(CoreActivity context, Badge badge, Sport sport, BadgePopupClosed onClose) {
        super(context);
        this.badge = badge;
        // A null sport becomes NFL, so the badges screen always receives a sport.
        this.sport = ((sport == null) ? Sport.NFL : sport);
        this.onClose = onClose;
        init();
    }

    public BadgePopupClosed getOnClose() {
        return onClose;
    }

    public void setOnClose(BadgePopupClosed onClose) {
        this.onClose = onClose;
    }

    private void init() throws IllegalStateException {
        layout = (ViewGroup) getLayoutInflater().inflate(R.layout.newbadgepopup, null);
        TextView viewBadgesBtn = (TextView) layout.findViewById(R.id.viewAllBadgesBtn);

        // The listener reads onClose when clicked, so a callback set later through setOnClose
        // still runs.
        viewBadgesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    app.startActivity(getActivity(), new UserBadgesActivity.UserBadgesActivityIntent(sport));
                } catch (Exception e) {
                    log().error(e);
                } finally {
                    // In finally so the callback runs even when starting the badges screen throws.
                    if (onClose != null) {
                        onClose.onClose();
                    }
                }
            }
        });

        // Hidden during init rather than render, so it stays hidden across renders.
        lutl().setGone(R.id.badgeShareBtn);
    }

    @Override
    public View render() throws Exception {
        super.render();
        lutl().setText(R.id.name, badge.getName());
        lutl().setText(R.id.description, badge.getDescription());
        lutl().setText(R.id.sponsor, badge.getSponsor());

        // Earned badges load the LG_2X image asynchronously; others show the locked drawable.
        if (badge.isEarned()) {
            ImageView badgeImage = (ImageView) layout.findViewById(R.id.image);
            String badgeImgUrl = imgHelper.badgeImgUrl(badge, ImgHelper.MobileImgSize.LG_2X);
            imgHelper.loadBitmapAsync(badgeImgUrl, badgeImage);
        } else {
            lutl().setDrawable(R.id.image, R.drawable.badge_locked);
        }

        return layout;
    }

    @Override
    public View getView() {
        return layout;
    }
}
