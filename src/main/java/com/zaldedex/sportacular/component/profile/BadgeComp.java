/*
 * Displays one badge as an image with its name below. An earned badge loads its large image
 * asynchronously from a URL built by ImgHelper; an unearned badge shows a locked drawable. The
 * static inflateLayout and renderTo let list adapters reuse this layout and fill logic per row
 * without creating a component, while render applies them to the component's own layout.
 */
package com.zaldedex.sportacular.component.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.ComponentOld;
import com.yahoo.citizen.android.core.CoreActivity;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.vdata.data.Badge;

@Deprecated
public class BadgeComp extends ComponentOld {

    @Inject
    private ImgHelper imgHelper;

    private Badge badge;

    private ViewGroup layout;

    public BadgeComp(CoreActivity context, Badge badge) {
        super(context);
        this.badge = badge;
        // The layout is inflated in the constructor so getView has a view before the first render.
        init();
    }

    private void init() throws IllegalStateException {
        layout = inflateLayout(getBActivity());
    }

    public static ViewGroup inflateLayout(CoreActivity context) {
        ViewGroup layout = (ViewGroup) context.getLayoutInflater().inflate(R.layout.badge, null);
        return layout;
    }

    /**
     * Expects a view inflated by inflateLayout, since it looks up image1 and text1; any exception
     * from the image helper reaches the caller.
     */
    public static void renderTo(View v, Badge badge, ImgHelper imgHelper) throws Exception {
        // Render layout
        if (badge.isEarned()) {
            ImageView badgeImage = (ImageView) v.findViewById(R.id.image1);

            String badgeImgUrl = imgHelper.badgeImgUrl(badge, ImgHelper.MobileImgSize.LG);
            // The image arrives later; until then the view keeps whatever it showed before.
            imgHelper.loadBitmapAsync(badgeImgUrl, badgeImage);
        } else {
            ViewTK.setDrawable(v, R.id.image1, R.drawable.badge_locked);
        }

        ViewTK.setText(v, R.id.text1, badge.getName());
    }

    @Override
    public View render() throws Exception {
        super.render();
        // Fills the layout after the base render has run.
        renderTo(layout, badge, imgHelper);
        return layout;
    }

    @Override
    public View getView() {
        return layout;
    }

}
