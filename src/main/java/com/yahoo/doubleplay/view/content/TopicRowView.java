/*
 * Shows one UserInterest as a row with its label and two checkboxes, like and dislike, which the
 * code keeps mutually exclusive. bind fills the label, box states and accessibility text from the
 * entity. Taps on the label report onSelected, and taps on a box go through a shared handler that
 * clears the other box and reports onChecked. updateTopicsPreferenceCheckBox sets the boxes from
 * outside without calling the listener. The entity is null until bind runs, so earlier taps pass
 * null to the listener.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.model.content.UserInterest;
import com.yahoo.doubleplay.view.util.ContentViewSettings;

public class TopicRowView extends RelativeLayout {

    /**
     * Listener interface for when the topic checkboxes are checked or selected
     */
    public interface TopicListener {
        public abstract void onSelected(UserInterest entity);
        /**
         * cb is the box that was tapped, checkLike is true for the like box, and isChecked is that
         * box's new state.
         */
        public abstract void onChecked(CheckBox cb, boolean checkLike, boolean isChecked, UserInterest entity);
    }

    private UserInterest entity;
    private TopicListener listener;
    private TextView tvTopic;
    private CheckBox cbLike;
    private CheckBox cbDislike;

    public TopicRowView(Context context) {
        super(context);
        inflate(context, R.layout.topic_row, this);
        initRes();
    }

    public void setTopicListener(TopicListener listener) {
        this.listener = listener;
    }

    public TopicListener getTopicListener() {
        return listener;
    }

    /**
     * setChecked here fires no callback, because the boxes have only click listeners and no
     * checked-change listeners.
     */
    public void bind(UserInterest entity) {
        this.entity = entity;
        tvTopic.setText(entity.getLabel());
        cbLike.setChecked(entity.isLiked());
        cbDislike.setChecked(entity.isDisliked());
        setContentDescriptions();
    }

    /**
     * fontSize is a setting value that ContentViewSettings turns into pixels, so the text size is
     * applied in pixel units.
     */
    public void setFontSize(int fontSize) {
        float size = ContentViewSettings.getBodyFontSize(getContext(), fontSize);
        tvTopic.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private void initRes() {
        tvTopic = (TextView) findViewById(R.id.tvTopic);
        cbLike = (CheckBox) findViewById(R.id.cbLike);
        cbDislike = (CheckBox) findViewById(R.id.cbDislike);

        TextFontUtils.setFont(getContext(), tvTopic, TextFontUtils.Font.ROBOTO_REGULAR);

        tvTopic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(entity);
                }
            }
        });

        final CompoundButton.OnCheckedChangeListener likeOnCheckChangeListener = createOnCheckedChangeListener(true);
        // A click listener is used rather than setOnCheckedChangeListener, so only user taps
        // report a change. By the time onClick runs the box has already toggled, so isChecked() is
        // its new state.
        cbLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                likeOnCheckChangeListener.onCheckedChanged(cbLike, cbLike.isChecked());
            }
        });

        final CompoundButton.OnCheckedChangeListener dislikeOnCheckChangeListener = createOnCheckedChangeListener(false);
        cbDislike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dislikeOnCheckChangeListener.onCheckedChanged(cbDislike, cbDislike.isChecked());
            }
        });
    }

    /**
     * The boxes are captured when the handler is built, so this must run after initRes has
     * assigned cbLike and cbDislike.
     */
    private CompoundButton.OnCheckedChangeListener createOnCheckedChangeListener(final boolean isLikeButton) {
        final CheckBox otherCheckBox = isLikeButton ? cbDislike : cbLike;
        final CheckBox selfCheckBox = isLikeButton ? cbLike : cbDislike;
        CompoundButton.OnCheckedChangeListener listner =  new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Tapping like while dislike is checked clears dislike and then reports
                // onChecked(cbLike, true, true, entity). The cleared box fires no second report
                // because it has no change listener.
                if (isChecked) {
                    otherCheckBox.setChecked(false);
                }
                if (listener != null) {
                    listener.onChecked(selfCheckBox, isLikeButton, isChecked, entity);
                }
            }
        };

        return listner;
    }

    private void setContentDescriptions() {
        String topic = entity.getLabel();
        // Each resource string is a format with a placeholder that takes the topic label.
        String topicContentDesc = String.format(
                getResources().getString(R.string.dpsdk_topic_drilldown_desc), topic);
        tvTopic.setContentDescription(topicContentDesc);

        String likeContentDesc = String.format(
                getResources().getString(R.string.dpsdk_topic_like_checkbox), topic);
        cbLike.setContentDescription(likeContentDesc);

        String dislikeContentDesc = String.format(
                getResources().getString(R.string.dpsdk_topic_dislike_checkbox), topic);
        cbDislike.setContentDescription(dislikeContentDesc);
    }

    /**
     * Keeps the same exclusivity as user taps: checking one box clears the other, and unchecking
     * touches only that box. The listener is never called.
     */
    public void updateTopicsPreferenceCheckBox(boolean isLike, boolean isCheck) {
        if (isLike) {
            if (isCheck) {
                cbLike.setChecked(true);
                cbDislike.setChecked(false);
            } else {
                cbLike.setChecked(false);
            }
        } else {
            if (isCheck) {
                cbDislike.setChecked(true);
                cbLike.setChecked(false);
            } else {
                cbDislike.setChecked(false);
            }
        }
    }
}
