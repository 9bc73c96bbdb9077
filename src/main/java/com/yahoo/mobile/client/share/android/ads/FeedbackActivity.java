/*
 * Shows a feedback form for the ad held by the view manager in the shared FeedbackStaticData.
 * onCreate picks a card or standard layout, then fills a title, a radio group of feedback options
 * and an info line, all styled from the ad's feedback policy. Choosing an option stores its tag
 * and label and enables submit. Card layouts submit through an in-layout TextView; other layouts
 * use an action-bar menu item. Submitting sends event 1 on the EventBus and closes the screen,
 * while tapping the info line sends event 2.
 */
package com.yahoo.mobile.client.share.android.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdFeedbackPolicy;
import com.yahoo.mobile.client.share.android.ads.core.internal.EventBus;
import com.yahoo.mobile.client.share.android.ads.core.internal.FeedbackEvent;
import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;
import com.yahoo.mobile.client.share.android.ads.impl.AdViewManager;
import com.yahoo.mobile.client.share.android.ads.internal.FeedbackStaticData;
import com.yahoo.mobile.client.share.android.ads.ui.R;
import com.yahoo.mobile.client.share.android.ads.util.DisplayUtils;
import com.yahoo.mobile.client.share.android.ads.util.FullPageAdFontSize;

import java.util.List;

/**
 * API level 11 is needed for getActionBar, which onCreate calls.
 */
@TargetApi(11)
public class FeedbackActivity extends Activity{

    private AdViewManager avm;
    private Ad ad;
    private AdFeedbackPolicy afp;
    private MenuItem submitItem;
    private TextView submitButton;
    /**
     * selectedOption holds the checked button's tag (the option value) and selectedText its shown
     * label. Both stay null until a radio button is checked, and both submit paths do nothing
     * while either is null.
     */
    private String selectedOption = null;
    private String selectedText = null;
    private Context context;
    /**
     * Set once in onCreate from the layout type. When true only submitButton is assigned, and when
     * false only submitItem is, so each branch must touch only its own control.
     */
    private boolean isCard;
    /**
     * May be null; then the text sizes from the layouts are kept.
     */
    private FullPageAdFontSize fontSize;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view manager comes from a shared static holder rather than intent extras, so it must
        // be stored there before this activity starts.
        avm = FeedbackStaticData.getShared().adViewManager;

        // Each guard finishes before setContentView, so no view or listener is ever built without
        // a manager, an ad and a feedback policy.
        if(avm == null)//do nothing if no adViewManager
        {
            finish();
            return;
        }
        ad = avm.getAd();
        if(ad == null)
        {
            finish();
            return;
        }
        afp = ad.getFeedbackPolicy();
        if(afp == null)//nothing to be done
        {
            finish();
            return;
        }
        context = this;
        // A missing extra gives -1, which falls to the standard layout; only types 6 and 7 select
        // the card layout.
        int layoutType = getIntent().getIntExtra("layout_type", -1);
        
        //check for cards and initialize view
        switch(layoutType) {
            case 6:
            case 7:
                setContentView(R.layout.feedback_card_activity);
                isCard = true;
                break;
            default:
                setContentView(R.layout.feedback_activity);
                isCard = false;
        }
        
        // The action bar can be absent, for example under a theme without one. The up arrow it
        // enables is handled as android.R.id.home in onOptionsItemSelected.
        if(getActionBar() != null)
        {
            getActionBar().setDisplayShowHomeEnabled(false);
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        fontSize = FeedbackStaticData.getShared().fontSize;
        View root = findViewById(R.id.svFeedbackRoot);
        root.setBackgroundColor(afp.getFeedbackBackgroundColor());
        // isCard and fontSize must be set before these calls because every init method branches on
        // them.
        initFeedbackTitle();
        initFeedbackOptions();
        initFeedbackInfo();
        if(isCard) initFeedbackSubmit();
    }
    
