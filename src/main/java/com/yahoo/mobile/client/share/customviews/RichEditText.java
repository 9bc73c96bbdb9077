/*
 * Rich-text EditText that keeps its styling in per-kind lists of range records, apart from the
 * spans actually set on the Editable. Each edit, toolbar click and size or color change runs the
 * same cycle: remove the applied spans, update the lists (shift, split, merge, add), then reapply
 * every valid record with exclusive bounds. Link previews ("embeds") are image spans over the link
 * text, guarded by ranged input filters that refuse edits inside them. They are rebuilt from a
 * divider-delimited serialized form by reloadEmbeds and turned back into that form by
 * getComposeText. Nested types hold the range records, the filter and the preview card's drawing
 * and HTML output.
 */
package com.yahoo.mobile.client.share.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout.Alignment;
import android.text.Selection;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.Patterns;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ToggleButton;

import com.yahoo.mobile.client.android.libs.customviews.R;
import com.yahoo.mobile.client.share.customviews.units.TextColor;
import com.yahoo.mobile.client.share.customviews.units.TextSize;
import com.yahoo.mobile.client.share.emoticons.SmileySpec;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.UiThreadUtils;
import com.yahoo.mobile.client.share.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichEditText extends SpanCrashFixEditText implements View.OnClickListener{
    private static final String TAG = "RichEditText";
    /**
     * One list per span kind. Bold, italic and plain all use StyleSpan and are told apart by
     * style. The mergeable lists are coalesced whenever a record is added. mImmutableSpanInfos
     * (images, URL spans, embeds and bare filter ranges) is only appended to and never merged.
     */
    private List<SpanInfo> mBoldSpanInfos; 
    private List<SpanInfo> mItalicSpanInfos;
    private List<SpanInfo> mUnderlineSpanInfos;
    private List<SpanInfo> mFgColorSpanInfos;
    private List<SpanInfo> mBgColorSpanInfos;
    private List<SpanInfo> mAbsSizeSpanInfos;
    private List<SpanInfo> mImmutableSpanInfos;
    private List<SpanInfo> mMiscSpanInfos;
    private List<SpanInfo> mPlainSpanInfos;
    private RichTextEditor mRichTextEditor = null;
    private ToggleButton mBoldButton;
    private int mBoldClickId;
    private ToggleButton mItalicButton;
    private int mItalicClickId;
    private ToggleButton mUnderlineButton;
    private int mUnderlineClickId;
    /**
     * The mode flags decide what styling newly typed text receives in onTextChanged. Bold, italic
     * and underline are re-read from their toggle buttons, when those are set, before each edit or
     * click is processed.
     */
    private boolean mBoldModeOn = false;
    private boolean mItalicModeOn = false;
    private boolean mUnderlineModeOn = false;
    private boolean mTextColorModeOn = false;
    private boolean mBackColorModeOn = false;
    /**
     * Starts on, so typed text gets an AbsoluteSizeSpan of mCurrentTextSize from the first
     * keystroke; updateTextSize switches it back on.
     */
    private boolean mTextSizeModeOn = true;
    private boolean mRichEmbedsEnabled = true;
    private boolean mHasRestoredSpans = false;
    private boolean mHasReloadedEmbeds = false;
    /**
     * Starts at the toolbar default color. setSelectedTextColor and updateTextColor treat that
     * value as "no color", so it turns text-color mode off.
     */
    private int mCurrentTextColor = getContext().getResources().getColor(R.color.customview_toolbar_1);
    private int mCurrentBackgroundColor = getContext().getResources().getColor(R.color.customview_richedittext_defaultbackcolor);
    private float mCurrentTextSize = this.getTextSize();
    private boolean _alwaysUseDefinedEnterAction = false;
    /**
     * Maps a clicked view id to a background color. onClick treats a stored 0 as no entry, because
     * SparseIntArray.get returns 0 for missing keys.
     */
    private SparseIntArray mBackgroundColorPallet =new SparseIntArray();
    private RichEditTextEmbedHandler mRichEmbedHandler;
    private OnSizeChangeListener mSizeChangedListener;

    private static final int DEFAULT_MAX_DEVICE_WIDTH = 600;
    /**
     * Static, so it is shared by all instances and overwritten by each constructor.
     * RichTextEmbed.WIDTH copies it once, when that nested class is first initialized.
     */
    private static int DEVICE_WIDTH;
    private static void checkSpanList(List<SpanInfo> list) {
        if (list == null) {
            list = new ArrayList<SpanInfo>();
        }
    }
    /**
     * Each constructor re-reads the text size after the superclass has applied its attributes,
     * then records the device width and creates the span lists.
     */
    public RichEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCurrentTextSize = this.getTextSize();
        initializeDeviceWidth(context);
        initializeSpanLists();
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCurrentTextSize = this.getTextSize();
        initializeDeviceWidth(context);
        initializeSpanLists();
    }

    public RichEditText(Context context) {
        super(context);
        mCurrentTextSize = this.getTextSize();
        initializeDeviceWidth(context);
        initializeSpanLists();
    }

    /**
     * Creates only the lists that are still null, so the editing entry points below can call it
     * first at no cost.
     */
    private void initializeSpanLists() {
        if (mBoldSpanInfos == null) {
            mBoldSpanInfos = new ArrayList<SpanInfo>();
        }
        if (mItalicSpanInfos == null) {
            mItalicSpanInfos = new ArrayList<SpanInfo>();
        }
        if (mUnderlineSpanInfos == null) {
            mUnderlineSpanInfos = new ArrayList<SpanInfo>();
        }
        if (mFgColorSpanInfos == null) {
            mFgColorSpanInfos = new ArrayList<SpanInfo>();
        }
        if (mBgColorSpanInfos == null) {
            mBgColorSpanInfos = new ArrayList<SpanInfo>();
        }
        if (mAbsSizeSpanInfos == null) {
            mAbsSizeSpanInfos = new ArrayList<SpanInfo>();
        }
        if (mImmutableSpanInfos == null) {
            mImmutableSpanInfos = new ArrayList<SpanInfo>();
        }
        if (mMiscSpanInfos == null) {
            mMiscSpanInfos = new ArrayList<SpanInfo>();
        }
        if (mPlainSpanInfos == null) {
            mPlainSpanInfos = new ArrayList<SpanInfo>();
        }
    }

    /**
     * Empties the bookkeeping lists but leaves spans already set on the Editable untouched.
     */
    private void clearAllSpanLists() {
        mBoldSpanInfos.clear();
        mItalicSpanInfos.clear();
        mUnderlineSpanInfos.clear();
        mFgColorSpanInfos.clear();
        mBgColorSpanInfos.clear();
        mAbsSizeSpanInfos.clear();
        mImmutableSpanInfos.clear();
        mMiscSpanInfos.clear();
        mPlainSpanInfos.clear();
    }

    /**
     * Usable width is the screen width minus the linkify padding, capped at 600. Example: a 720 px
     * screen with 32 px padding gives 688, which is capped to 600.
     */
    private void initializeDeviceWidth(Context context){

        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        DEVICE_WIDTH =  ( metrics.widthPixels - (int) context.getApplicationContext().getResources().getDimension(R.dimen.linkify_width_padding) ) ;
        if(DEVICE_WIDTH > DEFAULT_MAX_DEVICE_WIDTH){   
            DEVICE_WIDTH = DEFAULT_MAX_DEVICE_WIDTH;
        }
    }
    public void setRichTextEditor(RichTextEditor rte) {
        this.mRichTextEditor = rte;
    }

    public RichTextEditor getRichTextEditor() {
        return mRichTextEditor;
    }

    public void setBoldClickId(int id) {
        this.mBoldClickId = id;
    }

    public void setItalicClickId(int id) {
        this.mItalicClickId = id;
    }
    public void setUnderlineClickId(int id) {
        this.mUnderlineClickId = id;
    }
    public void setBoldButton(ToggleButton boldButton) {
        mBoldButton = boldButton;
    }
    public void setItalicButton(ToggleButton italicButton) {
        mItalicButton = italicButton;
    }
    public void setUnderlineButton(ToggleButton underlineButton) {
        mUnderlineButton = underlineButton;
    }

    public boolean isBoldModeOn() {
        return mBoldModeOn;
    }

    public void setBoldMode(boolean boldmode) {
        mBoldModeOn = boldmode;
    }
    public boolean isItalicModeOn() {
        return mItalicModeOn;
    }

    public void setItalicMode(boolean italicmode) {
        mItalicModeOn = italicmode;
    }
    public boolean isUnderlineModeOn() {
        return mUnderlineModeOn;
    }

    public void setUnderlineMode(boolean underlinemode) {
        mUnderlineModeOn = underlinemode;
    }

    public boolean isTextColorModeOn() {
        return mTextColorModeOn;
    }

    public void setTextColorMode(boolean textcolormode) {
        mTextColorModeOn = textcolormode;
    }
    public boolean isBackColorModeOn () {
        return mBackColorModeOn;
    }

    public void setBackColorMode(boolean backcolormode) {
        mBackColorModeOn = backcolormode;
    }
    public boolean isTextSizeModeOn() {
        return mTextSizeModeOn;
    }

    public void setTextSizeMode(boolean textsizemode) {
        mTextSizeModeOn = textsizemode;
    }

    public int getSelectedTextColor() {
        return mCurrentTextColor;
    }

    /**
     * Text-color mode is on only when the chosen color differs from the toolbar default. Picking
     * the default color therefore stops coloring typed text.
     */
    public void setSelectedTextColor(int color1) {
        mCurrentTextColor=color1;
        mTextColorModeOn= mCurrentTextColor != getContext().getResources().getColor(R.color.customview_toolbar_1);
    }

    public int getSelectedBackgroundColor() {
        return mCurrentBackgroundColor;
    }

    public float getSelectedTextSize() {
        return mCurrentTextSize;
    }

    public RichEditTextEmbedHandler getEmbedHandler() {
        return mRichEmbedHandler;
    }

    /**
     * Rebuilds the lists from the spans now on the text, strips every span from the Editable, and
     * reapplies the lists. setText is then posted to the UI thread so the view re-lays out with
     * the rebuilt spans.
     */
    public void restoreFromText() {

        restoreSpans();

        wipeSpansCompletely();
        applyAllSpans();
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setText(getText());
            }
        });
    }

    /**
     * Relies on setRichTextEditor having been called, since mRichTextEditor is dereferenced here
     * without a check.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        restoreFromText();
        mRichTextEditor.notifyRestoreState();
    }

    /**
     * Reads every CharacterStyle on the current text into the kind lists, then pads the plain list
     * so gaps before and between plain ranges get a NORMAL style record.
     */
    public void restoreSpans() {
        boolean wereEmbedsReloaded = mHasReloadedEmbeds;

        // On a repeat call the lists, filters and embed flag are reset so records aren't
        // duplicated. On the first call they are kept.
        if (mHasRestoredSpans) {
            clearAllSpanLists();
            setFilters(new InputFilter[0]);
            mHasReloadedEmbeds = false;
        } else {
            mHasRestoredSpans = true;
        }

        if (getText() != null) {

            CharacterStyle[] spans = getText().getSpans(0, getText().length(), CharacterStyle.class);

            for (int i = 0; i < spans.length; i++) {
                CharacterStyle span = spans[i];
                int start = getText().getSpanStart(span);
                int end = getText().getSpanEnd(span);
                addSpan(span, start, end);
            }

            Collections.sort(mPlainSpanInfos);

            // With no plain records at all, one NORMAL record covering the whole text is created,
            // so the gap fill below has nothing to add.
            if (Util.isEmpty(mPlainSpanInfos)) {
                mPlainSpanInfos = new ArrayList<SpanInfo>();
                addSpan(mPlainSpanInfos, new StyleSpan(Typeface.NORMAL),
                        0, getText().length());
            }

            // Walks the sorted plain records and adds a NORMAL record for each gap before a
            // record's start. Example: plain [3,5) and [8,10) yield [0,3) and [5,8). A gap after
            // the last record is not filled.
            List<SpanInfo> spansToAdd = new ArrayList<SpanInfo>();
            int last = 0;
            for (int i = 0; i < mPlainSpanInfos.size(); i++) {
                int next = mPlainSpanInfos.get(i).getStart();
                if (next > last) {
                    spansToAdd.add(new SpanInfo(new StyleSpan(Typeface.NORMAL), last, next));
                }
                last = mPlainSpanInfos.get(i).getEnd();
            }
            for (int i = 0; i < spansToAdd.size(); i++) {
                addSpanInfo(mPlainSpanInfos, spansToAdd.get(i));
            }

            // Only the reset above changes mHasReloadedEmbeds. Embeds are therefore reloaded here
            // only on a repeat restore after embeds had already been reloaded once.
            if (wereEmbedsReloaded != mHasReloadedEmbeds) {
                reloadEmbeds();
            }
        }
    }

    public void setEmbedHandler(RichEditTextEmbedHandler contextMenuActionHandler) {
        mRichEmbedHandler = contextMenuActionHandler;
    }

    public void setBackgroundColorPallet(SparseIntArray colors) {
        mBackgroundColorPallet = colors;
    }
    public void setOnSizeChangedListener(OnSizeChangeListener listener) {
        mSizeChangedListener = listener;
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mSizeChangedListener != null) {
            mSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
    /**
     * addSpan returns null for a StyleSpan that is not bold, italic or normal (BOLD_ITALIC, for
     * example), and then nothing is applied.
     */
    public void addSpanAndApply(CharacterStyle span, int min, int max) {
        SpanInfo spanInfo = addSpan(span, min, max);
        if (spanInfo != null) {
            applySpan(spanInfo);
        }
    }
    /**
     * Routes a span to the list for its kind and returns the new record. Mergeable kinds go
     * through the merging path. Images, URL spans and embeds go to the immutable list without
     * merging, and any other CharacterStyle falls into the misc list.
     */
    private SpanInfo addSpan(CharacterStyle span, int min, int max) {
        SpanInfo spanInfo = null;

        if (span instanceof StyleSpan) {
            if (((StyleSpan) span).getStyle() == Typeface.BOLD) {
                spanInfo = addSpan(mBoldSpanInfos, span, min, max);
            } else if(((StyleSpan) span).getStyle() == Typeface.ITALIC){
                spanInfo = addSpan(mItalicSpanInfos, span, min, max);
            } else if (((StyleSpan) span).getStyle() == Typeface.NORMAL){
                spanInfo = addSpan(mPlainSpanInfos, span, min, max);
            }
        }  else if (span instanceof UnderlineSpan) {
            spanInfo = addSpan(mUnderlineSpanInfos, span, min, max);
        }  else if (span instanceof ForegroundColorSpan) {
            spanInfo = addSpan(mFgColorSpanInfos, span, min, max);
        }  else if (span instanceof BackgroundColorSpan) {
            spanInfo = addSpan(mBgColorSpanInfos, span, min, max);
        }  else if (span instanceof AbsoluteSizeSpan) {
            spanInfo = addSpan(mAbsSizeSpanInfos, span, min, max);
        }  else if (span instanceof ImageSpan) {
            // An ImageSpan becomes an embed only when the text it covers is a link: by the
            // handler's hasLink when a handler is set, otherwise by the platform web-URL pattern.
            if (mRichEmbedsEnabled && getText() != null && (
                    mRichEmbedHandler != null && mRichEmbedHandler.hasLink(getText().subSequence(min, max).toString())
                    || mRichEmbedHandler == null && Patterns.WEB_URL.matcher(getText().subSequence(min, max)).find())) {
                CharSequence substring = getText().subSequence(min, max);
                if (mRichEmbedHandler != null) {
                    spanInfo = new EmbedFilterInfo(span, min, max, this,
                            mRichEmbedHandler.getRichTextEmbed(substring.toString()));
                } else {
                    RichTextEmbed embed = new RichTextEmbed();
                    embed.mUrl = substring.toString();
                    embed.mHost = this;
                    spanInfo = new EmbedFilterInfo(span, min, max, this, embed);
                }
                ((FilterInfo) spanInfo).setBorder(FilterInfo.EMBED_BORDER);
                addFilter(((FilterInfo) spanInfo).getFilter());
                addImmutableSpanInfo(mImmutableSpanInfos, spanInfo);
            } else {
                spanInfo = addImmutableSpan(mImmutableSpanInfos, span, min, max);
            }
        }  else if (span instanceof URLSpan) {
            spanInfo = addImmutableSpan(mImmutableSpanInfos, span, min, max);
        }  else {
            spanInfo = addSpan(mMiscSpanInfos, span, min, max);
        }

        return spanInfo;
    }
    /**
     * Wraps the span in a record and adds it with merging, so an overlapping same-kind record is
     * absorbed into one range.
     */
    private static SpanInfo addSpan(List<SpanInfo> spanInfos, CharacterStyle span, int min, int max){
        SpanInfo spanInfo = new SpanInfo(span, min, max) ;
        checkSpanList(spanInfos);
        addSpanInfo(spanInfos, spanInfo);
        return spanInfo;
    }
    /**
     * Same as above, but the record is appended without merging, so separate images or links stay
     * separate records.
     */
    private static SpanInfo addImmutableSpan(List<SpanInfo> spanInfos, CharacterStyle span, int min, int max){
        SpanInfo spanInfo = new SpanInfo(span, min, max);
        checkSpanList(spanInfos);
        addImmutableSpanInfo(spanInfos, spanInfo);
        return spanInfo;
    }
    /**
     * After appending, the whole list is regrouped by mergeSpans, which may replace the new
     * record's range with a wider merged one.
     */
    private static void addSpanInfo(List<SpanInfo> spanInfos, SpanInfo spanInfo) {
        checkSpanList(spanInfos);
        if (spanInfo != null) {
            spanInfos.add(spanInfo);
            mergeSpans(spanInfos, spanInfo.getStart(), spanInfo.getEnd());
        }
    }
    private static void addImmutableSpanInfo(List<SpanInfo> spanInfos, SpanInfo spanInfo) {
        checkSpanList(spanInfos);
        if (spanInfo != null) {
            spanInfos.add(spanInfo);
        }
    }
    /**
     * Regroups every mergeable list over the given range. The immutable list is left out so embeds
     * and links keep their own records.
     */
    private void mergeAllSpans(int min, int max){
        mergeSpans(mBoldSpanInfos, min, max);
        mergeSpans(mItalicSpanInfos, min, max);
        mergeSpans(mUnderlineSpanInfos, min, max);
        mergeSpans(mFgColorSpanInfos, min, max);
        mergeSpans(mBgColorSpanInfos, min, max);
        mergeSpans(mAbsSizeSpanInfos, min, max);
        mergeSpans(mMiscSpanInfos, min, max);
        mergeSpans(mPlainSpanInfos, min, max);
    }
    /**
     * Coalesces records of the same kind whose ranges overlap or touch. Kinds match by span class
     * and, for color, style and size spans, by equal value. Example: bold [0,5), [3,8) and [8,10)
     * become one bold [0,10). The surviving record is the earliest-starting one with its end
     * extended, and it is re-added at the end of the list, so list order changes.
     */
    private static void mergeSpans(List<SpanInfo> spanInfos, int min, int max){
        checkSpanList(spanInfos);
        List<SpanInfo> toFix= new ArrayList<SpanInfo>(spanInfos.size());

        for (int i = 0; i < spanInfos.size(); i++) {
            SpanInfo spanInfo = spanInfos.get(i);
            if (spanInfo.getStart() <= max || spanInfo.getEnd() >= min ) {
                toFix.add(spanInfo);
            }
        }


        Collections.sort(toFix);


        // Each pass takes the earliest remaining record as base. Because the base matches itself
        // at index 0, it is always removed, so the loop ends.
        while (toFix.size() > 0) {
            SpanInfo base = toFix.get(0);

            int latestEnd = toFix.get(0).getEnd();

            for (int i =0; i < toFix.size(); i++) {
                SpanInfo next = toFix.get(i);

                // Records of a different kind fail this test and stay in toFix, where a later pass
                // picks them up as its own base.
                if (
                        (next.getSpan() == null && base.getSpan() == null
                                || next.getSpan() != null && base.getSpan() != null && next.getSpan().getClass() == base.getSpan().getClass())
                                && (
                                !(next.getSpan() instanceof ForegroundColorSpan)
                                        || ((ForegroundColorSpan) toFix.get(i).getSpan())
                                        .getForegroundColor() == ((ForegroundColorSpan) base
                                        .getSpan()).getForegroundColor()
                        )
                                && (
                                !(next.getSpan() instanceof StyleSpan)
                                        || ((StyleSpan) toFix.get(i).getSpan())
                                        .getStyle() == ((StyleSpan) base
                                        .getSpan()).getStyle()
                        )
                                && (
                                !(next.getSpan() instanceof BackgroundColorSpan)
                                        || ((BackgroundColorSpan) toFix.get(i).getSpan())
                                        .getBackgroundColor() == ((BackgroundColorSpan) base
                                        .getSpan()).getBackgroundColor()
                        )
                                && (
                                !(next.getSpan() instanceof AbsoluteSizeSpan)
                                        || ((AbsoluteSizeSpan) toFix.get(i).getSpan())
                                        .getSize() == ((AbsoluteSizeSpan) base
                                        .getSpan()).getSize()
                        )
                        ) {

                    // Records are sorted by start, so the first same-kind record that begins after
                    // the running end closes this group. A start equal to the end still merges,
                    // which joins touching ranges.
                    if (next.getStart() > latestEnd) {
                        break;
                    }

                    if (next.getEnd() > latestEnd) {
                        latestEnd = next.getEnd();
                    }

                    // Absorbed records leave both lists, and the index steps back so the record
                    // that shifted into this slot is not skipped.
                    spanInfos.remove(next);
                    toFix.remove(next);

                    i--;
                }
            }

            base.setEnd(latestEnd);
            spanInfos.add(base);
        }

    }
    /**
     * Shifts records after an edit at start that replaced before characters with after characters.
     * Only boundaries past start plus the shorter length move, by before minus after (negative
     * when text grew). Example: typing 3 characters at 10 gives threshold 10 and diff -3, so
     * [12,20) becomes [15,23) and [5,12) becomes [5,15), while [5,10) stays.
     */
    private void relocateAllSpans(int start, int before, int after){
        int min = before;
        if (after < before) {
            min= after;
        }

        relocateSpans(mBoldSpanInfos, start+min, before-after);
        relocateSpans(mItalicSpanInfos, start+min, before-after);
        relocateSpans(mUnderlineSpanInfos, start+min, before-after);
        relocateSpans(mFgColorSpanInfos, start+min, before-after);
        relocateSpans(mBgColorSpanInfos, start+min, before-after);
        relocateSpans(mAbsSizeSpanInfos, start+min, before-after);
        relocateSpans(mImmutableSpanInfos, start+min, before-after);
        relocateSpans(mMiscSpanInfos, start+min, before-after);
        relocateSpans(mPlainSpanInfos, start+min, before-after);
    }
    /**
     * Start and end are tested separately, so a record straddling the threshold keeps its start
     * and stretches or shrinks at its end. Records that end up empty or outside the current text
     * are dropped here.
     */
    private void relocateSpans(List<SpanInfo> spanInfos, int start, int diff) {
        checkSpanList(spanInfos);
        for (int i = 0; i < spanInfos.size(); i++) {
            SpanInfo spanInfo = spanInfos.get(i);
            if (spanInfo.getStart() > start) {
                spanInfo.setStart(spanInfo.getStart() - diff);

            }
            if (spanInfo.getEnd() > start){
                spanInfo.setEnd(spanInfo.getEnd() - diff);
            }
            if (!spanIsValid(spanInfo)) {
                spanInfos.remove(spanInfo);
                i--;
            }
        }
    }
    /**
     * Cuts [min,max) out of every mergeable list. For the immutable list, only records lying
     * wholly inside the range are removed.
     */
    private void removeAllSpans(int min, int max){
        removeSpans(mBoldSpanInfos, min, max);
        removeSpans(mItalicSpanInfos, min, max);
        removeSpans(mUnderlineSpanInfos, min, max);
        removeSpans(mFgColorSpanInfos, min, max);
        removeSpans(mBgColorSpanInfos, min, max);
        removeSpans(mAbsSizeSpanInfos, min, max);
        removeImmutableSpans(mImmutableSpanInfos, min, max);
        removeSpans(mMiscSpanInfos, min, max);
        removeSpans(mPlainSpanInfos, min, max);
    }
    private static void removeSpans(List<SpanInfo> spanInfos, int min, int max) {
        checkSpanList(spanInfos);
        for (int i = 0; i < spanInfos.size(); i++) {
            removeSpan(spanInfos, spanInfos.get(i), min, max);
        }
    }
    /**
     * Removes records fully contained in [min,max]; records that merely overlap are kept whole.
     */
    public static void removeImmutableSpans(List<SpanInfo> spanInfos, int min, int max) {
        checkSpanList(spanInfos);
        for (int i = 0; i < spanInfos.size(); i++) {
            SpanInfo spanInfo = spanInfos.get(i);
            if (spanInfo.getStart() >= min && spanInfo.getEnd() <= max) {
                spanInfos.remove(spanInfo);
                i--;
            }
        }
    }

    /**
     * Trims one record so it no longer covers [min,max). Example: bold [2,10) with [4,6) removed
     * becomes [2,4) plus a copied span on [6,10). A record starting inside the range gets its
     * start moved to max. If it also ended inside, it becomes empty or inverted and is dropped at
     * the next validity check.
     */
    private static void removeSpan(List<SpanInfo> spanInfos, SpanInfo spanInfo, int min, int max) {
        checkSpanList(spanInfos);

        if (spanInfo != null) {
            SpanInfo newSpanInfo = null;
            boolean split = false;
            if (spanInfo.getStart() < max && spanInfo.getEnd() > min) {
                // The record starts before the cut and runs into it, so its end is pulled back to
                // min. If it also runs past max, a copy of its span is needed for the tail.
                if (spanInfo.getStart() < min && spanInfo.getEnd() > min) {
                    if (spanInfo.getEnd() > max) {
                        split = true;
                        CharacterStyle span = null;
                        if (spanInfo.getSpan() instanceof StyleSpan) {
                            span = new StyleSpan(((StyleSpan) spanInfo.getSpan()).getStyle());
                        } else if (spanInfo.getSpan() instanceof UnderlineSpan) {
                            span = new UnderlineSpan();
                        } else if (spanInfo.getSpan() instanceof ForegroundColorSpan) {
                            span = new ForegroundColorSpan(((ForegroundColorSpan) spanInfo.getSpan()).getForegroundColor());
                        } else if (spanInfo.getSpan() instanceof BackgroundColorSpan) {
                            span = new BackgroundColorSpan(((BackgroundColorSpan) spanInfo.getSpan()).getBackgroundColor());
                        } else if (spanInfo.getSpan() instanceof AbsoluteSizeSpan) {
                            span = new AbsoluteSizeSpan(((AbsoluteSizeSpan) spanInfo.getSpan()).getSize());
                        }
                        // A kind that cannot be copied is left whole; the shift that follows
                        // shortens it by the removed length.
                        if (span == null) {
                            return;
                        }
                        newSpanInfo = new SpanInfo(span, max, spanInfo.getEnd());
                    }

                    spanInfo.setEnd(min);
                } else if (spanInfo.getEnd() > min) {
                    spanInfo.setStart(max);
                }

                if (split && spanIsNonZero(newSpanInfo)) {
                    spanInfos.add(newSpanInfo);
                }
            }
        }
    }

    /**
     * A record is applicable only when it is non-empty and lies within the current text.
     */
    public boolean spanIsValid(SpanInfo spanInfo) {
        return spanInfo != null && spanIsNonZero(spanInfo) && spanIsBounded(spanInfo);
    }

    public static boolean spanIsNonZero(SpanInfo spanInfo) {
        return spanInfo != null && spanInfo.getEnd() > spanInfo.getStart();
    }

    /**
     * Start must be in [0, length) and end in (0, length], so a zero-length record at the very end
     * of the text fails.
     */
    public boolean spanIsBounded(SpanInfo spanInfo) {
        return getText() != null && spanInfo != null && spanInfo.getStart() >=0 && spanInfo.getStart() < getText().length() && spanInfo.getEnd() > 0 && spanInfo.getEnd() <= getText().length();
    }
    /**
     * The Editable's spans are rebuilt from the lists in this order. Records failing the validity
     * check are removed from their list as they are met.
     */
    public void applyAllSpans() {
        applySpans(mBoldSpanInfos);
        applySpans(mItalicSpanInfos);
        applySpans(mUnderlineSpanInfos);
        applySpans(mFgColorSpanInfos);
        applySpans(mBgColorSpanInfos);
        applySpans(mAbsSizeSpanInfos);
        applySpans(mImmutableSpanInfos);

        applySpans(mMiscSpanInfos);
        applySpans(mPlainSpanInfos);
    }
    public void applySpans(List<SpanInfo> spanInfos) {
        checkSpanList(spanInfos);
        for (int i = 0; i < spanInfos.size(); i++) {
            if (!spanIsValid(spanInfos.get(i))) {
                spanInfos.remove(spanInfos.get(i));
                i--;
            } else {
                applySpan(spanInfos.get(i));
            }
        }
    }
    /**
     * Spans are set exclusive-exclusive so text typed at a range's edge is not absorbed by the
     * span; onTextChanged decides the styling of new text itself.
     */
    public void applySpan(SpanInfo spanInfo) {
        if (spanIsValid(spanInfo) && getText() != null) {
            getText().setSpan(spanInfo.getSpan(), spanInfo.getStart(), spanInfo.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    public void wipeSpansCompletely() {
        if (getText() != null) {
            getText().clearSpans();
        }
    }
    /**
     * Removes every CharacterStyle overlapping [min,max) from the Editable, whichever list it came
     * from.
     */
    public void wipeSpansCompletely(int min, int max) {
        CharacterStyle[] spans = getText().getSpans(min, max, CharacterStyle.class);
        for (int i = 0; i < spans.length; i++) {
            wipeSpan(spans[i]);
        }
    }

    public void wipeSpansCompletely(List<SpanInfo> spanInfos) {
        checkSpanList(spanInfos);
        for (int i = 0; i < spanInfos.size(); i++) {
            wipeSpansCompletely(spanInfos.get(i).getStart(), spanInfos.get(i).getEnd());
        }
    }
    /**
     * Drops each embed record and unregisters its filter. Plain URL and image records in the same
     * list are kept.
     */
    public void clearAllEmbeds() {
        checkSpanList(mImmutableSpanInfos);
        for (int i = 0; i < mImmutableSpanInfos.size(); i++) {
            if (mImmutableSpanInfos.get(i) instanceof EmbedFilterInfo) {
                removeFilter(((EmbedFilterInfo) mImmutableSpanInfos.get(i)).getFilter());
                mImmutableSpanInfos.remove(mImmutableSpanInfos.get(i));

                i--;
            }
        }
    }
    /**
     * Takes the listed spans off the Editable without changing the lists. The edit paths call this
     * first so the later reapply doesn't stack duplicate spans.
     */
    public void wipeAllSpans() {
        wipeSpans(mBoldSpanInfos);
        wipeSpans(mItalicSpanInfos);
        wipeSpans(mUnderlineSpanInfos);
        wipeSpans(mFgColorSpanInfos);
        wipeSpans(mBgColorSpanInfos);
        wipeSpans(mAbsSizeSpanInfos);
        wipeSpans(mImmutableSpanInfos);
        wipeSpans(mMiscSpanInfos);
        wipeSpans(mPlainSpanInfos);
    }
    public void wipeSpans(List<SpanInfo> spanInfos) {
        checkSpanList(spanInfos);
        for (int i = 0; i < spanInfos.size(); i++) {
            wipeSpan(spanInfos.get(i));
        }
    }
    public void wipeSpan(SpanInfo spanInfo) {
        if (getText() != null) {
            getText().removeSpan(spanInfo.getSpan());
            // embeds and url spans also clear every span within their range
            if (spanInfo instanceof EmbedFilterInfo || spanInfo.getSpan() instanceof URLSpan) {
                wipeSpansCompletely(spanInfo.getStart(), spanInfo.getEnd());
            }
        }
    }

    public void wipeSpan(Object span) {
        if (getText() != null) {
            getText().removeSpan(span);
        }
    }
    private void logAllSpans() {
        if(Log.sLogLevel <= android.util.Log.VERBOSE) {
            Log.v(TAG, "logging all spaninfos and filters");
            Log.v(TAG, "text is " + getText().length() + " characters long");
            logSpans(mBoldSpanInfos);
            logSpans(mItalicSpanInfos);
            logSpans(mUnderlineSpanInfos);
            logSpans(mFgColorSpanInfos);
            logSpans(mBgColorSpanInfos);
            logSpans(mAbsSizeSpanInfos);
            logSpans(mImmutableSpanInfos);
            logSpans(mMiscSpanInfos);
            logSpans(mPlainSpanInfos);
            logFilters();
        }
    }
    private static void logSpans(List<SpanInfo> spanInfos) {
        if(Log.sLogLevel <= android.util.Log.VERBOSE && spanInfos != null && spanInfos.size() != 0) {
            Log.v(TAG, "printing span info");
            for (int i = 0; i < spanInfos.size(); i++)
            {
                Log.v(TAG, spanInfos.get(i).toString());
            }

        }
    }

    private void logFilters() {
        if(Log.sLogLevel <= android.util.Log.VERBOSE){
            Log.v(TAG,"logging filters");
            InputFilter[] filters = getFilters();
            if (filters != null) {
                for (int i = 0; i< filters.length; i++) {
                    Log.v(TAG,filters[i].toString());
                }
            }
        }
    }
    /**
     * Syncs the bold, italic and underline flags from their toggle buttons. Without a button, the
     * flag keeps the value last given to its setter.
     */
    private void updateButtonStates() {
        if (mBoldButton != null) {
            mBoldModeOn = mBoldButton.isChecked();
        }
        if (mItalicButton != null) {
            mItalicModeOn = mItalicButton.isChecked();
        }
        if (mUnderlineButton != null) {
            mUnderlineModeOn = mUnderlineButton.isChecked();
        }
    }
    /**
     * With a selection, replaces the size records there with one of the picked size; with none,
     * only the size used for later typing changes. Spans are wiped first and reapplied last so the
     * Editable reflects the updated lists.
     */
    public void updateTextSize(TextSize pickedSize) {
        initializeSpanLists();

        int max 	=  Math.max(getSelectionStart(), getSelectionEnd());
        int min 	=  Math.min(getSelectionStart(), getSelectionEnd());

        wipeAllSpans();
        updateButtonStates();

        mCurrentTextSize = pickedSize.getTextSize();
        mTextSizeModeOn = true;

        if (max > min) {
            removeSpans(mAbsSizeSpanInfos, min, max);
            addSpan(mAbsSizeSpanInfos, new AbsoluteSizeSpan((int)mCurrentTextSize), min, max);
        }

        applyAllSpans();
        logAllSpans();
    }
    /**
     * Removes existing color records over the selection and adds the new color only if it is not
     * the default. Choosing the default therefore clears color from the selection.
     */
    public void updateTextColor(TextColor textColor) {
        initializeSpanLists();
        int max 	=  Math.max(getSelectionStart(), getSelectionEnd());
        int min 	=  Math.min(getSelectionStart(), getSelectionEnd());

        wipeAllSpans();
        updateButtonStates();

        mCurrentTextColor = textColor.getColorHex();
        mTextColorModeOn= mCurrentTextColor != getContext().getResources().getColor(R.color.customview_toolbar_1);

        if (max > min) {
            removeSpans(mFgColorSpanInfos, min, max);

            if (mTextColorModeOn) {
                addSpan(mFgColorSpanInfos, new ForegroundColorSpan(mCurrentTextColor), min, max);
            }
        }
        applyAllSpans();
        logAllSpans();
    }
    /**
     * Replaces the selection (or inserts at the cursor) with a placeholder, then covers the
     * placeholder with an ImageSpan of the smiley drawable. The text edit fires onTextChanged,
     * which shifts the lists before the image record is added at min.
     */
    public void insertSmiley(SmileySpec smiley) {
        if (smiley != null) {
            initializeSpanLists();
            int max = Math.max(getSelectionStart(), getSelectionEnd());
            int min = Math.min(getSelectionStart(), getSelectionEnd());

            wipeAllSpans();
            updateButtonStates();

            Drawable d =getContext().getResources().getDrawable(smiley.getDrawableId());

            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            final String imagePlaceHolder;
            // The placeholder is the smiley's shortcut text, or a single space when it has none,
            // so the image spans at least one character.
            if (!TextUtils.isEmpty(smiley.getPrimaryShortcut())) {
                imagePlaceHolder = smiley.getPrimaryShortcut();
            } else {
                imagePlaceHolder = " ";
            }
            Editable editText = this.getEditableText();
            if (max > min) {
                editText.replace(min, max, imagePlaceHolder, 0 , imagePlaceHolder.length());
            } else {
                editText.insert(min, imagePlaceHolder);
            }

            addImmutableSpan(mImmutableSpanInfos, new ImageSpan(d, smiley.getUrl(), DynamicDrawableSpan.ALIGN_BOTTOM ),
                    min, min + imagePlaceHolder.length());

            applyAllSpans();
            logAllSpans();
        }
    }
    /**
     * Dispatches on the clicked view's id. Bold, italic and underline follow the button's checked
     * state read back by updateButtonStates. A selection is styled or unstyled; with no selection
     * only the mode for later typing changes.
     */
    @Override
    public void onClick(View v) {
        if (Log.sLogLevel <= android.util.Log.DEBUG) {
            Log.d(TAG,"select start "+this.getSelectionStart()+" select end "+this.getSelectionEnd());
        }
        initializeSpanLists();

        int max 	=  Math.max(this.getSelectionStart(), this.getSelectionEnd());
        int min 	=  Math.min(this.getSelectionStart(), this.getSelectionEnd());
        int vId 	= v.getId();

        wipeAllSpans();
        updateButtonStates();

        if (mBoldClickId == vId) {
            if (max > min) {
                if (mBoldModeOn) {
                    addSpan(mBoldSpanInfos, new StyleSpan(Typeface.BOLD), min, max);
                } else {  //remove bold span
                    removeSpans(mBoldSpanInfos, min, max);
                }
            }
        } else if (mItalicClickId == vId) {
            if (max > min) {
                if (mItalicModeOn) {
                    addSpan(mItalicSpanInfos,new StyleSpan(Typeface.ITALIC ), min, max);

                } else {
                    removeSpans(mItalicSpanInfos, min, max);
                }
            }  		    
        } else if (mUnderlineClickId == vId) {
            if (max >  min ) {
                if (mUnderlineModeOn) {
                    addSpan(mUnderlineSpanInfos,new UnderlineSpan(), min, max);
                } else {
                    removeSpans(mUnderlineSpanInfos, min, max);
                }
            }
        } else if (mBackgroundColorPallet.get(vId) != 0) {
            mCurrentBackgroundColor =mBackgroundColorPallet.get(vId);
            mBackColorModeOn=mCurrentBackgroundColor != getContext().getResources().getColor(R.color.customview_richedittext_defaultbackcolor);
            if (max > min) {
                removeSpans(mBgColorSpanInfos, min, max);

                if (mBackColorModeOn) {
                    addSpan(mBgColorSpanInfos, new BackgroundColorSpan(mCurrentBackgroundColor), min, max);
                }
            }
        }

        applyAllSpans();
        logAllSpans();

    }
    public void setAlwaysUseDefinedEnterAction(boolean flag){
        _alwaysUseDefinedEnterAction=flag;
    }
    public boolean getAlwaysUseDefinedEnterAction() {
        return _alwaysUseDefinedEnterAction;
    }

    /**
     * When requested, clears the no-enter-action flag so the keyboard shows the editor's defined
     * action instead of a plain newline key.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);

        if (_alwaysUseDefinedEnterAction) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }

        return ic;
    }
    /**
     * Decodes the image scaled to the view width. It then puts it on its own line by inserting
     * newline, space, newline and placing the ImageSpan over that middle space (min+1 to min+2). A
     * null drawable leaves the text unchanged.
     */
    public void insertDynamicImagesByUri(Uri imageUri, String sourceUrl) {
        try {
            BitmapDrawable bd = resizeImageFromSource(imageUri,getContext(),getWidth());
            if (bd == null) {
                return;
            }
            int max  = Math.max(getSelectionStart(), getSelectionEnd());
            int min  = Math.min(getSelectionStart(), getSelectionEnd());

            Editable editText = getEditableText();
            if (max > min) {
                editText.replace(min, max, "\n \n");
            } else {
                editText.insert(min, "\n \n");
            }
            applySpan(addImmutableSpan(mImmutableSpanInfos, new ImageSpan(bd,sourceUrl, DynamicDrawableSpan.ALIGN_BOTTOM),
                    min+1, min+1+" ".length()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Two-pass decode: the first pass reads only the dimensions, and the second decodes with a
     * sample size that brings the width to at most fithToWidth. The stream is opened twice because
     * the first decode consumes it. On a missing file or I/O error the result is null.
     */
    public static BitmapDrawable resizeImageFromSource(Uri contentUri, Context context, int fithToWidth) {
        BitmapDrawable bd = null;
        try {
            InputStream is = context.getContentResolver().openInputStream(contentUri);

            BitmapFactory.Options boundOption = new BitmapFactory.Options();
            boundOption.inJustDecodeBounds =true;

            BitmapFactory.decodeStream(is, null, boundOption);
            is.close();
            int sampleSize = 1;
            int downSampledWidth = boundOption.outWidth;

            if ( Log.sLogLevel <= android.util.Log.DEBUG ){
                Log.d(TAG," Start downSampleWidth " +downSampledWidth+" fit to Width : "+fithToWidth );
            }

            // Raises the sample size one step at a time until the scaled width fits. Example: a
            // 1000 px image with a 300 px target tries 500, 333 and then 250, giving 4. The
            // decoder may round a non-power-of-two sample size down, so the decoded width can
            // exceed the target.
            while ( downSampledWidth > fithToWidth ) {
                sampleSize++;
                downSampledWidth = boundOption.outWidth/sampleSize;
            }

            if ( Log.sLogLevel <= android.util.Log.DEBUG ) {
                Log.d(TAG," Final Sample Size "+sampleSize );
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;

            is = context.getContentResolver().openInputStream(contentUri);

            Bitmap smallerImg = BitmapFactory.decodeStream(is, null, options);

            is.close();

            bd = new BitmapDrawable(smallerImg);
            bd.setBounds(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bd;
    }

    /**
     * Adds 10 dp below any requested rectangle, so scrolling to the cursor leaves a margin under
     * it.
     */
    @Override
    public boolean requestRectangleOnScreen(Rect rectangle) {
        rectangle.bottom += (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, this.getResources().getDisplayMetrics());
        return super.requestRectangleOnScreen(rectangle);
    }

    /**
     * Keeps the lists in step with each edit before reapplying them. Growth shifts later records
     * and styles the added characters by the current modes; shrinking or same-length edits cut the
     * changed range out, shift, and re-merge.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        if (Log.sLogLevel <= android.util.Log.DEBUG) {
            Log.d(TAG, "start is " + start + " before is " + before + " after is " + after);
        }
        super.onTextChanged(text, start, before, after);
        initializeSpanLists();

        updateButtonStates();

        wipeAllSpans();

        // The styled range runs from start+before to start+after, the characters beyond the
        // replaced length. Example: typing one character at 7 (before 0, after 1) styles [7,8).
        if (after > before){
            relocateAllSpans(start, before, after);
            if (mBoldModeOn) {
                addSpan(mBoldSpanInfos, new StyleSpan(Typeface.BOLD), start+before, start+after);
            } else {
                removeSpans(mBoldSpanInfos, start+before, start+after);
            }
            if (mItalicModeOn) {
                addSpan(mItalicSpanInfos, new StyleSpan(Typeface.ITALIC), start+before, start+after);
            } else {
                removeSpans(mItalicSpanInfos, start+before, start+after);
            }
            if (mUnderlineModeOn) {
                addSpan(mUnderlineSpanInfos, new UnderlineSpan(), start+before, start+after);
            } else {
                removeSpans(mUnderlineSpanInfos, start+before, start+after);
            }

            // Color, background and size records are cleared over the new text first, so typing
            // inside a colored run with color mode off leaves the new characters uncolored.
            removeSpans(mFgColorSpanInfos, start+before, start+after);
            if (mTextColorModeOn) {
                addSpan(mFgColorSpanInfos, new ForegroundColorSpan(mCurrentTextColor), start+before, start+after);
            }
            removeSpans(mBgColorSpanInfos, start+before, start+after);
            if (mBackColorModeOn) {
                addSpan(mBgColorSpanInfos, new BackgroundColorSpan(mCurrentBackgroundColor), start+before, start+after);
            }

            removeSpans(mAbsSizeSpanInfos, start+before, start+after);
            if (mTextSizeModeOn) {
                addSpan(mAbsSizeSpanInfos, new AbsoluteSizeSpan((int)mCurrentTextSize), start + before, start + after);
            }
            // Every inserted run also gets a plain record, keeping the plain list covering the
            // text for restoreSpans and the merge passes.
            addSpan(mPlainSpanInfos, new StyleSpan(Typeface.NORMAL), start+before, start+after);

        } else {
            // The cut must happen before the shift, while the records still use the pre-edit
            // offsets of [start+after, start+before).
            removeAllSpans(start+after, start+before) ;
            relocateAllSpans(start, before, after);
            mergeAllSpans(start+after, start+before);
        }

        applyAllSpans();

        logAllSpans();
    }
    /**
     * Lets the platform handle the menu item first, then passes the same id to the embed handler.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean result = super.onTextContextMenuItem(id);

        if (mRichEmbedHandler != null) {
            mRichEmbedHandler.handleContextMenuAction(id);
        }

        return result;
    }
    /**
     * Appends one filter to the current array; a null array counts as empty.
     */
    private void addFilter(InputFilter filter) {
        InputFilter[] old = getFilters();
        int length = old == null ? 0 : old.length;
        InputFilter[] newFilters = new InputFilter[length + 1];
        for (int i = 0; i < length; i++) {
            newFilters[i] = old[i];
        }

        newFilters[length] = filter;
        setFilters(newFilters);
    }

    /**
     * Guards [start,end) with a filter whose record has no span, and returns the filter so
     * constructEmbed can later turn the range into an embed.
     */
    public InputFilter addFilter(int start, int end) {
        FilterInfo filter = new FilterInfo(null, start, end, this);
        addImmutableSpanInfo(mImmutableSpanInfos, filter);
        addFilter(filter.getFilter());
        return filter.getFilter();
    }
    /**
     * Rebuilds the filter array without the filter, matched with equals. For a ranged filter, its
     * host's span is also taken off the text, and the host record collapses to zero length (its
     * start moves to its end). That empty record is dropped at the next apply.
     */
    public void removeFilter(InputFilter filter) {
        InputFilter[] old = getFilters();
        if (old != null) {
            boolean found = false;
            for (int i=0; i < old.length; i++) {
                if (old[i].equals(filter)) {
                    found = true;
                    break;
                }
            }

            if (found) {
                InputFilter[] newFilters = new InputFilter[old.length - 1];
                for (int i=0, j =0; i < old.length; i++) {
                    if (!old[i].equals(filter)) {
                        newFilters[j] = old[i];
                        j ++;
                    }
                }
                setFilters(newFilters);

                if (filter instanceof RangedFilter) {
                    FilterInfo fi = ((RangedFilter) filter).getHost();

                    wipeSpan(fi);
                    removeSpan(mImmutableSpanInfos, fi, fi.getStart(), fi.getEnd());
                }
            }
        }
    }

    /**
     * The replaced range is the filter's own, which includes any border around its host's span.
     */
    public void constructEmbed(RichTextEmbed richembed, InputFilter filter) {
        if (!(filter instanceof RangedFilter)) {
            if (Log.sLogLevel <= android.util.Log.WARN) {
                Log.w(TAG, "filter representing embed is malformed");
            }
        } else {
            final int min = ((RangedFilter) filter).getStart();
            int max = ((RangedFilter) filter).getEnd();
            removeFilter(filter);
            constructEmbed(richembed, min, max);
        }
    }
    /**
     * Asks the handler to fetch the preview image, then posts the text rewrite. The link text is
     * replaced by the URL framed with line breaks, and an embed record with image span, a URL
     * record and a filter are added over the URL.
     */
    public void constructEmbed(RichTextEmbed richembed, int min, int max) {
        if (mRichEmbedHandler != null) {
            mRichEmbedHandler.grabImage(richembed);
        }

        UiThreadUtils.runOnUiThread(new Runnable() {
            private EmbedFilterInfo imageEmbedFilterInfo;
            private SpanInfo urlSpan;

            private RichTextEmbed richembed		= null;
            private int start								= -1;
            private int end								= -1;
            RichEditText
                    text   								= null;
            private String toAdd							= "";

            public Runnable setParams(RichEditText ret, RichTextEmbed embed, int begin, int finish){
                text								= ret;
                richembed							= embed;

                // Throws while the parameters are being set, that is, synchronously inside
                // constructEmbed, which is why reloadEmbeds can catch the failure.
                if (text == null || text.getText() == null || richembed == null) {
                    throw new NullPointerException();
                }

                start								= begin;
                end								= finish;

                String firstBreak = "\n";
                String preBreak = "\n";
                String postBreak = "\n";
                String finalBreak = "\n";

                // Makes the URL start its own paragraph. A break is dropped for each newline
                // already present, and at offset 0 or 1 after a newline both are dropped.
                if (start > 0 && text.getText().charAt(start - 1) == '\n') {
                    preBreak = "";
                    if (start > 1 && text.getText().charAt(start - 2) == '\n' || start <= 1) {
                        firstBreak = "";
                    }
                }

                // The same rule after the URL. Example: "ab\nURL\ncd" with start 3 and end 6 gives
                // "\n" + URL + "\n", and the image covers [4,7).
                if (end < text.getText().length() && text.getText().charAt(end) == '\n') {
                    postBreak = "";

                    if (end < text.getText().length() - 1 && text.getText().charAt(end + 1) == '\n') {
                        finalBreak = "";
                    }
                }

                toAdd = firstBreak + preBreak + richembed.mUrl + postBreak + finalBreak;

                // The image range is the URL alone, excluding the breaks added on either side.
                imageEmbedFilterInfo = new EmbedFilterInfo(
                        new ImageSpan(text.getContext(), richembed.mWidget, DynamicDrawableSpan.ALIGN_BOTTOM),
                        start + firstBreak.length() + preBreak.length(),
                        start + toAdd.length() - postBreak.length() - finalBreak.length(), text
                );
                imageEmbedFilterInfo.setBorder(FilterInfo.EMBED_BORDER);
                richembed.setFilterInfo(imageEmbedFilterInfo);
                imageEmbedFilterInfo.setEmbed(richembed);
                urlSpan = new SpanInfo(new URLSpan(embed.mUrl),
                        imageEmbedFilterInfo.getStart(),
                        imageEmbedFilterInfo.getEnd());

                return this;
            }

            @Override
            public void run() {
                if (text != null) {
                    // Each setText fires onTextChanged, so the lists are shifted for the delete
                    // and the insert before the new records are added.
                    text.setText(text.getText().delete(start, end));
                    text.setText(text.getText().insert(start, toAdd));

                    addImmutableSpanInfo(mImmutableSpanInfos, imageEmbedFilterInfo);
                    addImmutableSpanInfo(mImmutableSpanInfos, urlSpan);
                    addFilter(imageEmbedFilterInfo.getFilter());

                    applySpan(imageEmbedFilterInfo);
                    applySpan(urlSpan);

                    // The cursor goes to the filter's end, one past the card because of the
                    // border, so the next typing lands outside the guarded range.
                    Selection.setSelection(text.getText(), imageEmbedFilterInfo.getFilter().getEnd());
                }
            }
        }.setParams(this, richembed, min, max));
    }
    /**
     * On touch-down, looks for a ranged filter covering the first character of the touched line.
     * Only an embed that begins its line is found.
     */
    public void handleTouch(float x, float y, int action){
        if (action == MotionEvent.ACTION_DOWN) {
            int line = getLayout().getLineForVertical((int) y);
            int offset = getLayout().getLineStart(line);

            InputFilter[] filters = getFilters();
            if (filters != null) {
                RangedFilter found = null;

                for (int i = 0; i < filters.length; i++) {
                    if (filters[i] instanceof RangedFilter) {
                        RangedFilter test = (RangedFilter)filters[i];
                        if (offset >= test.getStart() && offset < test.getEnd()) {
                            found = test;
                            break;
                        }
                    }
                }

                if (found != null) {
                    float testX 	= x - getX();
                    float testY 	= y - getLayout().getLineTop(line);

                    // Hit box around the close mark drawn at the card's top-right corner. Example:
                    // with WIDTH 600 and MARGINS 20, x relative to the view must be between 520
                    // and 640, and y between -40 and 80 from the line top.
                    if (testX > RichTextEmbed.WIDTH - RichTextEmbed.MARGINS * 4 && testX < RichTextEmbed.WIDTH + RichTextEmbed.MARGINS * 2
                            && testY < RichTextEmbed.MARGINS * 4 && testY > RichTextEmbed.MARGINS * -2) {
                        removeEmbed(found.getHost());
                    }
                }
            }
        }
    }

    public void removeEmbed(FilterInfo filterInfo){
        removeEmbed(filterInfo, true);
    }
    /**
     * Turns an embed back into an ordinary link. The filter and every span in the guarded range
     * go, then a URL span over the link text and a size span at the view's text size are added,
     * merged and applied. The handler is told only for user-triggered removals.
     */
    public void removeEmbed(FilterInfo filterInfo, boolean triggeredByUser){
        int filterMin = filterInfo.getFilter().getStart();
        int filterMax = filterInfo.getFilter().getEnd();
        int min = filterInfo.getStart();
        int max = filterInfo.getEnd();

        // Both ranges are read before this call, because removing the filter collapses the host
        // record and shifts its start.
        removeFilter(filterInfo.getFilter());

        wipeAllSpans();
        wipeSpansCompletely(filterMin, filterMax);
        removeAllSpans(filterMin, filterMax);
        addSpan(mImmutableSpanInfos, new URLSpan(getText().subSequence(min, max).toString()), min, max);
        addSpan(mAbsSizeSpanInfos, new AbsoluteSizeSpan((int) getTextSize()), filterMin, filterMax);

        mergeAllSpans(filterMin, filterMax);
        applyAllSpans();

        if (triggeredByUser && mRichEmbedHandler != null) {
            mRichEmbedHandler.onEmbedRemoved();
        }
    }
    /**
     * Builds the outgoing text on a throwaway RichEditText. Each embed is replaced by its
     * serialized output with the full embed data matched by URL from this view, and each absolute
     * size is converted to the HTML size table. Returns null when there is no text.
     */
    public Editable getComposeText(){
        Editable finaltext = null;

        if (getText() == null) {
            finaltext = null;
        } else {

            RichEditText text = new RichEditText(getContext());

            text.setText(getText());

            text.restoreSpans();

            // Restoring registered ranged filters on the copy. Clearing them lets the replacements
            // below change the guarded text, which the filters would otherwise keep.
            text.setFilters(new InputFilter[0]);

            List<EmbedFilterInfo> embeds = new ArrayList<EmbedFilterInfo>();

            for (int i = 0; i < mImmutableSpanInfos.size(); i++) {
                if (mImmutableSpanInfos.get(i) instanceof EmbedFilterInfo) {
                    embeds.add((EmbedFilterInfo)mImmutableSpanInfos.get(i));
                }
            }


            // Embeds on the copy were rebuilt from text alone. The first of this view's embeds
            // with the same URL lends its data, and is then removed from the pool so duplicate
            // links pair up in order.
            for (int i = 0; i < text.mImmutableSpanInfos.size() && embeds.size() > 0; i++) {
                if (text.mImmutableSpanInfos.get(i) instanceof EmbedFilterInfo){
                    EmbedFilterInfo e = (EmbedFilterInfo)text.mImmutableSpanInfos.get(i);
                    for (int j=0; j < embeds.size(); j++) {
                        if (e.getEmbed().mUrl.equals(embeds.get(j).getEmbed().mUrl)) {
                            e.setEmbed(embeds.get(j).getEmbed());
                            embeds.remove(j);
                            break;
                        }
                    }

                    int start = e.getStart();
                    int end = e.getEnd();
                    String output = e.getEmbed().output();

                    text.setText(text.getText().delete(start, end));
                    text.setText(text.getText().insert(start, output));
                    text.removeAllSpans(start, output.length() + start);

                    // The records in the replaced range were just cleared from the copy's lists,
                    // so the index steps back to examine the entry now at this position.
                    i--;

                }
            }

            text.wipeAllSpans();

            SparseIntArray htmlTextSizeMapper = TextSize.getTextSizeToHtmlSizeMappingTable();
            for (int i = 0; i < text.mAbsSizeSpanInfos.size(); i++) {
                SpanInfo span = text.mAbsSizeSpanInfos.get(i);
                if (span.getSpan() instanceof AbsoluteSizeSpan) {
                    // Each absolute size is swapped for its entry in the TextSize mapping table,
                    // or 15 when the size has no entry.
                    span.setSpan(new AbsoluteSizeSpan(htmlTextSizeMapper.get(((AbsoluteSizeSpan)(span.getSpan())).getSize(), 15)));
                }
            }
            text.applyAllSpans();


            finaltext = text.getText();
            if(Log.sLogLevel <= android.util.Log.DEBUG) {
                Log.d(TAG, "compose text = " + finaltext);
            }
            try {
                text.finalize();
            } catch(Throwable e) {
                if(Log.sLogLevel <= android.util.Log.DEBUG) {
                    Log.d(TAG, "getComposeText() exception " , e);
                }
            }
        }
        return finaltext;
    }
    /**
     * Finds embeds in text by pairs of dividers. A Spanned body uses the single-character divider,
     * and a plain string uses the escaped text form. Returns the parsed embeds with their ranges,
     * each range covering both dividers.
     */
    public static Pair<List<RichTextEmbed>, List<Pair<Integer, Integer>>>
    parseEmbeds(CharSequence body, RichEditText editText) {
        String mainDivider = RichTextEmbed.OUTPUT_DIVIDER;
        if (body instanceof Spanned) {
            mainDivider = RichTextEmbed.OUTPUT_CHAR_DIVIDER;
        }

        Matcher divMatcher = Pattern.compile(mainDivider).matcher(body);

        int currBoundary = 0;
        int lastBoundary = 0;
        boolean inbetween = true;

        List<RichTextEmbed> embeds = new ArrayList<RichTextEmbed>();
        List<Pair<Integer, Integer>> ranges = new ArrayList<Pair<Integer, Integer>>();

        while (divMatcher.find()) {
            currBoundary = divMatcher.end();
            // Every second divider closes an embed. Example: "ab" + D + "x" + D + "cd" with
            // one-character D yields the range [2,5).
            if (!inbetween) {
                CharSequence substring =body.subSequence(lastBoundary, currBoundary);
                embeds.add(new RichTextEmbed(editText, substring));
                ranges.add(new Pair<Integer, Integer>(lastBoundary, currBoundary));
            }
            inbetween = !inbetween ? true : false;

            // The next range starts at this divider's start, so a closing divider could also open
            // the next embed. The toggle instead makes the divider after it the next opener.
            lastBoundary = divMatcher.start();
        }

        return new Pair<List<RichTextEmbed>, List<Pair<Integer, Integer>>>(embeds,ranges);
    }

    /**
     * On a repeat call, existing embeds are cleared before the text is parsed again. Each parsed
     * range becomes an embed, and if the handler reports embeds disabled, all embeds are turned
     * back into plain links afterwards.
     */
    public void reloadEmbeds() {
        if (mHasReloadedEmbeds) {
            clearAllEmbeds();
        } else {
            mHasReloadedEmbeds = true;
        }
        Pair<List<RichTextEmbed>, List<Pair<Integer, Integer>>> pair
                = parseEmbeds(getText(), this);

        List<RichTextEmbed> embeds = pair.first;
        List<Pair<Integer, Integer>> ranges = pair.second;

        // Runs from last to first, so replacing a later range leaves the offsets of earlier ones
        // unchanged.
        for (int i = ranges.size() - 1; i >= 0; i--) {
            int min = ranges.get(i).first;
            int max = ranges.get(i).second;

            // A parsed embed has a host only when its serialized form had all eight fields and
            // both sizes parsed; other ranges are skipped.
            if (embeds.get(i).mHost != null) {
                try {
                    constructEmbed(embeds.get(i), min, max);
                } catch (Exception e) { // clear embeds and remaining spans and move on
                    if (Log.sLogLevel <= android.util.Log.ERROR) {
                        Log.e(TAG, "construct embed from reload embeds error", e);
                    }
                    clearAllEmbeds();
                    wipeAllSpans();
                    applyAllSpans();
                    return;
                }
            }
        }

        // Embed records are gathered first because removeEmbed changes mImmutableSpanInfos while
        // the removals run. Requires an embed handler to be set.
        if (!getEmbedHandler().areEmbedsEnabled()) {
            List<EmbedFilterInfo> embedFilterInfos = new ArrayList<EmbedFilterInfo>();
            for (SpanInfo spanInfo : mImmutableSpanInfos) {
                if (spanInfo instanceof EmbedFilterInfo) {
                    embedFilterInfos.add((EmbedFilterInfo)spanInfo);
                }
            }
            for (EmbedFilterInfo embedFilterInfo : embedFilterInfos) {
                removeEmbed(embedFilterInfo, false);
            }
        }
    }

    /**
     * Callbacks for link previews. Of these, the widget itself calls hasLink, getRichTextEmbed,
     * grabImage, handleContextMenuAction, areEmbedsEnabled and onEmbedRemoved.
     */
    public interface RichEditTextEmbedHandler {
        boolean hasLink(String text);
        void grabImage(RichTextEmbed richembed);
        void handleContextMenuAction(int id);

        public static final String INVIS_DIV_CLASS = "yahoo_mail_mobile_enhanced_link_image";

        boolean areEmbedsEnabled();
        boolean areEmbedsEnabledFromAccount();
        void setRichTextEmbedsEnabled(boolean isEnabled);
        void enableEmbeds(boolean enabled);
        RichTextEmbed getRichTextEmbed(String link);
        void onEmbedRemoved();
        void onEmbedSent();
        void forceEmbed(String link, int selStart, int selEnd);
    }


    public interface OnSizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
    /**
     * Data and rendering for one link preview: the card bitmap shown in the editor, a
     * divider-delimited serialized form stored in the text, and HTML with CSS for sending.
     */
    public static class RichTextEmbed {
        public static final String OUTPUT_CHAR_DIVIDER =  "\uFFFF";
        public static final String OUTPUT_STRING_CHAR_DIVIDER =  "\uFFFE";
        public static final String OUTPUT_DIVIDER =  "&#65535;";
        public static final String OUTPUT_STRING_DIVIDER =  "&#65534;";

        /**
         * Card size follows the device width. Example: WIDTH 600 gives HEIGHT 200 and MARGINS 20.
         * The HTML output uses the fixed DISPLAY_CELL sizes instead.
         */
        public static final int WIDTH										= DEVICE_WIDTH;
        public static final int HEIGHT										= WIDTH / 3;
        public static final int MARGINS									= WIDTH / 30;
        public static final int DISPLAY_CELL_WIDTH						= 200;
        public static final int DISPLAY_CELL_HEIGHT						= 100;
        public static final int MAX_IMAGE_GRAB_TRIES						= 3;
        public static int MAX_CANCELS_IN_A_ROW								= 3;

        public String mType             = "";
        public String mImgUrl           = "";
        public String mTitle            = "";
        public String mUrl              = "";
        public String mDomain           = "";
        public String mDescription      = "";
        public BitmapDrawable mImage	= null;
        public Bitmap mWidget           = null;
        public RichEditText mHost	    = null;
        private FilterInfo mFilter		= null;

        private int mImgWidth						= -1;
        private int mImgHeight					= -1;

        public int mImageGrabTries			= 0;

        public RichTextEmbed() {
            setParams(null, "", "", "", "", "", "", null);
        }

        public RichTextEmbed(RichEditText text, String title, String description, String imgurl,
                             String type, String domain, String link, BitmapDrawable imageDrawable) {

            setParams(text, title, description, imgurl, type, domain, link, imageDrawable);
        }

        /**
         * Parses the serialized form written by output(). The outer dividers are stripped and the
         * rest split on the field divider into title, description, image URL, type, domain, URL,
         * width and height. With fewer than eight fields, or sizes that aren't integers, nothing
         * is set and mHost stays null.
         */
        public RichTextEmbed(RichEditText text, CharSequence output) {
            String mainDivider = RichTextEmbed.OUTPUT_DIVIDER;
            String stringDivider = RichTextEmbed.OUTPUT_STRING_DIVIDER;
            if (output instanceof Spanned) {
                mainDivider = RichTextEmbed.OUTPUT_CHAR_DIVIDER;
                stringDivider = RichTextEmbed.OUTPUT_STRING_CHAR_DIVIDER;
            }

            String inner = Pattern.compile(mainDivider).matcher(output).replaceAll("");

            Matcher stringMatcher = Pattern.compile(stringDivider).matcher(inner);

            int currOffset = 0;
            int lastOffset = 0;

            List<String> strings = new ArrayList<String>();

            while (stringMatcher.find()) {
                currOffset = stringMatcher.start();

                strings.add(inner.subSequence(lastOffset, currOffset).toString());

                lastOffset = stringMatcher.end();
            }

            currOffset = inner.length();
            strings.add(inner.subSequence(lastOffset, currOffset).toString());

            if(strings.size() >= 8) {
                try {
                    setParams(text,
                            strings.get(0), strings.get(1), strings.get(2),
                            strings.get(3), strings.get(4), strings.get(5),
                            Integer.parseInt(strings.get(6)), Integer.parseInt(strings.get(7)),
                            null);
                } catch (Exception e) {
                    if (Log.sLogLevel <= android.util.Log.ERROR) {
                        Log.e(TAG, "Rich Text Embed output string parsing error: ", e);
                    }
                }
            }
        }

        public RichTextEmbed(RichTextEmbed embed) {
            setParams(embed);
        }

        public void setParams(RichTextEmbed embed) {
            setParams(embed.mHost, embed.mTitle, embed.mDescription, embed.mImgUrl,
                    embed.mType, embed.mDomain, embed.mUrl, embed.mImage);
        }

        /**
         * Every call redraws the card bitmap, so it reflects the new title, domain, image and the
         * host's text size. Stored image dimensions are left unchanged.
         */
        public void setParams(RichEditText text, String title, String description, String imgurl,
                              String type, String domain, String link, BitmapDrawable imageDrawable) {
            mHost			= text;
            mType			= type;
            mImgUrl			= imgurl;
            mTitle			= title;
            mUrl			= link;
            mDomain			= domain;
            mDescription	= description;
            mImage			= imageDrawable;
            mWidget			= drawWidget();
        }

        public void setParams(RichEditText text, String title, String description, String imgurl,
                              String type, String domain, String link, int w, int h, BitmapDrawable imageDrawable) {
            mHost = text;
            mType = type;
            mImgUrl = imgurl;
            mTitle = title;
            mUrl = link;
            mDomain = domain;
            mDescription = description;
            mImage = imageDrawable;
            mWidget = drawWidget();
            mImgWidth = w;
            mImgHeight = h;
        }

        public void setFilterInfo(FilterInfo filter) {
            mFilter = filter;
        }

        public FilterInfo getFilterInfo() {
            return mFilter;
        }

        /**
         * Draws the card: a white box with a gray frame and a close cross at the top-right. If an
         * image is set, it fills a left HEIGHT-square cell, scaled so its shorter side equals
         * HEIGHT and center-cropped. Title and blue domain text are laid out in the remaining
         * width and shortened with an ellipsis to fit.
         */
        public Bitmap drawWidget() {
            Bitmap emptyBitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(emptyBitmap);

            Paint p = new Paint();

            boolean drawImage = (mImage != null && mImage.getBitmap() != null) ? true : false;

            p.setColor(Color.WHITE);
            p.setStyle(Paint.Style.FILL);
            canvas.drawRect(new Rect(0, 0, WIDTH, HEIGHT), p);

            if (drawImage) {
                p.setColor(Color.BLACK);
                canvas.drawRect(new Rect(0, 0, HEIGHT, HEIGHT), p);
                Bitmap img = mImage.getBitmap();
                int fullWidth = img.getWidth();
                int fullHeight = img.getHeight();
                // Example: a 400x200 image with HEIGHT 200 scales to 400x200, and the crop starts
                // at x 100 to take the central 200x200.
                int widgetWidth = fullWidth > fullHeight ? (int)(((float)fullWidth) * ((float)HEIGHT / (float)fullHeight)) : HEIGHT;
                int widgetHeight = fullWidth > fullHeight ? HEIGHT : (int)((float)fullHeight * ((float)HEIGHT/ (float)fullWidth));
                img = Bitmap.createScaledBitmap(img, widgetWidth, widgetHeight, false);

                img = Bitmap.createBitmap(img, (widgetWidth - HEIGHT) / 2, (widgetHeight - HEIGHT) / 2, HEIGHT, HEIGHT);
                canvas.drawBitmap(img, 0, 0, null);
            }

            p.setColor(Color.GRAY);
            p.setStyle(Paint.Style.STROKE);
            canvas.drawRect(new RectF(0, 0, WIDTH - 1, HEIGHT-1), p);

            // Example with MARGINS 20: xDim is 30, and the cross spans x 578 to 593 and y 7 to 22
            // on a 600-wide card, inside the area handleTouch accepts.
            int xDim = MARGINS * 3 / 2;
            canvas.drawLine(WIDTH - xDim * 3 / 4, xDim / 4, WIDTH - xDim / 4, xDim * 3 / 4, p);
            canvas.drawLine(WIDTH - xDim * 3 / 4, xDim * 3 / 4, WIDTH - xDim / 4, xDim / 4, p);

            TextPaint tp = new TextPaint();
            tp.setColor(Color.BLACK);
            tp.setStyle(Style.FILL_AND_STROKE);
            tp.setTextAlign(Align.LEFT);

            if (mHost != null) {
                // Card text is 5 px larger than the host's text; with no host the TextPaint
                // default size is used.
                tp.setTextSize(mHost.getTextSize() + 5);
            }

            int textHeight = 0;
            StaticLayout titleLayout = null;
            StaticLayout domainLayout = null;

            int imageCellWidth	= drawImage ?  HEIGHT :  0;

            if (!Util.isEmpty(mTitle)) {
                titleLayout = new StaticLayout(
                        mTitle, tp , WIDTH - MARGINS * 2 - imageCellWidth, 
                        imageCellWidth == 0 ? Alignment.ALIGN_CENTER : Alignment.ALIGN_NORMAL, 
                                1.0f, 0.0f, false);
                textHeight = titleLayout.getHeight();

                int lineHeight = (int)((float)textHeight / titleLayout.getLineCount());

                // A title taller than the text area minus one line is cut to as many whole lines
                // as fit and given an ellipsis. If the ellipsis pushes it over, one more character
                // is removed.
                if (textHeight > HEIGHT - MARGINS * 2 - lineHeight) {
                    int displayLines = (int)((HEIGHT - MARGINS * 2) / ((float)textHeight / titleLayout.getLineCount()));
                    int lineEnd = titleLayout.getLineEnd(displayLines-1);

                    String titleSub = mTitle.substring(0, lineEnd) + "\u2026";
                    titleLayout = new StaticLayout(
                            titleSub, tp , WIDTH - MARGINS * 2 - imageCellWidth,
                            imageCellWidth == 0 ? Alignment.ALIGN_CENTER : Alignment.ALIGN_NORMAL,
                                    1.0f, 0.0f, false);

                    if (titleLayout.getHeight() > HEIGHT - MARGINS * 2 - lineHeight) {
                        titleSub = mTitle.substring(0, lineEnd - 1) + "\u2026";
                        titleLayout = new StaticLayout(
                                titleSub, tp , WIDTH - MARGINS * 2 - imageCellWidth,
                                imageCellWidth == 0 ? Alignment.ALIGN_CENTER : Alignment.ALIGN_NORMAL,
                                        1.0f, 0.0f, false);

                    }
                    textHeight = titleLayout.getHeight();
                }
            }

            int text2Height = 0;
            if (!Util.isEmpty(mDomain)) {
                tp.setColor(Color.BLUE);
                domainLayout= new StaticLayout(
                        mDomain, tp , WIDTH - MARGINS * 2 - imageCellWidth, 
                        imageCellWidth == 0 ? Alignment.ALIGN_CENTER : Alignment.ALIGN_NORMAL, 
                                1.0f, 0.0f, false);
                text2Height = domainLayout.getHeight();
                // If title and domain together overflow, the domain is first laid out 5 px
                // smaller, then cut by lines. When the cut would leave nothing, the domain is not
                // drawn.
                if (textHeight + text2Height > HEIGHT - MARGINS * 2) {
                    tp.setTextSize(tp.getTextSize() - 5);
                    domainLayout= new StaticLayout(
                            mDomain, tp , WIDTH - MARGINS * 2 - imageCellWidth, 
                            imageCellWidth == 0 ? Alignment.ALIGN_CENTER : Alignment.ALIGN_NORMAL, 
                                    1.0f, 0.0f, false);
                    text2Height = domainLayout.getHeight();
                    if (textHeight + text2Height > HEIGHT - MARGINS * 2) {
                        int displayLines = (int)((HEIGHT - MARGINS * 2 - textHeight)
                                / ((float)text2Height / domainLayout.getLineCount()));
                        int lineEnd = domainLayout.getLineStart(displayLines > 0 ? displayLines-1 : 0);
                        if (lineEnd == 0) {
                            domainLayout = null;
                        } else {
                            String domainSub = mDomain.substring(0, lineEnd) + "\u2026";
                            domainLayout = new StaticLayout(
                                    domainSub, tp , WIDTH - MARGINS * 2 - HEIGHT,
                                    imageCellWidth == 0 ? Alignment.ALIGN_CENTER : Alignment.ALIGN_NORMAL,
                                            1.0f, 0.0f, false);

                            if (domainLayout.getHeight() + textHeight > HEIGHT - MARGINS * 2) {
                                domainSub = mDomain.substring(0, lineEnd > 0 ? lineEnd - 1 : 0) + "\u2026";
                                domainLayout = new StaticLayout(
                                        domainSub, tp , WIDTH - MARGINS * 2 - imageCellWidth,
                                        imageCellWidth == 0 ? Alignment.ALIGN_CENTER : Alignment.ALIGN_NORMAL,
                                                1.0f, 0.0f, false);

                            }
                            text2Height = domainLayout.getHeight();
                        }
                    }
                }
            }

            // Half the unused vertical space, so the title and domain block is centered in the
            // card.
            int textVerticalCenterForNoImage = (HEIGHT - MARGINS * 2 - (textHeight + text2Height)) / 2;

            if (titleLayout != null) {
                canvas.save();
                canvas.translate(MARGINS + imageCellWidth , MARGINS + textVerticalCenterForNoImage);
                titleLayout.draw(canvas);
                canvas.restore();
            }

            if (domainLayout != null) {
                canvas.save();
                canvas.translate(MARGINS + imageCellWidth , MARGINS + textHeight + textVerticalCenterForNoImage);
                domainLayout.draw(canvas);
                canvas.restore();
            }

            return emptyBitmap;
        }

        /**
         * Replaces the embed's image span with one drawn from the current card bitmap and
         * reapplies it. Does nothing until host, filter record and bitmap are all set.
         */
        public void refreshImageSpan(){
            if (mHost==null || mFilter==null || mWidget==null || mHost.getContext()==null) return;

            mHost.wipeSpan(mFilter);

            mFilter.setSpan(new ImageSpan(
                    mHost.getContext(), mWidget, DynamicDrawableSpan.ALIGN_BOTTOM ));

            mHost.applySpan(mFilter);
        }

        /**
         * Serialized form read back by the String-parsing constructor, with fields in that order.
         * Image size comes from the loaded drawable, else from stored dimensions, else 0.
         */
        public String output() {
            int imgW = 0; int imgH = 0;
            if (mImage != null) {
                imgW = mImage.getIntrinsicWidth();
                imgH = mImage.getIntrinsicHeight();
            } else {
                if (mImgWidth >= 0) {
                    imgW = mImgWidth;
                }
                if (mImgHeight >= 0) {
                    imgH = mImgHeight;
                }
            }

            return
                    OUTPUT_CHAR_DIVIDER + mTitle + OUTPUT_STRING_CHAR_DIVIDER +
                            mDescription + OUTPUT_STRING_CHAR_DIVIDER +
                            mImgUrl + OUTPUT_STRING_CHAR_DIVIDER +
                            mType + OUTPUT_STRING_CHAR_DIVIDER +
                            mDomain + OUTPUT_STRING_CHAR_DIVIDER +
                            mUrl + OUTPUT_STRING_CHAR_DIVIDER + imgW +
                            OUTPUT_STRING_CHAR_DIVIDER + imgH + OUTPUT_CHAR_DIVIDER;
        }

        // Escapes text placed into the generated HTML; null stays null.
        private static String escapeHtml(String value) {
            return value == null ? null : TextUtils.htmlEncode(value);
        }

        /**
         * Builds a one-row table for email. With an image URL, there is a 100 px black image cell
         * plus a 200 px text cell; without one, a single 300 px text cell. Each user-supplied
         * field is escaped before it is placed into the markup.
         */
        public String toHtml(int id) {
            boolean drawImage = Util.isEmpty(mImgUrl) ? false : true;

            int imgWidth = 0; int imgHeight = 0;
            if (drawImage) {
                if (mImage != null) {
                    imgWidth = mImage.getIntrinsicWidth();
                    imgHeight = mImage.getIntrinsicHeight();
                } else {
                    if (mImgWidth >= 0) {
                        imgWidth = mImgWidth;
                    }
                    if (mImgHeight >= 0) {
                        imgHeight = mImgHeight;
                    }
                }
            }

            StringBuilder builder = new StringBuilder();

            builder.append(
                    "<table style=\"text-align: left; width: ")
                    .append(drawImage ? DISPLAY_CELL_WIDTH / 2 : DISPLAY_CELL_WIDTH * 3 / 2)
                    .append("px; height: ")
                    .append(DISPLAY_CELL_HEIGHT)
                    .append("px; cursor: pointer; table-layout: fixed;\" border=\"1\"");
            builder.append("cellpadding=\"0\" cellspacing=\"0\"><tbody><tr");
            builder.append(" style=\"text-align: center; vertical-align: middle; width: ")
                    .append(drawImage ? DISPLAY_CELL_WIDTH / 2 : DISPLAY_CELL_WIDTH * 3 / 2)
                    .append("px; height: ")
                    .append(DISPLAY_CELL_HEIGHT)
                    .append("px;\">");

            if (drawImage) {
                builder.append("<td style=\"text-align: center; vertical-align: middle; width: ")
                        .append(DISPLAY_CELL_HEIGHT).append("px; height: ").append(DISPLAY_CELL_HEIGHT)
                        .append("px;\" bgcolor=\"black\">");
                builder.append("<div class=\"crop").append(id).append("\">");
                builder.append("<a href=\"").append(escapeHtml(mUrl)).append("\">");
                builder.append("<img alt=\"").append(escapeHtml(mTitle)).append("\"");
                builder.append(" src=\"").append(escapeHtml(mImgUrl)).append("\"");
                // The image's larger side is pinned to the cell size so the crop class clips the
                // overflow of the other side.
                builder.append(" align=\"middle\" ").append(imgHeight > imgWidth ? "width" : "height").append("=\"")
                        .append(DISPLAY_CELL_HEIGHT).append("\">");
                builder.append("<br></a></div></td>");
            }

            builder.append("<td style=\"text-align: center; height: ").append(DISPLAY_CELL_HEIGHT).append("px; ")
                    .append("width: ")
                    .append(drawImage ? DISPLAY_CELL_WIDTH : DISPLAY_CELL_WIDTH * 3 / 2).append("px; ")
                    .append("vertical-align: middle;\">");
            builder.append("<a href=\"").append(escapeHtml(mUrl)).append("\" style=\"text-decoration: none\">");
            builder.append("<font color=\"black\">").append(escapeHtml(mTitle)).append("</font><br>");
            builder.append("<font color=\"blue\">").append(escapeHtml(mDomain)).append("</a></font>");
            builder.append("</td></tr></tbody></table>");

            return builder.toString();
        }

        /**
         * The id must match the one passed to toHtml for the crop class to apply. Empty when there
         * is no image URL, since no crop div is written then.
         */
        public String toCss(int id) {
            return Util.isEmpty(mImgUrl) ? "" :
                    ".crop" + id + " { overflow: hidden; height: "
                            + DISPLAY_CELL_HEIGHT + "px; width: " + DISPLAY_CELL_HEIGHT + "px; }\n"
                            + ".crop" + id + " img { margin-left: auto; margin-top: auto; }\n";
        }

        public String toString() {
            return mUrl + " - title = " + mTitle + ", imgurl = " + mImgUrl + ", " + mType;
        }
    }
    /**
     * A mutable range record for one span. Records are ordered by start alone, so equal starts
     * compare as equal and the stable sort keeps their list order.
     */
    private static class SpanInfo implements Comparable<SpanInfo>{
        protected Object mSpan;
        protected int  	 mStart;
        protected int 	 mEnd;

        public SpanInfo(Object object, int begin, int finish) {
            mSpan   		= object;        
            mStart 			= begin;
            mEnd 			= finish;

        }
        public void setSpan(Object o) {
            mSpan   		= o;
        }

        public Object getSpan(){
            return mSpan;
        }
        public void setStart(int begin) {
            mStart   		= begin;
        }
        public int getStart(){
            return mStart;
        }	

        public void setEnd(int finish) {
            mEnd   		= finish;
        }
        public int getEnd(){
            return mEnd;
        }	

        public String toString() {
            String spanName = "null";
            if (mSpan != null) {
                spanName = mSpan.getClass().getName();
            }
            return spanName + " from " + mStart + " to " + mEnd;
        }

        public int compareTo(SpanInfo s){
            int start = s.getStart();
            return mStart > start ? 1 : mStart == start ? 0 : -1;
        }
    }
    /**
     * A range record with a RangedFilter whose range is the record's range widened by border on
     * each side. Example: [10,20) with border 1 guards [9,21). Overridden setters keep the two in
     * step as the record is shifted.
     */
    public static class FilterInfo extends SpanInfo {
        public static final int EMBED_BORDER = 1;
        private RangedFilter mFilter;
        private RichEditText mText;
        private int border = 0;

        public FilterInfo(Object o, int begin, int finish) {
            super(o, begin, finish);
            mText = null;
            mFilter = new RangedFilter(begin, finish, mText, FilterInfo.this);
        }

        public FilterInfo(Object o, int begin, int finish, RichEditText text) {
            super(o, begin, finish);
            mText = text;
            mFilter = new RangedFilter(begin, finish, text, FilterInfo.this);
        }

        public void setText(RichEditText text) {
            mText = text;
            if (mFilter != null) {
                mFilter.setText(mText);
            }
        }
        /**
         * Moves the filter bounds out from the current range; the record's own range is left as
         * is.
         */
        public void setBorder(int desiredBorder) {
            this.border = desiredBorder;
            if (mFilter != null) {
                mFilter.setStart(mStart - border);
                mFilter.setEnd(mEnd + border);
            }
        }
        public int getBorder() {
            return border;
        }
        public RangedFilter getFilter() {
            return mFilter;
        }

        public void setFilter(RangedFilter rfilter) {
            mFilter = rfilter;
        }

        public void setStart(int begin) {
            super.setStart(begin);
            if (mFilter != null) {
                mFilter.setStart(begin - border);
            }
        }

        public void setEnd(int finish) {
            super.setEnd(finish);
            if (mFilter != null) {
                mFilter.setEnd(border + finish);
            }
        }

        public int getStart() {
            return mStart;
        }

        public int getEnd() {
            return mEnd;
        }	

        public String toString() {
            String filterString = "";
            if (mFilter != null) {
                filterString = mFilter.toString();
            }
            return super.toString() + ", " + filterString;
        }
    }
    /**
     * Filter record that also carries the preview data for an embed.
     */
    private static class EmbedFilterInfo extends FilterInfo {
        private RichTextEmbed mEmbed = null;

        public EmbedFilterInfo(Object o, int begin, int finish) {
            super(o, begin, finish);
        }

        public EmbedFilterInfo(Object o, int begin, int finish, RichEditText text) {
            super(o, begin, finish, text);
        }

        public EmbedFilterInfo(Object o, int begin, int finish,
                               RichEditText text, RichTextEmbed richembed) {
            super(o, begin, finish, text);
            mEmbed = richembed;
        }

        public void setEmbed(RichTextEmbed richembed) {
            mEmbed = richembed;
        }

        public RichTextEmbed getEmbed() {
            return mEmbed;
        }

        public String toString() {
            String embedString = "";
            if (mEmbed != null) {
                embedString = mEmbed.toString();
            }
            return super.toString() + ", " + embedString;
        }
    }
    /**
     * Input filter guarding [mStart, mEnd). It reports back to its host record and, when given a
     * text view, moves the cursor away from blocked edits.
     */
    public static class RangedFilter implements InputFilter {
        protected int mStart;
        protected int mEnd;
        protected FilterInfo mHost;

        private RichEditText mText;

        public RangedFilter(int begin, int finish, RichEditText text, FilterInfo filterhost) {
            mStart  = begin;
            mEnd    = finish;
            mHost   = filterhost;

            mText = text;
        }

        public void setText(RichEditText text) {
            mText = text;
        }

        public FilterInfo getHost() {
            return mHost;
        }
        public void setHost(FilterInfo f) {
            mHost = f;
        }

        public void setStart(int begin) {
            mStart = begin;
        }

        public int getStart() {
            return mStart;
        }

        public void setEnd(int finish) {
            mEnd = finish;
        }

        public int getEnd() {
            return mEnd;
        }

        // edits touching the protected range keep the original text and move the cursor to its edge
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            CharSequence sequence;

            // Returning null lets an edit through unchanged. Insertions exactly at either edge
            // pass, since they don't overlap. Example with [9,21): typing at 9 or 21 is allowed,
            // while typing at 15 is refused and the cursor jumps to 21.
            if (mStart < dend  && mEnd > dstart) {
                if (mText != null && mText.getText() != null) {
                    // Edits at or just after the start send the cursor to the start. Further in,
                    // an insertion goes to the end and a deletion goes to the start.
                    if (dstart <= mStart + 1) {
                        Selection.setSelection(mText.getText(), mStart);
                    } else {
                        if (end > start) {
                            Selection.setSelection(mText.getText(), mEnd);
                        } else {
                            Selection.setSelection(mText.getText(), mStart);
                        }
                    }
                }
                // Returning the replaced destination text turns the edit into a no-op.
                sequence = dest.subSequence(dstart, dend);
            } else {
                sequence = null;
            }


            return sequence;
        }

        public String toString() {
            return getClass().getName() + " from " + mStart + " to " + mEnd;
        }
    }


}
