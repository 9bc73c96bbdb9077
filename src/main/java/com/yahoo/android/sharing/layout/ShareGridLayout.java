/*
 * Hosts the share sheet: a grid of installed-app share targets plus a row of extra
 * service-provider buttons, and both report taps to one ServiceProviderListener. onFinishInflate
 * must run first, since it captures the grid and action row from the inflated XML and sizes the
 * inner dialog. createShareUI and registerServiceProviders then fill those two views. When the
 * default inner size does not fit or the device is in landscape, the dialog is resized from
 * integer resources read as tenths of the screen.
 */
package com.yahoo.android.sharing.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.yahoo.android.sharing.R;
import com.yahoo.android.sharing.adapter.ShareGridAdapter;
import com.yahoo.android.sharing.services.AppIntentServiceProvider;
import com.yahoo.android.sharing.services.SharingServiceProvider;

import java.util.List;

public class ShareGridLayout extends LinearLayout implements SharingUI {

    private LinearLayout mContentActionLayout;
    private GridView mShareGridView;
    /**
     * These starting values are replaced by pixel sizes from resources whenever
     * setShareFragmentSize takes its resize branch; otherwise they keep these values.
     */
    private int mDialogHeight = 9;
    private int mDialogWidth = 7;

    public ShareGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareGridLayout(Context context) {
        super(context);
    }

    @Override
    public void createShareUI(List<AppIntentServiceProvider> shareIntentProviders, final ServiceProviderListener listener) {
        ShareGridAdapter shareAdapter = new ShareGridAdapter(getContext(), R.layout.share_grid_item,
                R.id.shareItemName, shareIntentProviders);
        // The adapter holds the same AppIntentServiceProvider objects passed in, which is why the
        // click handler below can cast getItemAtPosition back to that type.
        mShareGridView.setAdapter(shareAdapter);
        // With a null listener the grid still shows its items, but taps do nothing.
        if (listener != null) {
            mShareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    AppIntentServiceProvider appInfo = (AppIntentServiceProvider)adapterView.getItemAtPosition(position);
                    listener.onServiceProviderClicked(appInfo);
                }
            });
        }
    }

    @Override
    public void setTitle(String title) {
        TextView shareTitle = (TextView) findViewById(R.id.shareTitleView);
        shareTitle.setText(title);
    }

    public void setShareImageTitle(Drawable shareImageTitle) {
    }

    public void setSubTitle(String subTitle) {
        TextView shareSubTitle = (TextView) findViewById(R.id.shareSubTitleView);                
        // A null, empty or whitespace-only subtitle hides the view with GONE so it takes no space;
        // otherwise the trimmed text is shown, so "  News " becomes "News".
        if(subTitle != null && !subTitle.trim().equals("")){
            shareSubTitle.setVisibility(View.VISIBLE);
            shareSubTitle.setText(subTitle.trim());
        }else{
            shareSubTitle.setVisibility(View.GONE);
        }        
    }
    
    @Override
    public boolean isShowing() {
        // INVISIBLE and GONE both count as not showing.
        return getVisibility() == View.VISIBLE;
    }
    @Override
    public void registerServiceProviders(List<SharingServiceProvider> serviceProviders, final ServiceProviderListener listener) {
        // With no providers the whole action row is hidden.
        if (serviceProviders == null || serviceProviders.isEmpty()) {
            mContentActionLayout.setVisibility(View.GONE);
        } else {
            mContentActionLayout.setVisibility(View.VISIBLE);
            // The weight sum equals the provider count, and each item below gets weight 1 with
            // zero width, so the row splits evenly: three providers get one third each.
            mContentActionLayout.setWeightSum(serviceProviders.size());
            for (final SharingServiceProvider serviceProvider : serviceProviders) {
                // The context is set before getActionIcon is called because the like, dislike and
                // save providers read their icon from getContext's theme.
                serviceProvider.setContext(getContext());
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The item is inflated with no parent, so its layout params are set explicitly
                // before it is added.
                LinearLayout serviceLayout = (LinearLayout) inflater.inflate(R.layout.service_provider_item, null);
                ImageView serviceIconView = (ImageView)serviceLayout.findViewById(R.id.serviceProviderIcon);
                serviceIconView.setImageDrawable(serviceProvider.getActionIcon());
                TextView serviceLabelView = (TextView)serviceLayout.findViewById(R.id.serviceProviderLabel);
                serviceLabelView.setText(serviceProvider.getActionLabel());
                serviceLayout.setLayoutParams(new TableLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                mContentActionLayout.addView(serviceLayout);
                LinearLayout innerServiceProviderLayout = (LinearLayout) serviceLayout.findViewById(R.id.serviceProviderInnerLayout);
                if (listener != null) {
                    // The listener is attached to the inner layout, so only taps inside that
                    // layout are reported.
                    innerServiceProviderLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onServiceProviderClicked(serviceProvider);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each field is assigned only when its id exists. A layout without contentActionLayer or
        // appGrid leaves the field null, and createShareUI and registerServiceProviders both need
        // these views.
        LinearLayout contentActionLayout = (LinearLayout) findViewById(R.id.contentActionLayer);
        if (contentActionLayout != null) {
            mContentActionLayout = contentActionLayout;
        }
        GridView shareGrid = (GridView) findViewById(R.id.appGrid);
        if (shareGrid != null) {
            mShareGridView = shareGrid;
        } 
        setShareFragmentSize();
    }
    
    private void setShareFragmentSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenwidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int basePadding = getContext().getResources().getDimensionPixelSize(
                R.dimen.shareBasePadding);
        int currentHeight = basePadding
                + getContext().getResources().getDimensionPixelSize(R.dimen.innerDialogHeight);
        int currentWidth = basePadding
                + getContext().getResources().getDimensionPixelSize(R.dimen.innerDialogWidth);
        // The inner dialog keeps its XML size unless padding plus inner size exceeds the screen in
        // either dimension, or the device is in landscape.
        if (currentWidth > screenwidth || currentHeight > screenHeight
                || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mDialogWidth = getResources().getInteger(R.integer.sharing_grid_dialog_width);
            mDialogHeight = getResources().getInteger(R.integer.sharing_grid_dialog_height);
            LinearLayout innerLayout = (LinearLayout) findViewById(R.id.innerShareDialogLayout);
            // The integer resources are treated as tenths of the screen, and multiplying before
            // dividing keeps integer precision: a value of 8 on a 1080-pixel-wide screen gives 8 *
            // 1080 / 10 = 864.
            mDialogWidth = mDialogWidth * screenwidth / 10;
            mDialogHeight = mDialogHeight * screenHeight / 10;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mDialogWidth,
                    mDialogHeight);
            innerLayout.setLayoutParams(layoutParams);
        }
    }
}
