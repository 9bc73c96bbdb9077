/*
 * Shows a full-screen list of apps fetched by AttAppsLoader, drawn over a dimmed copy of the
 * category background bitmap held by CategoryManager. onCreate stores the resources and inflates
 * the layout. It then wires the close button, starts the load and tints the background. The loader
 * callback splits the result into apps to list and titles of installed referral apps, and hands
 * both to AttAppsAdapter. onDestroy detaches the background drawable from its view.
 */
package com.yahoo.doubleplay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.AttAppsAdapter;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.mobile.client.share.eyc.model.Application;
import com.yahoo.mobile.client.share.eyc.model.Applications;
import com.yahoo.mobile.common.util.AppManager;
import com.yahoo.mobile.common.util.AttAppsLoader;
import com.yahoo.mobile.common.util.SVGUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Class implementing the display of the AT&T apps list
 */
public class AttAppsActivity extends Activity {

    private ListView lvAttAppsList; // ListView that displays the apps
    private Context context; // activity context
    /**
     * Static, so every instance of this activity shares it; onCreate assigns it before
     * setBackgroundImage reads it.
     */
    protected static Resources resources; // app resources
    /**
     * Filled by the load callback with URL titles of Referral apps already installed; the adapter
     * receives this same list object.
     */
    private List<String> attAppsInstalledOnDevice = new ArrayList<String>();
    /**
     * Set only when a background bitmap exists, which is why onDestroy checks it for null.
     */
    private ImageView ivAttAppListBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // getting resources of this package
        resources = getResources();

        setContentView(R.layout.att_apps_list);

        // initializing the adapter that displays the AT&T apps
        initAttAppsListView();
        setBackgroundImage();
    }

    private void setBackgroundImage() {
        Bitmap background = CategoryManager.getInstance().getBackgroundImage();
        if (background != null) {
            ivAttAppListBackground = (ImageView) findViewById(R.id.ivAttAppListBackground);
            Drawable drawable = new BitmapDrawable(resources, background);
            // Alpha runs from 0 to 255, so 115 draws the bitmap at about 45% opacity. SRC_ATOP
            // then paints the filter color only over the bitmap's own pixels.
            drawable.setAlpha(115);
            drawable.setColorFilter(resources.getColor(R.color.categories_list_filter_color), PorterDuff.Mode.SRC_ATOP);
            ivAttAppListBackground.setImageDrawable(drawable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int itemId = item.getItemId();
        // The action-bar home button behaves like the system back button.
        if (itemId == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Method that instantiates and initilaizes the adapter containing the apps
     */
    private void initAttAppsListView() {
        ImageView ivAttAppsExit = (ImageView) findViewById(R.id.ivAttAppsExit);
        Drawable svgDrawable = SVGUtil.getSVGDrawable(context, R.raw.icn_close_button);
        ivAttAppsExit.setImageDrawable(svgDrawable);
        ivAttAppsExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lvAttAppsList = (ListView) findViewById(R.id.lvAttAppsList);

        new AttAppsLoader(context, new AttAppsLoader.AttAppsLoadedListener() {
            @Override
            public void onAttAppsLoaded(Applications attApps) {
                List<Application> filteredAppsList = new ArrayList<Application>();

                // Apps whose type is not Referral are listed, including a null type, because the
                // constant is the receiver of equalsIgnoreCase. Referral apps are never listed and
                // are only recorded when installed.
                for (Application app : attApps.getApplications()) {
                    if (!"Referral".equalsIgnoreCase(app.getType())) {
                        filteredAppsList.add(app);
                    } else {
                        if (AppManager.getInstance().isAppInstalled(app.getAppId(), context)) {
                            attAppsInstalledOnDevice.add(app.getUrlTitle());
                        }
                    }
                }
                // The market value from the same response goes to the adapter together with the
                // installed titles.
                AttAppsAdapter adapter = new AttAppsAdapter(context, filteredAppsList, attApps.getMarket(),
                        attAppsInstalledOnDevice);
                lvAttAppsList.setAdapter(adapter);
            }
        }).load("att");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ivAttAppListBackground != null) {
            Drawable backgroundDrawable = ivAttAppListBackground.getDrawable();
            if (backgroundDrawable != null) {
                // Clearing the callback unhooks the drawable, built from the CategoryManager
                // bitmap, from this activity's ImageView before the view reference is dropped.
                backgroundDrawable.setCallback(null);
            }
            ivAttAppListBackground.setImageDrawable(null);
            ivAttAppListBackground = null;
        }
    }
}
