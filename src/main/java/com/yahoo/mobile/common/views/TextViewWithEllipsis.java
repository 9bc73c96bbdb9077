/*
 * Keeps the caller's full text in mFullText. Just before drawing, when that text doesn't fit in
 * the maximum line count, it shows a cut version that does. The cut is redone only when marked
 * stale, which happens when the text, the line limit or the width changes. Text set by the cut
 * itself is flagged so onTextChanged doesn't take it for new full text. Line spacing is copied
 * into fields so that the trial layouts break lines with the same spacing the view uses.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A multi-line TextView that cuts its text to its maximum number of lines and ends it with an
 * ellipsis of its own (see getEndingCharSequence). Listeners hear when the text goes from whole
 * to cut or back.
 */
public class TextViewWithEllipsis extends TextView {

    public interface EllipsizeListener {
        void stateChanged(boolean ellipsized);
    }

    private final List<EllipsizeListener> mEllipsizeListeners = new ArrayList<EllipsizeListener>();
    private boolean mIsEllipsized;
    /**
     * Set when the text, the line limit or the width changes; the next onDraw works out the shown
     * text again.
     */
    private boolean mIsStale;
    /**
     * True only while resetText calls setText, so onTextChanged leaves mFullText alone.
     */
    private boolean mProgrammaticChange;
    private CharSequence mFullText;
    private int mMaxLines;
    private boolean mMaxLinesSet;
    private float mLineSpacingMultiplier = 1.0f;
    private float mLineAdditionalVerticalPadding = 0.0f;

    public TextViewWithEllipsis(Context context) {
        super(context);
    }

    public TextViewWithEllipsis(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithEllipsis(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * What the cut text ends with.
     */
    protected String getEndingCharSequence() {
        return "...";
    }

    public void addEllipsizeListener(EllipsizeListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        mEllipsizeListeners.add(listener);
    }

    public void removeEllipsizeListener(EllipsizeListener listener) {
        mEllipsizeListeners.remove(listener);
    }

    public boolean isEllipsized() {
        return mIsEllipsized;
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        mMaxLines = maxLines;
        mMaxLinesSet = true;
        mIsStale = true;
    }

    @Override
    public int getMaxLines() {
        // Reports MAX_VALUE until setMaxLines has been called on this view.
        return mMaxLinesSet ? mMaxLines : Integer.MAX_VALUE;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        mLineAdditionalVerticalPadding = add;
        mLineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (!mProgrammaticChange) {
            mFullText = text;
            mIsStale = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            mIsStale = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsStale) {
            resetText();
        }
        super.onDraw(canvas);
    }

    private void resetText() {
        CharSequence workingText = mFullText == null ? "" : mFullText;
        boolean ellipsized = false;
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Without a positive finite limit and a laid-out width, no cut is made and the full text
        // is shown.
        if (mMaxLines != Integer.MAX_VALUE && mMaxLines > 0 && width > 0) {
            Layout layout = createWorkingLayout(workingText, width);
            if (layout.getLineCount() > mMaxLines) {
                String ending = getEndingCharSequence();
                // Starts from the text of the first mMaxLines lines, then drops trailing words, or
                // single characters when no space is left past index 0, until the text plus the
                // ending fits; "one two three" would go to "one two", then to "one".
                String text = workingText.toString().substring(0, layout.getLineEnd(mMaxLines - 1)).trim();
                while (text.length() > 0 && createWorkingLayout(text + ending, width).getLineCount() > mMaxLines) {
                    int lastSpace = text.lastIndexOf(' ');
                    text = lastSpace > 0 ? text.substring(0, lastSpace) : text.substring(0, text.length() - 1);
                }
                workingText = text + ending;
                ellipsized = true;
            }
        }
        // setText is skipped when the shown text already matches.
        if (!TextUtils.equals(workingText, getText())) {
            mProgrammaticChange = true;
            try {
                setText(workingText);
            } finally {
                // The flag is cleared even if setText throws.
                mProgrammaticChange = false;
            }
        }
        mIsStale = false;
        // Listeners hear only changes between cut and whole, not every recompute.
        if (ellipsized != mIsEllipsized) {
            mIsEllipsized = ellipsized;
            for (EllipsizeListener listener : mEllipsizeListeners) {
                listener.stateChanged(ellipsized);
            }
        }
    }

    private Layout createWorkingLayout(CharSequence workingText, int width) {
        // Trial layouts use the view's paint, the inner width and the copied spacing, without font
        // padding.
        return new StaticLayout(workingText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, mLineSpacingMultiplier,
                mLineAdditionalVerticalPadding, false);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // the cut is done here, not by the framework
    }
}
