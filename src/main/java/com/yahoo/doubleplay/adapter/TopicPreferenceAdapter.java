/*
 * Shows a list of topics, each row a label plus one checkbox that either likes or dismisses its
 * topic, depending on the mode fixed at construction. A click updates that UserInterest in place
 * and records it in a shared set of changed interests. Checking also logs a like or dislike event,
 * while unchecking returns the interest to undeclared. An optional listener is then told about the
 * click. saveUserInterests later hands every recorded interest to ProcessorService in one intent,
 * so it belongs after the user has finished editing.
 */
package com.yahoo.doubleplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.io.service.ProcessorService;
import com.yahoo.doubleplay.model.content.UserInterest;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TopicPreferenceAdapter extends ArrayAdapter<UserInterest> {

    private Context context = null;
    private List<UserInterest> userInterests = null;
    /**
     * Filled by the click handlers. Being a HashSet, it keeps an interest toggled several times
     * only once, as judged by UserInterest's equals and hashCode. Nothing here clears it, so each
     * save sends everything changed since construction.
     */
    private Set<UserInterest> changedUserInterests = new HashSet<UserInterest>();
    private OnPreferenceClickListener onPreferenceClickListener = null;
    private boolean shouldShowLike;
    /**
     * Sent unchanged as "cpos" in every logged event, unlike the row position that is passed to
     * the listener.
     */
    private int index;
    private String uuid;

    public TopicPreferenceAdapter(Context c, List<UserInterest> interests, boolean shouldShowLike, int index, String uuid) {
        super(c, R.layout.like_topic_row, R.id.textViewTopicTitle, interests);

        // Duplicates are removed through a HashSet, so when any exist the new list loses the
        // caller's order. When there are none, the caller's own list is kept with its order. For
        // example, five interests with one repeated give a set of four and a new four-item list.
        Set<UserInterest> interestSet = new HashSet<UserInterest>(interests);
        if (interestSet != null && interestSet.size() != interests.size()) {
            // create a new list and remove the duplicates
            this.userInterests = new ArrayList<UserInterest>(interestSet);
        } else {
            this.userInterests = interests;
        }

        this.context = c;
        this.shouldShowLike = shouldShowLike;
        this.index = index;
        this.uuid = uuid;
    }

    /**
     * getCount and getItem read the deduplicated list, not the one given to the ArrayAdapter
     * constructor.
     */
    @Override
    public int getCount() {
        return userInterests.size();
    }

    @Override
    public UserInterest getItem(int position) {
        return userInterests.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final UserInterest ui = userInterests.get(position);
        View view;

        // A recycled row is reused as is, and every binding step below overwrites the state left
        // by its previous topic. This includes the click listener, so the old handler can't fire
        // for the new topic.
        if (convertView != null) {
            view = convertView;
        } else {
            view = View.inflate(context, R.layout.like_topic_row, null);
        }

        // Both modes use the same checkbox id and differ only in drawable, checked source,
        // description formatter and event type.
        if (shouldShowLike) {
            getLikeView(ui, view, position);
        } else {
            getDislikeView(ui, view, position);
        }

        TextView textview = (TextView) view.findViewById(R.id.textViewTopicTitle);
        textview.setText(ui.getLabel());
        TextFontUtils.setFont(context, textview, TextFontUtils.Font.ROBOTO_LIGHT);

        return view;
    }

    private void getLikeView(final UserInterest ui, View view, final int position) {
        CheckBox cbLikeTopic = (CheckBox) view.findViewById(R.id.cbLikeTopic);
        cbLikeTopic.setButtonDrawable(R.drawable.topics_checkbox);
        // The checked state is set before the listener is attached, and setChecked doesn't fire an
        // OnClickListener, so binding logs nothing.
        cbLikeTopic.setChecked(ui.isLiked());
        updateCheckboxContentDescription(cbLikeTopic, getContext().getString(R.string.dpsdk_formatter_like_checkbox),
                ui.getLabel());
        cbLikeTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(v instanceof CheckBox)) {
                    throw new IllegalArgumentException();
                }
                CheckBox cB = (CheckBox) v;
                // By the time onClick runs the checkbox has already toggled, so isChecked is the
                // new state: checked means the user just liked the topic.
                if (cB.isChecked()) {
                    ui.setLike();
                    PageParams pp = new PageParams();
                    pp.put("type", "like");
                    pp.put("topic", ui.getTerm());
                    pp.put("cpos", String.valueOf(index));
                    pp.put("pstaid", uuid);
                    YI13N.getInstance().logEvent("click_related_topics", pp);
                } else {
                    ui.setUndeclared();
                }
                // Refreshed after the toggle so the spoken description matches the new state.
                updateCheckboxContentDescription(cB, getContext().getString(R.string.dpsdk_formatter_like_checkbox),
                        ui.getLabel());
                // Recorded whether now checked or unchecked, since either change has to be saved.
                getChangedUserInterests().add(ui);
                if (onPreferenceClickListener != null) {
                    onPreferenceClickListener.onPreferenceClick(shouldShowLike, cB.isChecked(), position);
                }
            }
        });
    }

    private void getDislikeView(final UserInterest ui, View view, final int position) {
        CheckBox cbDislikeDismiss = (CheckBox) view.findViewById(R.id.cbLikeTopic);
        cbDislikeDismiss.setButtonDrawable(R.drawable.topics_dismiss_checkbox);
        cbDislikeDismiss.setChecked(ui.isDisliked());
        updateCheckboxContentDescription(cbDislikeDismiss, getContext().getString(R.string.dpsdk_formatter_dislike_checkbox),
                ui.getLabel());
        cbDislikeDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(v instanceof CheckBox)) {
                    throw new IllegalArgumentException();
                }
                CheckBox cB = (CheckBox) v;
                // Same flow as the like handler, using setDislike and a "dislike" event type.
                if (cB.isChecked()) {
                    ui.setDislike();
                    PageParams pp = new PageParams();
                    pp.put("type", "dislike");
                    pp.put("topic", ui.getTerm());
                    pp.put("cpos", "" + index);
                    pp.put("pstaid", uuid);
                    YI13N.getInstance().logEvent("click_related_topics", pp);
                } else {
                    ui.setUndeclared();
                }
                updateCheckboxContentDescription(cB, getContext().getString(R.string.dpsdk_formatter_dislike_checkbox),
                        ui.getLabel());
                getChangedUserInterests().add(ui);
                if (onPreferenceClickListener != null) {
                    onPreferenceClickListener.onPreferenceClick(shouldShowLike, cB.isChecked(), position);
                }
            }
        });
    }

    public Set<UserInterest> getChangedUserInterests() {
        return changedUserInterests;
    }

    public void saveUserInterests() {
        Set<UserInterest> interests = getChangedUserInterests();
        // Nothing is sent when no checkbox has been clicked.
        if (interests.size() > 0) {
            Intent intent = new Intent(context, ProcessorService.class);
            intent.setAction("com.yahoo.doubleplay.action.ACTION_SAVE_USER_INTERESTS");
            intent.putExtra("key_user_interests", new ArrayList<UserInterest>(interests));
            context.startService(intent);
        }
    }

    private void updateCheckboxContentDescription(CheckBox checkBox, String formatter, String label) {
        String checked = getContext().getString(R.string.dpsdk_checked);
        String unchecked = getContext().getString(R.string.dpsdk_unchecked);
        // For example, label "Sports" on a checked box gives the formatter applied to "Sports. "
        // followed by the checked string. The state is read from the box at call time.
        String contentDesc = String.format(formatter,
                label + ". " + (checkBox.isChecked() ? checked : unchecked));
        checkBox.setContentDescription(contentDesc);
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        this.onPreferenceClickListener = listener;
    }

    public interface OnPreferenceClickListener {
        public void onPreferenceClick(boolean shouldShowLike, boolean isChecked, int position);
    }
}
