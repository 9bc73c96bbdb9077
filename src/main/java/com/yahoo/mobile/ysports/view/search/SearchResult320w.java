/*
 * Renders one search result as a row with a title, a second line and an image. The constructor
 * inflates the layout a subclass names, and setData stores the result, fills both text lines and
 * then lets the subclass fill the image through setImage. The static factory picks the player,
 * team or league subclass from the result's type, and each subclass also supplies its own onClick.
 */
package com.yahoo.mobile.ysports.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.SearchResultMVO;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public abstract class SearchResult320w extends BaseRelativeLayout implements ISearchResult {
    
    private final TextView mTitle;
    private final TextView mSecondLine;
    private final ImageView mImage;
    private SearchResultMVO mResult;
    
    public SearchResult320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // getLayoutResId runs here, while the base constructor is still going, so a subclass's own
        // field initializers have not run yet; the current subclasses return plain resource
        // constants.
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);
        mTitle = (TextView) findViewById(R.id.search_result_title);
        mSecondLine = (TextView) findViewById(R.id.search_second_line);

        mImage = (ImageView) findViewById(R.id.search_result_image);
        // Starts with no drawable until setImage fills it in setData.
        mImage.setImageDrawable(null);
        
        int paddingLR = getResources().getDimensionPixelSize(R.dimen.spacing_2x);
        int paddingTB = getResources().getDimensionPixelSize(R.dimen.spacing_1x);
        setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // The row height is set on attach, once the view has a parent and so has layout params
            // to change.
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = getResources().getDimensionPixelSize(R.dimen.spacing_8x);
            setLayoutParams(lp);
        }
        catch(Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public void setData(SearchResultMVO result) {
        // If any step throws, clear() blanks the title, second line and image.
        try {
            mResult = result;
            mTitle.setText(mResult.getName());
            // getSecondLine and setImage read mResult, so it has to be stored first.
            mSecondLine.setText(getSecondLine());
            setImage(mImage);
        }
        catch(Exception e) {
            clear();
            SLog.e(e, "could not set search result team for %s", result.getName());
        }
    }
    
    public SearchResultMVO getResult() {
        return mResult;
    }

    protected String getSecondLine() {
        // Default second line is the result's sport names; the league row overrides this.
        return StrUtl.getSportNames(mResult.getSports(), getContext());
    }

    private void clear() {
        mTitle.setText("");
        mSecondLine.setText("");
        mImage.setImageDrawable(null);
    }
    
    public static SearchResult320w newSearchResultView(SearchResultMVO result, Context context, AttributeSet attrSet) {

        SearchResult320w out;
        // Only PLAYER, TEAM and LEAGUE get a view; any other type returns null, so callers must
        // check for null.
        switch(result.getType()) {

            case PLAYER:
                out = new SearchResultPlayer320w(context, attrSet);
                break;

            case TEAM:
                out = new SearchResultTeam320w(context, attrSet);
                break;

            case LEAGUE:
                out = new SearchResultLeague320w(context, attrSet);
                break;

            default:
                out = null;
                
        }
        return out;
        
    }

    protected abstract int getLayoutResId();
	protected abstract void setImage(ImageView image);
}
