/*
 * Edits a bracket's settings. It has a name field capped at the maximum length from bracket state
 * and a circular profile image loaded from a URL. onSaveBracketSettingsClicked checks that the
 * name is not empty, saves it in a background progress task, and on success logs an event, sets a
 * data-changed result and finishes the injected activity. All services are attained lazily and
 * resolved on first get.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.ysports.analytics.SportacularTracker;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class BracketDetailSettings320w extends BaseRelativeLayout {

	/* bracket web data access */
	private Lazy<BracketWebDao> bracketWebDao = Lazy.attain(this, BracketWebDao.class);

    /* application object */
    private Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);

    /* for bracket detail profile image */
    private Lazy<ImgHelper.CircleConverter> mCircleConverter = Lazy.attain(this, ImgHelper.CircleConverter.class, SportacularFuelModule.FLAVOR_CIRCLECONVERTER_LARGESIZE);
    private Lazy<ImgHelper> mImgHelper = Lazy.attain(this, ImgHelper.class);
    private Lazy<BracketState> mBracketState =  Lazy.attain(this, BracketState.class);

    /* activity */
    private Lazy<Activity> activity = Lazy.attain(this, Activity.class);

    /* tracker */
    private Lazy<SportacularTracker> tracker = Lazy.attain(this, SportacularTracker.class);

    private final EditText mBracketSettingsName;

    private final ImageView mBracketProfileImage;

	public BracketDetailSettings320w(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_detail_settings_320w, this, true);
        mBracketSettingsName = (EditText)findViewById(R.id.bracket_detail_settings_name);
        // The length limit is read once at construction, and the filter cuts typed or pasted text
        // at that limit.
        mBracketSettingsName.setFilters(new InputFilter[] {new InputFilter.LengthFilter(mBracketState.get().getMaxBracketNameLength())});
        mBracketProfileImage = (ImageView)findViewById(R.id.bracket_detail_profile_image);
    }



    public String getBracketName() {
        return mBracketSettingsName.getText().toString();
    }

    public void setBracketName(final String bracketName) {
        mBracketSettingsName.setText(bracketName);
    }

    public void setImageUrl(final String profileImageUrl) {
        // A null or empty URL leaves the image view as it is.
        if(StrUtl.isNotEmpty(profileImageUrl)){
            // The bitmap loads asynchronously under a one-day cache policy, is shaped by the large
            // circle converter and is encoded as PNG.
            mImgHelper.get().loadBitmapAsync(profileImageUrl,
                    mBracketProfileImage,
                    true,
                    ImgHelper.CachePolicy.ONE_DAY,
                    null,
                    mCircleConverter.get(),
                    Bitmap.CompressFormat.PNG,
                    false, 
                    null);
        }
    }

    public void onSaveBracketSettingsClicked(final String mBracketKey) {
        // The name is read from the field at click time, not from the value given to
        // setBracketName.
        final String bracketName = getBracketName();

        // An empty name shows a short toast and sends no request.
        if(StrUtl.isNotEmpty(bracketName)){
            new SimpleProgressTask(getContext(), getResources().getString(R.string.update_bracket), true) {

                @Override
                protected void doInBackground() throws Exception {
                    // Runs off the UI thread; any exception thrown here is passed to onPostExecute
                    // instead of being raised.
                    bracketWebDao.get().saveBracketDetails(mBracketKey, bracketName);
                }

                @Override
                protected void onPostExecute(final Exception exception) {
                    if (exception != null) {
                        // On failure the activity stays open so the user can retry, and the error
                        // is handled with the "update failed" message.
                        BracketUtil.handleError(exception, getResources().getString(R.string.update_bracket_failed), activity.get());
                    } else {
                        tracker.get().logEvent("Bracket Settings Changed");
                        // The result is set before finish so the caller can see that the bracket
                        // data changed.
                        activity.get().setResult(R.id.sportacular_result_data_changed);
                        activity.get().finish();
                    }
                }
            }.execute();
        } else {
            Toast.makeText(getContext(), R.string.bracket_update_name_not_empty, Toast.LENGTH_SHORT).show();
        }



    }
}
