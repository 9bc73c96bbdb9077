/*
 * Inflates a dialog layout and fills it from a NewFeaturesDialogData: an optional image, then one
 * text line per feature string resource, each line starting with a dash. Tapping the background
 * layout, or any failure while building the feature list, goes through the private dismissDialog
 * to the listener handed to setData. Each stage of setData has its own try block, so a failure in
 * one stage is logged and the later stages still run. An image failure only hides the image; it
 * does not dismiss.
 */
package com.yahoo.mobile.ysports.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.frag.NewFeaturesDialogFragment;
import com.yahoo.citizen.common.SLog;

public class NewFeaturesView320w extends BaseLinearLayout {
    private final ImageView imageView;
    private final LinearLayout text;
    /**
     * Set by setData and null until then; while null, dismissDialog does nothing.
     */
    private DismissDialog dismissListener;

    /**
     * Callback the caller supplies to close the hosting dialog; anything it throws is caught and
     * logged by this view.
     */
    public interface DismissDialog {
        public void dismissDialog() throws Exception;
    }

    public NewFeaturesView320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true adds the layout's children to this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.new_features_dialog, this, true);

        imageView = (ImageView) findViewById(R.id.new_features_image);
        text = (LinearLayout) findViewById(R.id.new_features_text);
    }

    public void setData(NewFeaturesDialogFragment.NewFeaturesDialogData data, DismissDialog dismissListener) {
        try {
            // Stored before the click listener is attached, so a tap always reaches the listener
            // from this call.
            this.dismissListener = dismissListener;

            // go away if click on background
            findViewById(R.id.new_features_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        } catch (Exception e) {
            SLog.e(e);
        }

        try {
            // A resource id that does not resolve throws, and the catch below hides the image in
            // that case too.
            Drawable img = getResources().getDrawable(data.getDrawableRes());

            if (img == null) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(img);
            }
        } catch (Exception e) {
            SLog.e(e);
            imageView.setVisibility(View.GONE);
        }

        try {
            // A null array leaves the text container empty and keeps the dialog open.
            int[] newFeatures = data.getNewFeatures();

            if (newFeatures != null) {
                // getDimension returns pixels as a float and the cast truncates, e.g. 8.75 becomes
                // 8.
                int padding = (int) getResources().getDimension(R.dimen.spacing_1x);

                for (int newFeature : newFeatures) {
                    TextView textView = new TextView(getContext());
                    // Lines are appended in array order to whatever the container already holds.
                    textView.setText(getResources().getString(R.string.dash) + " " + getResources().getString(newFeature));
                    textView.setPadding(0, padding, 0, padding);
                    textView.setTextAppearance(getContext(), R.style.font_14a);
                    text.addView(textView);
                }
            }
        } catch (Exception e) {
            SLog.e(e);
            // A failure part way through the loop keeps the lines already added but closes the
            // dialog.
            dismissDialog();
        }
    }

    /**
     * Shared by the background click and the feature-list error path; exceptions from the listener
     * are logged, not rethrown.
     */
    private void dismissDialog() {
        try {
            if (dismissListener != null) {
                dismissListener.dismissDialog();
            }
        } catch (Exception e) {
            SLog.e(
                    e
                    );
        }

    }


}
