package com.yahoo.mobile.ysports.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.BaseAdapter;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.web.YMobileMiniBrowserService;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.game.TweetMVO;

import java.util.Date;
import java.util.List;

public class TwitterAdapter extends BaseAdapter {

    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<YMobileMiniBrowserService> miniBrowserService =
        Lazy.attain(this, YMobileMiniBrowserService.class);

    /**
     * Used to start the viewer activity or mini browser when a row is tapped.
     */
    private final Context context;
    /**
     * This list is mutated by refill, so the caller must pass a mutable list.
     */
    private final List<TweetMVO> tweets;

    public TwitterAdapter(Context context, List<TweetMVO> tweets) {
        this.context = context;
        this.tweets = tweets;
    }

    @Override
    public int getCount() {
        return tweets.size();
    }

    @Override
    public Object getItem(int position) {
        return tweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position >= tweets.size() ? -1 : position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        TwitterViewHolderItem viewHolder;
        // The child views are looked up only when a row is first inflated and cached in its tag.
        // Recycled rows read them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tweet_row, null);

            // configure view holder
            viewHolder = new TwitterViewHolderItem();
            viewHolder.fullName = (TextView) convertView.findViewById(R.id.tweet_row_fullname);
            viewHolder.userHandle = (TextView) convertView.findViewById(R.id.tweet_row_userhandle);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tweet_row_time);
            viewHolder.text = (TextView) convertView.findViewById(R.id.tweet_row_text);

            viewHolder.image = (ImageView) convertView.findViewById(R.id.tweet_row_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TwitterViewHolderItem) convertView.getTag();
        }

        final TweetMVO tweet = tweets.get(position);
        try {
            long currentTime = System.currentTimeMillis();
            Date createdAt = tweet.getCreatedAt();
            CharSequence timeAgo =
                DateUtils.getRelativeTimeSpanString(Math.min(currentTime, createdAt.getTime()), currentTime, 1000);

            viewHolder.time.setText(timeAgo.toString());
            viewHolder.time.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            SLog.e(ex);
            // A null creation date or any formatting error hides the time but keeps its space,
            // since INVISIBLE still takes up layout room.
            viewHolder.time.setVisibility(View.INVISIBLE);
        }

        viewHolder.fullName.setText(tweet.getUserName());

        viewHolder.userHandle.setText(parent.getContext().getString(R.string.twitter_at) + tweet.getUserHandle());

        viewHolder.text.setText(tweet.getText());

        // Profile images are loaded asynchronously under the three-hour cache policy.
        imgHelper.get().loadBitmapAsync(tweet.getUserProfileImage(), viewHolder.image, ImgHelper.ImageCachePolicy.THREE_HOURS);

        // A new listener is set on every bind, replacing the one a recycled row had for its
        // earlier tweet.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If no installed app handles this URI, startActivity throws, and the catch
                    // below falls back to the web page.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://status?status_id="
                        + tweet.getId())));
                } catch (Exception e) {
                    // for any launch error, just open up to mobile twitter
                    miniBrowserService.get().startMiniBrowserActivity(
                        "https://twitter.com/" + tweet.getUserHandle() + "/status/" + tweet.getId(), context);
                }
            }
        });
        return convertView;
    }

    /**
     * Clears and refills the held list object. Passing that same list would empty it before the
     * copy, leaving the adapter empty.
     */
    public void refill(List<TweetMVO> tweets) {
        this.tweets.clear();
        this.tweets.addAll(tweets);
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private static class TwitterViewHolderItem {
        TextView fullName;
        TextView userHandle;
        TextView time;
        TextView text;
        ImageView image;
    }
}
