/*
 * Turns cursor rows into stream cards and mixes ad slots into the list, with ad placement handled
 * by a StreamAdManager. List positions are view positions that include ads: getItem and
 * getItemViewType subtract the ads before a position to reach the cursor row, and getCount adds
 * the ads back onto the row count. For each position, getView builds one of three views: an ad
 * view, an empty placeholder, or a content card that is recycled or created by the card factory at
 * the index given by its view type. For a content card it also binds the built Content, counts
 * viewed articles while tracking is on, tells the item listener about each new uuid, and asks the
 * load-more listener whether to fetch more. streamAdManager is created by initAds in the
 * constructor, and every position method depends on it.
 */
package com.yahoo.doubleplay.adapter.content;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.widget.ResourceCursorAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.exception.DoublePlayException;
import com.yahoo.doubleplay.manager.ContentUpdateManager;
import com.yahoo.doubleplay.manager.StreamAdManager;
import com.yahoo.doubleplay.manager.StreamAdsThemeHelper;
import com.yahoo.doubleplay.manager.StreamManager;
import com.yahoo.doubleplay.model.content.AuthorData;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.PollChoice;
import com.yahoo.doubleplay.model.content.PollData;
import com.yahoo.doubleplay.theme.DoublePlayPaletteMapper;
import com.yahoo.doubleplay.view.stream.DoublePlayCard;
import com.yahoo.doubleplay.view.stream.DoubleplayCardView;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Converts cursor rows into Content objects based on the article type
 * and creates the respective card views.
 */
public class ContentItemsCursorAdapter extends ResourceCursorAdapter {

    private LoadMoreDataListener loadMoreDataListener;
    private OnItemListener onItemListener;
    /**
     * Uuids already reported to onItemListener; it is cleared on each cursor change, so the items
     * of a new cursor are reported again.
     */
    private Set<String> onItemListenerSet = new HashSet<>();
    private StreamManager streamManager;
    private float pixelDensity;
    /**
     * Every uuid seen while tracking, never cleared; it gates adds to uniqueEventArticlesViewed,
     * so an article seen before a reset is not counted as unique again after it.
     */
    private Set<String> uniqueArticlesViewed = new HashSet<>();
    private Set<String> uniqueEventArticlesViewed = new HashSet<>();
    /**
     * Counts every content card shown while tracking is on, repeats included, until
     * resetArticlesVisited.
     */
    private int articlesViewed;
    private boolean enableTrackingArticlesViewed = false;
    private Handler parentActivityHandler;
    /**
     * Card factories; a card's index in this list is the view type used for content cards it
     * supports.
     */
    private List<DoublePlayCard> adapterViewList = new ArrayList<>();
    /**
     * View type used when no card supports the row's article type or the lookup fails.
     */
    private int DEFAULT_VIEW_POSITION = 0;
    private StreamAdManager streamAdManager;
    private StreamAdsThemeHelper streamAdsThemeHelper;
    /**
     * Number of extra view types reserved for the empty placeholder card.
     */
    private int EMPTY_CARD_COUNT = 1;

    /**
     * Lets the host decide when more content is needed and load it.
     */
    public interface LoadMoreDataListener {
        /**
         * The offset passed is getCount(), which includes ads, while streamItemsCount is the plain
         * cursor row count.
         */
        void loadMoreData(String uuid, int offset, int streamItemsCount);
        boolean shouldLoadMoreData(int position, int cursorCount);
    }

    public interface OnItemListener {
        /**
         * Called at most once per uuid for each cursor, and only for non-null content.
         */
        public void onItemAdded(Content content, int position, boolean enableTrackingArticlesViewed);
    }

    /**
     * Starts with no cursor and with auto-requery on. If no WindowManager is available the density
     * falls back to 2, and a null or empty card list is replaced by the StreamManager default.
     */
    public ContentItemsCursorAdapter(Context context, int layout, LoadMoreDataListener listener, StreamManager strmManager, List<DoublePlayCard> adapterViewStreamList, StreamAdsThemeHelper streamAdsThemeHelper) {
        super(context, layout, null, true);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics pixelDensityMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(pixelDensityMetrics);
            pixelDensity = pixelDensityMetrics.density;
        } else {
            // use of fallback value.
            this.pixelDensity = 2;
        }

        this.loadMoreDataListener = listener;
        this.streamManager = strmManager;
        this.adapterViewList = adapterViewStreamList == null || adapterViewStreamList.isEmpty() ?
                StreamManager.getDefaultDoublePlayCardList() : adapterViewStreamList;

