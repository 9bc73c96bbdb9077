/*
 * Builds a detail view for one badge with its name, description and image. The layout is inflated
 * once in the constructor; each render refills it from the badge and returns that same layout,
 * which getView also returns.
 */
package com.zaldedex.sportacular.component.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.ComponentOld;
import com.yahoo.citizen.android.core.CoreActivity;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.vdata.data.Badge;

/**
 * A popup dialog that shows the {@link Badge} details.
 */
@Deprecated
public class BadgeDetails extends ComponentOld {

    @Inject
    private ImgHelper imgHelper;

    private Badge badge;

    private LinearLayout layout;

    public BadgeDetails(CoreActivity context, Badge badge) {
        super(context);
        this.badge = badge;
        init();
    }

    private void init() throws IllegalStateException {
        // Inflated up front so getView returns the layout even before render.
        layout = (LinearLayout) getLayoutInflater().inflate(R.layout.badge_details, null);
    }

    @Override
    public View render() throws Exception {
        super.render();
        lutl().setText(R.id.name, badge.getName());
        lutl().setText(R.id.description, badge.getDescription());

        // Earned badges load their image asynchronously; unearned ones show the locked drawable
        // instead.
        if (badge.isEarned()) {
            ImageView badgeImage = (ImageView) layout.findViewById(R.id.image);
            // Requests the LG_2X size, unlike the LG size that BadgeComp uses for grid cells.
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