    private void initFeedbackSubmit() {
        submitButton = (TextView)findViewById(R.id.tvFeedbackActivitySubmit);
        submitButton.setText(R.string.ymad_feedback_submit);
        submitButton.setTextColor(Color.WHITE);
        // The button stays clickable while it looks disabled; onClick ignores taps until an option
        // is checked, and the checked listener then swaps in the enabled drawable.
        submitButton.setBackgroundResource(R.drawable.btn_submit_card_disabled);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(selectedOption != null && selectedText != null) {
                    // The submit event carries the fixed action "fdb_submit", the ad domain, and
                    // the chosen option's value and label.
                    EventBus.getInstance().sendEvent(1, avm, new FeedbackEvent("fdb_submit", ad.getAdDomain(), selectedOption, selectedText, ad));
                    finish();
                }
            }
        });
        TextFontUtils.setFont(context, submitButton, TextFontUtils.Font.ROBOTO_REGULAR);
    }

    private void initFeedbackTitle(){
        // The locale string, such as "en_US", keys the policy's localized text; a null or empty
        // result falls back to the bundled string resource.
        String lang = getResources().getConfiguration().locale.toString();
        TextView feedbackTitle = (TextView)findViewById(R.id.tvFeedbackActivityTitle);
        if(!StringUtil.isEmpty(afp.getFeedbackText(lang)))
            feedbackTitle.setText(afp.getFeedbackText(lang));
        else
            feedbackTitle.setText(R.string.ymad_feedback);
        feedbackTitle.setTextColor(afp.getFeedbackTextColor());
        if(isCard) {
            TextFontUtils.setFont(context, feedbackTitle, TextFontUtils.Font.ROBOTO_MEDIUM);
        } else {
            TextFontUtils.setFont(context, feedbackTitle, TextFontUtils.Font.ROBOTO_LIGHT);
        }
        if(fontSize != null)
            feedbackTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.headerFontSize);
    }

    private void initFeedbackInfo(){
        String lang = getResources().getConfiguration().locale.toString();
        TextView feedbackInfo = (TextView)findViewById(R.id.tvFeedbackActivityInfo);
        if(!StringUtil.isEmpty(afp.getFeedbackInfoText(lang)))
            feedbackInfo.setText(afp.getFeedbackInfoText(lang));
        else
            feedbackInfo.setText(R.string.ymad_feedback_info);
        feedbackInfo.setTextColor(afp.getFeedbackInfoTextColor());
        feedbackInfo.setOnClickListener(new TextView.OnClickListener(){
            public void onClick(View v) {
                EventBus.getInstance().sendEvent(2, avm, new FeedbackEvent(null, ad.getAdDomain(), null, null, ad));
            }
        });
        TextFontUtils.setFont(context, feedbackInfo, TextFontUtils.Font.ROBOTO_MEDIUM);
        if(fontSize != null)
            feedbackInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.875f * fontSize.bodyFontSize);
    }

    private void initFeedbackOptions(){
        String lang = getResources().getConfiguration().locale.toString();
        LayoutInflater inflater = getLayoutInflater();
        RadioGroup rgOptions = (RadioGroup)findViewById(R.id.rgFeedbackGroup);
        List<Pair<String, String>> options;
        options = afp.getFeedbackOptions(lang);
        // Policy options are pairs whose first element becomes the tag and whose second becomes
        // the label. The fallback reads two parallel resource arrays by the same index, so the
        // values array must be at least as long as the labels array or indexing throws.
        if(options != null){
            for(int i = 0; i < options.size(); i++)
                initRadioButton(rgOptions, inflater, options.get(i).second, options.get(i).first);
        }
        else{
            String[] feedbackOptions = getResources().getStringArray(R.array.ymad_feedback_options);
            String[] feedbackOptionValues = getResources().getStringArray(R.array.ymad_feedback_option_values);
            for(int i = 0; i < feedbackOptions.length; i++)
                initRadioButton(rgOptions, inflater, feedbackOptions[i], feedbackOptionValues[i]);
        }
        rgOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The group reports the checked button's id; looking that view up lets the
                // listener read back the tag and label set in initRadioButton.
                View radioButton = group.findViewById(checkedId);
                selectedOption = (String) radioButton.getTag();
                selectedText = (String) ((RadioButton)radioButton).getText();
                // On the standard layout this uses submitItem, which exists only after
                // onCreateOptionsMenu has run.
                if(isCard) submitButton.setBackgroundResource(R.drawable.btn_submit_card_enabled);
                else submitItem.setEnabled(true);
            }
        });
    }

    private void initRadioButton(RadioGroup rg, LayoutInflater inflater, String option, String tagString){
        RadioButton rb = new RadioButton(this);
        rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Vertical padding comes from a dimension resource; the left padding set here is replaced
        // further down.
        rb.setPadding(0, (int)this.getResources().getDimension(R.dimen.feedback_option_padding), 0, (int)this.getResources().getDimension(R.dimen.feedback_option_padding));
        rb.setText(option);
        rb.setTextColor(afp.getFeedbackOptionsColor());
        if(isCard) {
            TextFontUtils.setFont(context, rb, TextFontUtils.Font.ROBOTO_REGULAR);
        } else {
            TextFontUtils.setFont(context, rb, TextFontUtils.Font.ROBOTO_LIGHT);
        }
        rb.setButtonDrawable(R.drawable.ad_feedback_radio_button);
        rb.setTag(tagString);
        // Sets the left padding to 12 converted by DisplayUtils.toPixels on API 17 and above, and
        // to 34 below it. Top, right and bottom padding are kept.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) rb.setPadding(DisplayUtils.toPixels(getBaseContext(), 12), rb.getPaddingTop(), rb.getPaddingRight(), rb.getPaddingBottom());
        else rb.setPadding(DisplayUtils.toPixels(getBaseContext(), 34), rb.getPaddingTop(), rb.getPaddingRight(), rb.getPaddingBottom());
        if(fontSize != null)
            rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.bodyFontSize);
        rg.addView(rb);
        // Only the standard layout gets a separator after each option, and it is inflated directly
        // into the radio group.
        if(!isCard) inflater.inflate(R.layout.feedback_separator, rg);
    }

    /**
     * Card layouts add no menu items because they submit through their own button.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        if(!isCard){
            String lang = getResources().getConfiguration().locale.toString();
            getMenuInflater().inflate(R.menu.feedback, menu);
            submitItem = menu.findItem(R.id.action_submit);
            if(!StringUtil.isEmpty(afp.getFeedbackSubmitText(lang)))
                submitItem.setTitle(afp.getFeedbackSubmitText(lang));
            else
                submitItem.setTitle(this.getResources().getString(R.string.ymad_feedback_submit));
            // Starts disabled; the checked listener enables it once an option is chosen.
            submitItem.setEnabled(false);
        }
        return true;
    }
    public boolean onOptionsItemSelected(MenuItem item){
        boolean handled = false;
        int itemId = item.getItemId();
        if(itemId == android.R.id.home) {
            finish();
            handled=true;
        } else if(!isCard && itemId == R.id.action_submit && selectedOption != null && selectedText != null) {
            EventBus.getInstance().sendEvent(1, avm, new FeedbackEvent("fdb_submit", ad.getAdDomain(), selectedOption, selectedText, ad));
            finish();
            handled=true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
