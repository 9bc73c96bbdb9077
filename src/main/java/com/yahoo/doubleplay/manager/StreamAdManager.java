/*
 * Places native stream ads into a list adapter's rows, choosing a view type for each ad position
 * and building its view. getAdViewType must run for a position before createView, because
 * getAdViewType pulls the next ad unit manager from the streaming manager and stores it in the ads
 * map that createView reads. Placement policy updates, clearing the ads map and raising the ad
 * offset each call notifyDataSetChanged on the adapter so the list redraws. Ad themes come from
 * the app palette when it is ready, and otherwise from the optional StreamAdsThemeHelper.
 */
package com.yahoo.doubleplay.manager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.exception.DoublePlayException;
import com.yahoo.doubleplay.theme.DoublePlayPaletteMapper;
import com.yahoo.mobile.client.share.android.ads.AdStreamingManager;
import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.AdUnitViewManager;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitTheme;
import com.yahoo.mobile.client.share.android.ads.views.AdUnitView;
import com.yahoo.mobile.client.share.android.ads.yahoo.AdUnitPlacementPolicy;
import com.yahoo.mobile.client.share.android.ads.yahoo.YahooAdUnitViewManager;
import com.yahoo.mobile.client.share.android.ads.yahoo.impl.YahooAdStreamingManager;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

public class StreamAdManager extends AdManager{

	/**
	 * The ten ad unit contexts are static, so they are shared by every StreamAdManager;
	 * setAdUnitContexts replaces them for all instances.
	 */
	private static AdUnitContext[] adUnitContexts =
		{
		        new AdUnitContext("cardAdUnit1"),
		        new AdUnitContext("cardAdUnit2"),
		        new AdUnitContext("cardAdUnit3"),
		        new AdUnitContext("cardAdUnit4"),
		        new AdUnitContext("cardAdUnit5"),
		        new AdUnitContext("cardAdUnit6"),
		        new AdUnitContext("cardAdUnit7"),
		        new AdUnitContext("cardAdUnit8"),
		        new AdUnitContext("cardAdUnit9"),
		        new AdUnitContext("cardAdUnit10")
		};
	private AdStreamingManager adStreamingManager;

    /**
     * Cached theme built from the palette, which applyAdTheme reuses until the palette colors
     * change.
     */
    private AdUnitTheme adUnitTheme;
    /**
     * Number of view types the adapter uses for non-ad rows; ad view types are numbered from here.
     */
    public int streamViewTypeCount = 0;
	private final BaseAdapter adapter;
	private StreamAdsThemeHelper streamAdsThemeHelper;
	/**
	 * View type for an empty placeholder card; it is used when no ad is available or the ad view
	 * comes back null.
	 */
	private int emptyCardType;
	private AdUIManager adUIManager;
	
	public StreamAdManager(BaseAdapter adapter, int streamViewTypeCount, StreamAdsThemeHelper streamAdsThemeHelper, int emptyCardType) {
		this.adapter = adapter;
		this.streamViewTypeCount = streamViewTypeCount;
		this.streamAdsThemeHelper = streamAdsThemeHelper;
		this.emptyCardType = emptyCardType;
		// The adapter must be assigned before these calls, because initAdUIManager clears the ads
		// map and may update the placement policy, and both of those notify the adapter.
		initAdManager();
		initAdUIManager();
	}
	
    private void initAdManager()
    {
    	adUIManager = DoublePlay.getInstance().getYahooAdStreamingManager();
    }

    @Override
    protected void updateAdUnitPlacementPolicy(AdUnitPlacementPolicy adUnitPlacementPolicy) {
    	// Notifies the adapter so rows are laid out again under the new policy.
    	super.updateAdUnitPlacementPolicy(adUnitPlacementPolicy);
    	adapter.notifyDataSetChanged();
    }
    
    private void initAdUIManager() {
        // Starts from an empty ads map, so ads from an earlier streaming manager are not reused.
        clearAdsMap();
        adStreamingManager = DoublePlay.getInstance().getStreamingAdManager();
        // Only YahooAdStreamingManager exposes a placement policy; with any other streaming
        // manager the policy is left as it is.
        if(adStreamingManager instanceof YahooAdStreamingManager) {
            YahooAdStreamingManager yahooAdStreamManager =
                (YahooAdStreamingManager) adStreamingManager;
            updateAdUnitPlacementPolicy(yahooAdStreamManager.getPlacementPolicy());
        }
    }
	
	@Override
    public void clearAdsMap()
    {
    	super.clearAdsMap();
    	adapter.notifyDataSetChanged();
    }


	
    public static void setAdUnitContexts(AdUnitContext[] adUnitContexts) {
        StreamAdManager.adUnitContexts = adUnitContexts;
    }

    public static AdUnitContext[] getAdUnitContexts() {
        return adUnitContexts;
    }
    
	@Override
	public AdUnitViewManager getNextAdUnitManager() {
		return adStreamingManager.next();
	}

