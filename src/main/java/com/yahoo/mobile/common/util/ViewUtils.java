/*
 * Sets a TextView's text and shows it, or hides it with GONE when StringUtils.isNotBlank rejects
 * the text.
 */
package com.yahoo.mobile.common.util;

import android.view.View;
import android.widget.TextView;

public final class ViewUtils {

    public static void setTextView(TextView tv, String text) {
        if (StringUtils.isNotBlank(text)) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }
}
