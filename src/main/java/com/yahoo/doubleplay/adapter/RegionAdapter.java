/*
 * Lists the supported locales as rows that name a country and language, and marks the selected
 * one. The constructor copies LocaleManager's supported locales and reads the selected locale
 * once, so later changes there do not show until a new adapter is made. getView builds a Locale
 * from each region code, names it in that locale's own language, and styles the text with
 * regionTextFormat. regionTextFormat splits the text at " (" into a country part and a language
 * part. Supported Arabic regions show a fixed label in place of a country name.
 */
package com.yahoo.doubleplay.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.manager.LocaleManager;

import java.util.ArrayList;
import java.util.Locale;

public class RegionAdapter extends BaseAdapter {

    private static final int layoutResource = R.layout.region_item;

    protected LayoutInflater inflater;

    private final Context context;

    private final ArrayList<String> regionList;

    private final String localeSelected;

    /**
     * Row views from the last getView call, looked up again on every call.
     */
    private TextView tvRegionName;

    private ImageView ivSelectedRegion;

    public RegionAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        regionList = new ArrayList<String>(LocaleManager.getSupportedLocales());
        localeSelected = LocaleManager.getInstance().getLocale();

    }

    @Override
    public int getCount() {
        return regionList.size();
    }

    @Override
    public String getItem(int position) {
        return regionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = inflater.inflate(layoutResource, parent, false);
        }

        final String region = getItem(position);

        tvRegionName = (TextView) view.findViewById(R.id.tvRegionName);
        ivSelectedRegion = (ImageView) view.findViewById(R.id.ivSelectedRegion);

        String locale;
        // Display names come from the Locale itself and are given in its own language rather than
        // the device's.
        Locale loc = new Locale(LocaleManager.getLanguage(region), LocaleManager.getRegion(region));

        boolean supportedArabicRegion = LocaleManager.isSupportedArabicRegion(loc);

        // The fixed label is followed by two spaces before the parenthesis; regionTextFormat
        // splits at the space directly before the parenthesis, so the first part ends with one
        // space.
        if (supportedArabicRegion) {
            locale = "Maktoob " + " (" + loc.getDisplayLanguage(loc) + ")";
        } else {
            locale = loc.getDisplayCountry(loc) + " (" + loc.getDisplayLanguage(loc) + ")";
        }
        tvRegionName.setText(regionTextFormat(locale));

        // Mark the selected region; a supported Arabic region also counts as selected
        // when the selected locale is a supported Arabic region
        if (localeSelected.equals(region)
                || (supportedArabicRegion && LocaleManager.isSupportedArabicRegion(localeSelected))) {
            ivSelectedRegion.setVisibility(View.VISIBLE);
        } else {
            ivSelectedRegion.setVisibility(View.GONE);
        }

        // The region code is kept as the row's tag, so code holding the row view can read it back.
        view.setTag(region);

        return view;
    }

    /**
     * Characters before " (" get the regular typeface and the country color, and the rest get the
     * light typeface and the language color, e.g. "Canada (English)" splits at index 6. The text
     * must contain " ("; both branches in getView always add it.
     */
    private Spannable regionTextFormat(String locale) {
        Typeface robotoLightTypeface = TextFontUtils.getTypeface(context, TextFontUtils.Font.ROBOTO_LIGHT);
        Typeface robotoRegularTypeface = TextFontUtils.getTypeface(context, TextFontUtils.Font.ROBOTO_REGULAR);

        Spannable localeSpan = new SpannableString(locale);
        localeSpan.setSpan(new CustomTypefaceSpan(robotoRegularTypeface), 0,
                locale.indexOf(" ("), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        localeSpan.setSpan(new CustomTypefaceSpan(robotoLightTypeface), locale.indexOf(" ("),
                locale.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        localeSpan.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(
                        R.color.regions_country_color)), 0, locale.indexOf(" ("),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        localeSpan.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(
                        R.color.regions_language_color)), locale.indexOf(" ("), locale.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return localeSpan;
    }

    /**
     * These overrides never use the family string given to the superclass; they set the stored
     * Typeface on the paint for both measuring and drawing.
     */
    static class CustomTypefaceSpan extends TypefaceSpan {

        private final Typeface newType;

        public CustomTypefaceSpan(Typeface type) {
            super(type.toString());
            newType = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setTypeface(newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(newType);
        }
    }
}
