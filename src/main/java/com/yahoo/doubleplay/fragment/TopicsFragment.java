/*
 * Shows the user interest topics of one content item as rows with like and dislike check boxes,
 * and records the user's choices. onCreateView starts a background load from the database. Its
 * onPostExecute builds one TopicRowView per interest, or hides the whole view when the result is
 * null or empty or the fragment is detached. Each check change goes through onChecked, which needs
 * a logged-in user, updates the entity, writes it to the content provider and adds it to a dirty
 * set; onStop sends that set to the interest store and clears it. Row listeners are attached in
 * onResume and removed in onStop.
 */
package com.yahoo.doubleplay.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.task.LoadUserInterestFromDbTask;
import com.yahoo.doubleplay.model.content.UserInterest;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.doubleplay.provider.UserInterestRequest;
import com.yahoo.doubleplay.view.content.TopicRowView;
import com.yahoo.doubleplay.view.util.ContentViewSettings;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TopicsFragment extends Fragment implements TopicRowView.TopicListener {

    private static final String KEY_ID = "key_id";
    private static final String KEY_POSITION = "key_position";

    private ContentProviderHelper contentProvider;
    private String contentId;
    /**
     * Kept so onPause can cancel a load that is still running.
     */
    private AsyncTask<String, Void, List<UserInterest>> loadUserInterestsTask;
    protected List<UserInterest> userInterests;
    private TextView tvTopicHeader;
    private int position;
    /**
     * Last font size applied to the header and rows; setFontSize compares against it to skip
     * repeats.
     */
    private int fontsize;

    private List<TopicRowView> topicRowViews;

    /**
     * Interests changed since the last onStop flush; being a set, an entity changed several times
     * is queued once under UserInterest's equality.
     */
    private final Set<UserInterest> dirtyUserInterests = new HashSet<UserInterest>();

    public static TopicsFragment newInstance(String id, int position) {
        TopicsFragment fragment = new TopicsFragment();

        Bundle arguments = new Bundle();
        arguments.putString(KEY_ID, id);
        arguments.putInt(KEY_POSITION, position);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setFontSize(int topicFontSize) {
        // Skipped while detached or when the size matches the last one applied; the header and the
        // rows are each updated only if they already exist.
        if (getActivity() != null && fontsize != topicFontSize) {
            if (tvTopicHeader != null) {
                setHeaderFontSize(topicFontSize);
            }
            if (topicRowViews != null && !topicRowViews.isEmpty()) {
                for (TopicRowView topicRowView : topicRowViews) {
                    topicRowView.setFontSize(topicFontSize);
                }
            }
            fontsize = topicFontSize;
        }
    }

    private void setHeaderFontSize(int fontsize) {
        // The size is applied in pixels and is two more than the sub-header size
        // ContentViewSettings returns for this setting; for example, a sub-header size of 14 gives
        // a 16 px header.
        tvTopicHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            ContentViewSettings.getSubHeaderFontSize(getActivity(), fontsize) + 2.0F);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read here, before onCreateView, so contentId and position are already set
        // when the load task starts.
        contentProvider = ContentProviderFactory.getContentProvider(activity);
        Bundle arguments = getArguments();
        contentId = arguments.getString(KEY_ID);
        position = arguments.getInt(KEY_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_topics, container, false);
        final LinearLayout topicListRoot = (LinearLayout) view.findViewById(R.id.llTopics);
        topicListRoot.setBackgroundColor(getResources().getColor(R.color.hint_of_grey));
        tvTopicHeader = (TextView) view.findViewById(R.id.tvTopicHeader);
        // Reads the saved font size, or 0 when none is stored, and records it as the last size
        // applied.
        fontsize = SharedStore.getInstance().getInt("PREFERENCE_FONT_SIZE_KEY", 0);
        setHeaderFontSize(fontsize);
        TextFontUtils.setFont(getActivity(), tvTopicHeader, TextFontUtils.Font.ROBOTO_REGULAR);

        if (contentId != null) {
            // The anonymous subclass receives the result on the UI thread in onPostExecute, with
            // access to the views captured above.
            loadUserInterestsTask = new LoadUserInterestFromDbTask(getActivity().getApplicationContext()) {
                @Override
                protected void onPostExecute(List<UserInterest> entities) {
                    userInterests = entities;
                    // The fragment may detach while the load runs; in that case, and for a null or
                    // empty result, the whole view is hidden.
                    if (getActivity() == null) {
                        view.setVisibility(View.GONE);
                    } else if (entities != null && entities.size() > 0) {
                        // Each row is bound, given this fragment as listener and the current font
                        // size, then added both to the layout and to topicRowViews for later font
                        // and check-box updates.
                        topicRowViews = new ArrayList<TopicRowView>(entities.size());
                        for (UserInterest entity : entities) {
                            TopicRowView row = new TopicRowView(getActivity());
                            row.bind(entity);
                            row.setTopicListener(TopicsFragment.this);
                            row.setFontSize(fontsize);
                            topicListRoot.addView(row);
                            topicRowViews.add(row);
                        }
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            }.execute(contentId);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only drops the reference to the task; cancelling a running load is left to onPause.
        loadUserInterestsTask = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelRunningTasks();
    }

    private void cancelRunningTasks() {
        if (loadUserInterestsTask != null) {
            loadUserInterestsTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        addTopRowViewListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dirty interests are flushed before the listeners are removed, on every stop.
        persistUserInterests();
        removeTopRowViewListeners();
    }

    private void addTopRowViewListeners() {
        if (topicRowViews != null) {
            for (TopicRowView row : topicRowViews) {
                // Only rows without a listener get one, so rows created in onPostExecute, which
                // already have it, are left as they are.
                if (row.getTopicListener() == null) {
                    row.setTopicListener(this);
                }
            }
        }
    }

    private void removeTopRowViewListeners() {
        if (topicRowViews != null) {
            for (TopicRowView row : topicRowViews) {
                row.setTopicListener(null);
            }
        }
    }

    @Override
    public void onChecked(CheckBox cb, boolean isLikeButton, boolean isChecked, UserInterest entity) {
        // For a logged-out user the box is unchecked again and the host activity is asked for the
        // login screen; the cast throws ClassCastException if the activity does not implement
        // ContentFragmentHost.
        if (!isUserLoggedIn()) {
            cb.setChecked(false);
            ContentFragmentHost.class.cast(getActivity()).launchLoginScreen();
        } else {
            // The state is reset to undeclared first, so an uncheck leaves the entity undeclared
            // and a check sets exactly one of like or dislike.
            entity.setUndeclared();
            String message;
            if (isChecked) {
                if (isLikeButton) {
                    entity.setLike();
                    TrackingUtil.sendTopicLikeImpression(contentId, position, entity.getTerm());
                    TrackingUtil.flurryLogArticlePreferencesClick(contentId, entity.getTerm(), "like");
                    message = String.format(getResources().getString(R.string.dpsdk_topic_liked), entity.getLabel());
                } else {
                    entity.setDislike();
                    TrackingUtil.sendTopicDislikeImpression(contentId, position, entity.getTerm());
                    TrackingUtil.flurryLogArticlePreferencesClick(contentId, entity.getTerm(), "dislike");
                    message = String.format(getResources().getString(R.string.dpsdk_topic_disliked), entity.getLabel());
                }
                Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
                toast.show();
            } else {
                TrackingUtil.flurryLogArticlePreferencesClick(contentId, entity.getTerm(), "none");
            }
            // Checks and unchecks alike are queued for the interest store and written at once to
            // the local content provider.
            dirtyUserInterests.add(entity);
            contentProvider.putUserInterest(entity);
        }
    }

    @Override
    public void onSelected(UserInterest entity) {
        if (entity != null
            && !StringUtils.isBlank(entity.getTerm())
            && StringUtils.isBlank(entity.getLabel())) {
        }
    }

    private void persistUserInterests() {
        // Nothing is sent when no interest changed; the set is cleared after the call, so the next
        // stop sends only newer changes.
        if (dirtyUserInterests.size() > 0) {
            UserInterestRequest.sendToUserIneterestStore(dirtyUserInterests);
            dirtyUserInterests.clear();
        }
    }

    public boolean hasUserInterests() {
        return userInterests != null && !userInterests.isEmpty();
    }

    private boolean isUserLoggedIn() {
        return DoublePlay.getInstance().getAccountManagerAdapter().isUserLoggedIn();
    }

    public void updateTopicsPreferenceCheckBox(boolean isLike, boolean isCheck, int rowNum) {
        // Calls made before the rows are built, or with rowNum at or past the row count, are
        // ignored.
        if (topicRowViews != null && rowNum < topicRowViews.size()) {
            TopicRowView currentRow = topicRowViews.get(rowNum);
            currentRow.updateTopicsPreferenceCheckBox(isLike, isCheck);
        }
    }
}