        this.streamAdsThemeHelper = streamAdsThemeHelper;
        // This runs last because the ad manager is built from the card count and the empty type,
        // and both read adapterViewList.
        initAds();
    }

    /**
     * Replaces the ad manager with a new one, which is given the number of content card types and
     * the empty type so that its own view types can sit beside them.
     */
    public void initAds() {
        streamAdManager = new StreamAdManager(this, getDoublePlayCardViewCount(), streamAdsThemeHelper, getEmptyCardType());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View cardView;
        int viewType = this.getItemViewType(position);

        // Ad slots are checked first and handled entirely by the ad manager, whatever view type
        // they would map to.
        if (streamAdManager.shouldDisplayAd(position)) {
            cardView = streamAdManager.createView(position, mContext, convertView, parent, viewType);
        } else if (viewType == getEmptyCardType()) {
            cardView = StreamAdManager.createEmptyView(mContext, getEmptyCardType());
        } else {
            // A convertView is reused only if it is a DoubleplayCardView whose tag equals this
            // view type. The tag is the boxed type set below, so a card of a different type is
            // never rebound here.
            if (convertView != null && convertView instanceof DoubleplayCardView && convertView.getTag() != null
                    && convertView.getTag().equals(viewType)) {
                cardView = convertView;
            }
            else {
                cardView = adapterViewList.get(viewType).getCardView(parent.getContext(), streamManager.getCategoryFilters());
                cardView.setTag(viewType);
            }

            // A recycled view may still carry the first row's top padding, so every other row
            // resets its padding to zero.
            if(position == 0){
                cardView.setPadding(0, mContext.getResources()
                        .getDimensionPixelSize(R.dimen.card_additional_padding_top), 0, 0);
            } else {
                cardView.setPadding(0, 0, 0, 0);
            }

            // This is null when the mapped row lies past the cursor's end; binding and the
            // listener call then skip it.
            final Content content = getItem(position);

            if (enableTrackingArticlesViewed){
                articlesViewed++;
                if (!uniqueArticlesViewed.contains(content.getUuid())){
                    uniqueArticlesViewed.add(content.getUuid());
                    uniqueEventArticlesViewed.add(content.getUuid());
                }
            }

            if (cardView instanceof DoubleplayCardView){
                DoubleplayCardView doubleplayCardView = (DoubleplayCardView) cardView;
                doubleplayCardView.setParentActivityHandler(parentActivityHandler);
                if(content != null) {
                    doubleplayCardView.bind(content, position);
                }
                if(DoublePlayPaletteMapper.getInstance().isThemeReady(mContext)){
                    doubleplayCardView.loadTheme();
                }
            }

            if (content != null) {
                // Set.add returns false for a uuid that was already reported, which keeps the
                // callback to once per uuid. The listener is used without a null check, so
                // setOnItemListener must be called before content cards are shown.
                if (onItemListenerSet.add(content.getUuid())) {
                    onItemListener.onItemAdded(content, position, enableTrackingArticlesViewed);
                }
            }

            // Ask the listener, if any, whether more data should be loaded
            if(loadMoreDataListener != null) {
                if (loadMoreDataListener.shouldLoadMoreData(position, getCount())){
                    // The uuid comes from the last position that yields content, and getItem
                    // builds a new Content here.
                    loadMoreDataListener.loadMoreData(getItem(getLastNonAdItem()).getUuid(), getCount(), getStreamCount());
                }
            }
        }

        return cardView;
    }

    /**
     * Walks backwards from the last view position until getItem returns content, skipping
     * positions whose row lies past the cursor's end. It returns 0 when no position yields
     * content.
     */
    private int getLastNonAdItem(){
        int lastNonAdItem = 0;
        for (int position = getCount() - 1; position >= 0; position--) {
            Content content = getItem(position);
            if (content != null) {
                lastNonAdItem = position;
                break;
            }
        }
        return lastNonAdItem;
    }

    @Override
    public int getItemViewType(int position) {
        // Content rows use the index of the first card whose isSupported accepts the article type
        // in column 4, and default to 0 otherwise. For example, if 2 ads come before view position
        // 10, cursor row 8 is read and also passed to isSupported.
        int viewType = DEFAULT_VIEW_POSITION;
        if (streamAdManager.shouldDisplayAd(position)) {
            viewType = streamAdManager.getAdViewType(position);
        } else {
            if (DoublePlay.getInstance().adsEnabled()){
                int positionTmp = streamAdManager.getNumberOfAdsBeforePosition(position);
                position -= positionTmp;
            }
            try{
                Cursor cursor = (Cursor) super.getItem(position);
                String articleType = cursor.getString(4);
                if (articleType != null && !TextUtils.isEmpty(articleType)) {
                    for (int index = 0; index < getDoublePlayCardViewCount(); index++) {
                        if (adapterViewList.get(index) != null && adapterViewList.get(index).isSupported(articleType, position)) {
                            viewType = index;
                            break;
                        }
                    }
                }
            } catch (IndexOutOfBoundsException exception){
                YCrashManager.logHandledException(exception);
                // show an empty card and refresh the adapter
                viewType = getEmptyCardType();
                notifyDataSetChanged();
            } catch (RuntimeException exception){
                YCrashManager.logHandledException(exception);
            }
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // There are n card types, the empty type at n+1, and two more slots. With 3 cards, types
        // 0–2 are cards, 4 is the empty type, and the count is 6.
        return getDoublePlayCardViewCount() + 2 + EMPTY_CARD_COUNT;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // no-op: binding is done in getView
    }

    /* (non-Javadoc)
     * @see android.support.v4.widget.CursorAdapter#getItem(int)
     */
    @Override
    public Content getItem(int position) {
        // Builds a new Content object on every call. When ads are enabled the view position is
        // first shifted back to a cursor row. It returns null, and logs the error, when that row
        // lies past the cursor's end.
        Content content = null;

        if (DoublePlay.getInstance().adsEnabled()){
            // Calculate real position in the stream
            int positionTmp = streamAdManager.getNumberOfAdsBeforePosition(position);
            position -= positionTmp;
        }

        try {
            Cursor cursor = (Cursor) super.getItem(position);
            content = buildContent(cursor);
            ContentUpdateManager.setChangedContent(content);
        } catch (IndexOutOfBoundsException exception) {
            // Asked for a position more than the cursor count
            YCrashManager.logHandledException(new DoublePlayException("Content asked by the adapter exceeds to the cursor count."));
        }
        return content;
    }

    public Content getFirstItem() {
        int count = getCount();
        Content content = null;
        // Returns the item at the first position, if any
        if(count > 0) {
            content = getItem(0);
        }
        return content;
    }

    /**
     * Returns true if the cursor is no longer valid
     */
    public boolean isCursorClosed() {
        // A missing cursor counts as closed.
        return mCursor == null ? true : mCursor.isClosed();
    }

    @Override
    public int getCount() {
        // Returns the number of items in the cursor plus the ads among them
        int count = 0;
        // The count is 0 when the cursor is missing, closed or empty, so an empty stream shows no
        // ads. Otherwise, 20 rows plus getAdsCount(20) = 3 gives 23.
        if(getCursor() != null && !getCursor().isClosed()) {
            int actualCount = super.getCount();
            if(actualCount > 0){
                count = actualCount + streamAdManager.getAdsCount(actualCount);
            }
        }
        return count;
    }

    /**
     * Gets the number of items in the stream (cursor)
     * This is the content items without ads.
     * @return a base count
     */
    public int getStreamCount() {
        return super.getCount();
    }

    /**
     * For a given content position, get its view position
     * @param contentPosition
     * @return adjusted position taking ads into account.
     */
    public int getPositionInView(int contentPosition) {
        // This maps in the opposite direction to getPositionInStream: it adds the ads shown before
        // a content position to get its view position. Without an ad manager the position is
        // returned unchanged.
        int realPosition = contentPosition;
        if (streamAdManager != null) {
            int positionTmp = streamAdManager.getNumberOfAdsShownBeforeContentPosition(contentPosition);
            realPosition += positionTmp;
        }
        return realPosition;
    }

    /**
     * Helper APIs to calculate real position in the stream using ad item
     * @param adPosition
     */
    public int getPositionInStream(int adPosition){
        int position = adPosition;
        if (streamAdManager != null) {
            int positionTmp = streamAdManager.getNumberOfAdsBeforePosition(adPosition);
            // Calculate real position in the stream
            position -= positionTmp;
        }
        return position;
    }

    public void setOnItemListener(OnItemListener onItemListener){
        this.onItemListener = onItemListener;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        // Clearing this set lets onItemAdded fire again for every item of the new cursor,
        // including uuids reported earlier.
        onItemListenerSet.clear();
    }

    public void changeCursor(Cursor cursor, int itemCount) {
        // The cursor is swapped first, and then the ad offset is advanced by itemCount.
        this.changeCursor(cursor);
        streamAdManager.increaseAdOffsetBy(itemCount);
    }

    public void setParentActivityHandler(Handler handler) {
        parentActivityHandler = handler;
    }

    /**
     * Reads fixed column indexes from a cursor that super.getItem has already moved to the row.
     * Column 17 greater than 0 means commenting is enabled, and a non-blank column 30 marks the
     * item as saved. The poll and author objects are null when their id columns, 22 and 31, are
     * blank.
     */
    private Content buildContent(Cursor cursor){
        PollData polldata = new PollData();
        polldata = buildPollData(cursor);

        AuthorData authorData = new AuthorData();
        authorData = buildAuthorData(cursor);

        Content content = new Content.Builder()
            .id(cursor.getString(1))
            .uuid(cursor.getString(2))
            .title(cursor.getString(3))
            .link(cursor.getString(10))
            .type(cursor.getString(4))
            .publisher(cursor.getString(6))
            .published(cursor.getLong(5))
            .summary(cursor.getString(11))
            .thumbnailUrl(cursor.getString(7))
            .cardImageUrl(cursor.getString(8))
            .rawContent(cursor.getString(9))
            .category(cursor.getString(12))
            .cardImageUrlHeight(cursor.getInt(14))
            .cardImageUrlWidth(cursor.getInt(13))
            .contextId(cursor.getString(15))
            .commentCount(cursor.getInt(16))
            .commentingEnabled(cursor.getInt(17) > 0)
            .additionalImageOneUrl(cursor.getString(18))
            .additionalImageTwoUrl(cursor.getString(19))
            .additionalImageWidth(cursor.getInt(20))
            .additionalImageHeight(cursor.getInt(21))
            .isSaved(StringUtils.isNotBlank(cursor.getString(30)))
            .pollId(cursor.getString(22))
            .polldata(polldata)
            .authorId(cursor.getString(31))
            .authorData(authorData)
            .contentString(cursor.getString(38))
            .author(cursor.getString(39))
            .build();
        // Density is set after building so that every Content carries the same screen scale the
        // adapter measured.
        content.setPixelDensity(pixelDensity);
        return content;
    }

    private PollData buildPollData(Cursor cursor){
        PollData polldata = null;
        String pollId = cursor.getString(22);
        if (StringUtils.isNotBlank(pollId)){

            // Choice one reads columns 28, 24 and 26, and choice two reads 29, 25 and 27, in that
            // argument order.
            PollChoice choiceOne = new PollChoice(
                    cursor.getInt(28),
                    cursor.getInt(24),
                    cursor.getString(26));

            PollChoice choiceTwo = new PollChoice(cursor.getInt(29),
                    cursor.getInt(25),
                    cursor.getString(27));

            String pollTitle = cursor.getString(23);

            polldata = new PollData(pollId, pollTitle, choiceOne, choiceTwo);
        }
        return polldata;
    }

    private AuthorData buildAuthorData(Cursor cursor){
        AuthorData authorData = null;
        String authorId = cursor.getString(31);
        if (StringUtils.isNotBlank(authorId)){

            String alias = cursor.getString(32);

            String bio = cursor.getString(33);

            String title = cursor.getString(34);

            String avatarUrl = cursor.getString(35);

            String signatureUrl = cursor.getString(36);

            String backgroundImage = cursor.getString(37);

            // Title (column 34) is passed before bio (column 33), the reverse of their column
            // order.
            authorData = new AuthorData(authorId, alias, title, bio, avatarUrl, signatureUrl, backgroundImage);
        }
        return authorData;
    }

    /**
     * Unique uuids since the last reset, leaving out any uuid first seen before an earlier reset.
     */
    public int getUniqueArticlesVisited(){
        return uniqueEventArticlesViewed.size();
    }

    public int getTotalArticlesVisited(){
        return articlesViewed;
    }

    /**
     * Only the per-event counters are reset; uniqueArticlesViewed keeps every uuid it has seen.
     */
    public void resetArticlesVisited(){
        articlesViewed = 0;
        uniqueEventArticlesViewed.clear();
    }

    public void enableTrackingArticlesViewed(boolean enableTrackingArticlesViewed) {
        this.enableTrackingArticlesViewed = enableTrackingArticlesViewed;
    }

    public void clearStreamAds() {
        streamAdManager.clearAdsMap();
        // Notifying after the ad map is cleared makes the list ask again for counts and types
        // without the old ads.
        notifyDataSetChanged();
    }

    private int getDoublePlayCardViewCount() {
        return adapterViewList != null ? adapterViewList.size() : 0;
    }

    private int getEmptyCardType() {
        // The empty type is the card count plus EMPTY_CARD_COUNT, for example 5 with four cards.
        // It is 0 when there is no card list.
        return adapterViewList != null ? adapterViewList.size() + EMPTY_CARD_COUNT : 0;
    }
}
