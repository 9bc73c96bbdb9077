/*
 * Shows a title-less dialog that lists the user interests of one content item so the user can mark
 * them as liked or disliked. The factory packs the content id, index and like flag into the
 * arguments Bundle, and onCreate reads them back. onCreateView picks the header text from the
 * flag. onActivityCreated loads the content through the content provider and builds the list
 * adapter. A click listener set before that point is handed to the adapter, and on dismissal an
 * event is logged and the adapter saves the interests.
 */
package com.yahoo.doubleplay.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.TopicPreferenceAdapter;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.UserInterest;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.uda.yi13n.YI13N;

import java.util.List;

public class TopicPreferenceOverlayFragment extends DialogFragment {

    private static final String CLASSNAME = TopicPreferenceOverlayFragment.class.getName();
    /**
     * Public tags made from the fully qualified class name plus a Like or Dislike suffix, so the
     * two tags never collide.
     */
    public static final String LIKE_FRAGMENT_TAG = CLASSNAME + ".Like";
    public static final String DISLIKE_FRAGMENT_TAG = CLASSNAME + ".Dislike";

    private static final String KEY_ID = "key_id";
    private static final String KEY_INDEX = "key_index";
    private static final String KEY_IS_LIKE = "key_is_like";

    private Content contentItem;
    private View rootView;
    private String contentId;
    private int index;
    private boolean isLike;
    private TextView tvTopicPreferenceHeader;
    /**
     * Held until onActivityCreated builds the adapter; the setter only stores it, so a listener
     * set after that point never reaches an existing adapter.
     */
    private TopicPreferenceAdapter.OnPreferenceClickListener onPreferenceClickListener = null;
    private TopicPreferenceAdapter adapter;

    /**
     * Values go into the arguments Bundle rather than fields so they survive the framework
     * recreating the fragment.
     */
    public static TopicPreferenceOverlayFragment newInstance(String id, int index, boolean isLike) {
        TopicPreferenceOverlayFragment fragment = new TopicPreferenceOverlayFragment();

        Bundle arguments = new Bundle();
        arguments.putString(KEY_ID, id);
        arguments.putInt(KEY_INDEX, index);
        arguments.putBoolean(KEY_IS_LIKE, isLike);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentId = getArguments().getString(KEY_ID);
        index = getArguments().getInt(KEY_INDEX);
        isLike = getArguments().getBoolean(KEY_IS_LIKE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_topic_preference_overlay, container, false);

        tvTopicPreferenceHeader = (TextView) rootView.findViewById(R.id.tvTopicPreferenceHeader);

        if (isLike) {
            tvTopicPreferenceHeader.setText(R.string.dpsdk_share_like_message);
        } else {
            tvTopicPreferenceHeader.setText(R.string.dpsdk_share_dislike_message);
        }
        TextFontUtils.setFont(getActivity(), tvTopicPreferenceHeader, TextFontUtils.Font.ROBOTO_REGULAR);
        // requestFeature must be called before the dialog's content is set, and a DialogFragment
        // sets that content after onCreateView returns, so the call has to happen here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ContentProviderHelper contentProvider = ContentProviderFactory.getContentProvider(getActivity());
        contentItem = contentProvider.getContent(contentId);

        // With no content for this id the list gets no adapter and adapter stays null, which makes
        // onDismiss skip saving.
        if (contentItem != null) {
            ListView lv = (ListView) rootView.findViewById(R.id.lvTopicPreferenceList);
            lv.setCacheColorHint(getResources().getColor(R.color.transparent_background));
            List<UserInterest> userInterests = contentItem.getUserInterests();
            adapter = new TopicPreferenceAdapter(getActivity(), userInterests, isLike,
                index, contentItem.getUuid());

            if (onPreferenceClickListener != null) {
                adapter.setOnPreferenceClickListener(onPreferenceClickListener);
            }
            lv.setAdapter(adapter);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The event is logged on every dismissal, including when no content item was found.
        YI13N.getInstance().logEvent("related_topics_done");
        if (adapter != null) {
            adapter.saveUserInterests();
        }
    }

    public void setOnPreferenceClickListener(TopicPreferenceAdapter.OnPreferenceClickListener onPreferenceClickListener) {
        this.onPreferenceClickListener = onPreferenceClickListener;
    }
}