    //caller must handle Ad Offset
	public View createView(int position, Context context, View convertView, ViewGroup parent, int itemViewType)
	{
    	View adView = null;
		
		if(itemViewType == emptyCardType)	//reuse the convert view only if it is an empty card
    	{
    		// A recycled view is reused only if its tag matches, and createEmptyView tags its
    		// views with the empty card type, so this accepts placeholders made earlier.
    		if(convertView != null && convertView.getTag() != null && convertView.getTag().equals(itemViewType))
    			adView = convertView;
    		else 
    			adView = createEmptyView(context, emptyCardType);
    	} 
    	else
    	{
			// Relies on getAdViewType having stored a manager for this position through
			// getOrCreateAdUnitViewManager.
			AdUnitViewManager adUnitViewManager = getAdUnitViewManager(position);
			applyAdTheme(adUnitViewManager, context);
		    AdUnitView view = (AdUnitView) adUnitViewManager.createView(position + 1, context, convertView, parent);

		    if(view != null) 
		    {
		        if(streamAdsThemeHelper != null && streamAdsThemeHelper.getAdAccessoryView() != null)
		        	view.setAccessoryView(streamAdsThemeHelper.getAdAccessoryView());
		    	adView = view;
		    } 
		    else 
		    {
                // A null ad view is logged as a handled exception instead of failing the row, and
                // a placeholder is shown in its place.
                YCrashManager.logHandledException(new DoublePlayException("Ad view returned was null"));
    			adView = createEmptyView(context, emptyCardType);
		    }
    	}
		
		return adView;
	}
	
    public static View createEmptyView(Context context, int emptyCardType)
    {
    	View emptyView = new View(context);
    	emptyView.setTag(emptyCardType);
    	return emptyView;
    }
    
	private void applyAdTheme(AdUnitViewManager adUnitViewManager, Context context) {
		DoublePlayPaletteMapper paletteMapper = DoublePlayPaletteMapper.getInstance();
		if (adUnitViewManager instanceof YahooAdUnitViewManager) {

            YahooAdUnitViewManager adUnitViewManagerYahoo = (YahooAdUnitViewManager) adUnitViewManager;

            AdUnitTheme theme = null;
            // When the palette is ready, ad icons are tinted white unless the palette is a solid
            // color theme, in which case they use the read more color.
            if(paletteMapper.isThemeReady(context))
            {
            	int adIconColorFilter = Color.WHITE;
                if(paletteMapper.isSolidColorTheme()) {
                	adIconColorFilter = paletteMapper.getReadMoreColor();
                }
            	if(adUnitTheme == null || doublePlayThemeChanged(paletteMapper, adUnitTheme, adIconColorFilter))
            	{
                    adUnitTheme = createThemeFromPalette(context, paletteMapper, adIconColorFilter);
            	}
            	theme = adUnitTheme;
            }
            else if(streamAdsThemeHelper != null && streamAdsThemeHelper.getAdUnitTheme() != null)
            	theme = streamAdsThemeHelper.getAdUnitTheme();
            
            adUnitViewManagerYahoo.setTheme(theme);
        }
	}
	
     /**
     * Returns the stream view type for the ad at the given position: the stream view type count
     * plus an offset depending on the ad's view type, or the empty card type if no ad is available.
     */
    public int getAdViewType(int position)
    {
    	int viewType;
    	AdUnitViewManager adUnitViewManager = getOrCreateAdUnitViewManager(position);
    	if(adUnitViewManager != null)
    	{
    		// Example: with streamViewTypeCount 5, a manager of view type 3 gives 6, and view type
    		// 4 or any other value gives 5.
    		int offset = 0;
    		switch (adUnitViewManager.getViewType())
    		{
    		case 3:
    			offset = 1;
    			break;
    		case 4:
    			offset = 0;
    			break;
    		}
    		viewType = streamViewTypeCount + offset;
    	}
    	else // Native Ads may not always be returned.
    		viewType = emptyCardType;
    	return viewType;
    }
    
	/**
	 * Returns the manager already stored for this position; if there is none, takes the next one
	 * from the streaming manager and stores it, so later calls for the same position get the same
	 * ad. Returns null when the streaming manager has no more ads.
	 */
	private AdUnitViewManager getOrCreateAdUnitViewManager(int position) {
		AdUnitViewManager adUnitViewManager = getAdUnitViewManager(position);
		if(adUnitViewManager == null)
		{
			adUnitViewManager = getNextAdUnitManager();
    		if(adUnitViewManager != null)
	    	{
	    		putToAdsMap(position, adUnitViewManager);
				if(isFirstPositionSet())
				{
					setFirstAdPosition(position);
				}
	    	}else{
	    		adUnitViewManager = null;
	    	}
		}
		return adUnitViewManager;
	}

    @Override
    protected void putToAdsMap(int position, AdUnitViewManager adUnitViewManager){
        super.putToAdsMap(position, adUnitViewManager);
    }

    @Override
    public void increaseAdOffsetBy(int delta){
        // Refreshes the adapter after the offset changes, because ad rows shift position.
        super.increaseAdOffsetBy(delta);
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Returns true if the cached theme's headline color, learn more color or background color
     * differs from the current palette, which makes applyAdTheme build a new theme.
     */
    private boolean doublePlayThemeChanged(DoublePlayPaletteMapper paletteMapper, AdUnitTheme adUnitTheme, int adIconColorFilter)
    {
    	return adUnitTheme.getHeadlineColor() != paletteMapper.getTextColor() 
                || adUnitTheme.getLearnMoreTextColor() != adIconColorFilter
                || adUnitTheme.getAdBackgroundColor() != paletteMapper.getAdBackgroundColor();
    }
    
    private AdUnitTheme createThemeFromPalette(Context context, DoublePlayPaletteMapper paletteMapper, int adIconColorFilter) {
    	int color = paletteMapper.getTextColor();
 		AdUnitTheme theme = new AdUnitTheme.Builder()
							.setHeadlineColor(color)
							.setLearnMoreTextColor(paletteMapper.getReadMoreColor())
							.setSummaryColor(color)
							.setSponsorNameColor(color)
                            .setCPIDownloadsColor(color)
							.setCPIAppNameColor(color)
							.setAdIconColorFilter(adIconColorFilter)
	                        .setAdBackgroundColor(paletteMapper.getAdBackgroundColor())
							.build();
    	return theme;
    }
}
