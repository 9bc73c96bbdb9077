/*
 * Shows the game article that GameYVO picks for the current game state, either with a photo or as
 * text only, and opens that article when the view is tapped. setDataContext(String) turns a game
 * id into a data key. onGetData fetches the GameYVO into gameDetails. onRender fills exactly one
 * of two view groups and hides the other. For the photo version, it picks the best photo for the
 * screen width and loads it asynchronously, scaled to the screen width and imgHeightDp. The click
 * listener reads the same gameDetails field, logs a tracking event and starts the article
 * activity, showing a toast if anything fails.
 */
package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.ExternalCalls;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.citizen.vdata.data.v2.game.YahooGameNewsYVO;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

import java.util.Map;

public class News320w extends BaseDataLinearLayout {
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportacularActivity> activity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<ImgHelper> imageHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);
    private final ImageView image;
    private final ViewGroup withImageGroup;
    private final TextView titleWithImage;
    private final TextView contentWithImage;
    private final ViewGroup withoutImageGroup;
    private final TextView titleWithoutImage;
    private final TextView contentWithoutImage;

    private GameYVO gameDetails;
    /**
     * Fixed at construction from the screen height, so the image area keeps the same height for
     * every article.
     */
    private final int imgHeightDp;
    private DataKey gameDetailsDataKey;

    public News320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_news_320w, this, true);
        image = (ImageView) findViewById(R.id.gamedetails_news_withImage_image);
        withImageGroup = (ViewGroup) findViewById(R.id.gamedetails_news_withImage);
        titleWithImage = (TextView) findViewById(R.id.gamedetails_news_withImage_title);
        contentWithImage = (TextView) findViewById(R.id.gamedetails_news_withImage_content);
        withoutImageGroup = (ViewGroup) findViewById(R.id.gamedetails_news_withoutImage);
        titleWithoutImage = (TextView) findViewById(R.id.gamedetails_news_withoutImage_title);
        contentWithoutImage = (TextView) findViewById(R.id.gamedetails_news_withoutImage_content);

        // Keep local reference to height in dp for later use when cropping the image
        imgHeightDp = (int) (ViewTK.getScreenHeightInDip(getContext()) / 2.75);
        // The image view's height is set in pixels here, while the cropper in onRender takes the
        // dp value. Example: a 640 dp tall screen gives 640 / 2.75 ≈ 232.7, truncated to 232 dp.
        image.getLayoutParams().height = ViewTK.dipToPixel(getContext(), imgHeightDp);

        initArticleClickListener();
    }

    private void initArticleClickListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before data loads, gameDetails is null and a tap does nothing.
                final GameYVO yvo = gameDetails;
                try {
                    if ( yvo != null) {
                        final YahooGameNewsYVO.YahooGameArticleYVO article = gameDetails.getGameArticleBaseOnGameState();

                        // Log out the article's uuid to our "game_details_article_click" tracking event.
                        try {
                            Map<String, Object> params = Maps.newHashMap();
                            params.put("league_id", gameDetails.getSport().getSportacularSymbolModern());
                            params.put("uuid", article.getArticleUuid());
                            tracker.get().logEventUserAction("game_details_article_click", params);
                        } catch(Exception e) {
                            SLog.e(e);
                        }

                        // Open the article by its uuid.
                        activity.get().startActivity(ExternalCalls.buildNewsArticleIntent(app.get(), article.getArticleUuid()));
                    }
                } catch (Exception ex) {
                    // Any failure to build or start the article intent, including a missing
                    // article, ends here and shows a toast instead of opening anything.
                    SLog.e(ex);
                    Toast.makeText(activity.get(), News320w.this.getResources().getString(R.string.article_load_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Must be called before data is requested, since onGetData reads gameDetailsDataKey.
     */
    public void setDataContext(final String game) {
        this.gameDetailsDataKey = gameDetailsSvc.get().obtainKey(game);
        setDataContext(gameDetailsDataKey);
    }

    @Override
    public boolean onGetData(boolean forceReload) {
        gameDetails = gameDetailsSvc.get().getData(gameDetailsDataKey, forceReload);
        return (gameDetails != null);
    }

    @Override
    protected RenderStatus onRender() {
        try {
            // Hidden or not yet loaded falls through to FAIL_GONE_RETRY, so the render is retried.
            if (isShown() && gameDetails != null) {
                final YahooGameNewsYVO.YahooGameArticleYVO article = gameDetails.getGameArticleBaseOnGameState();
                if (article != null) {
                    double widthDp = ViewTK.getScreenWidthInDip(getContext());
                    // The screen width in dp (for example 360.0 becomes 360) chooses the photo,
                    // and the same width sizes the cropped image.
                    final YahooGameNewsYVO.YahooGameArticlePhotoYVO photo = article.getBestPhotoForWidth((int) widthDp);
                    // With no photo suited to the width, the text-only group is shown instead.
                    if (photo == null) { // without image
                        titleWithoutImage.setText(article.getArticleTitle());
                        contentWithoutImage.setText(article.getArticleSummary());
                        withImageGroup.setVisibility(GONE);
                        withoutImageGroup.setVisibility(VISIBLE);
                    } else { // with image
                        titleWithImage.setText(article.getArticleTitle());
                        contentWithImage.setText(article.getArticleSummary());

                        // set image
                        final ImgHelper.FixedWidthImgConverter cropper = new ImgHelper.FixedWidthImgConverter((int)widthDp, imgHeightDp, false);
                        // The bitmap arrives later, so the with-image group is shown at once and
                        // the image fills in when loading completes.
                        imageHelper.get().loadBitmapAsync(photo.getUri(), image, true,
                                                          ImgHelper.ImageCachePolicy.LRU_ONLY,
                                                          null, cropper, Bitmap.CompressFormat.JPEG,
                                                          false, null, true,
                                                          ImgHelper.ImageMissingPolicy.TRANSPARENT_WHEN_MISSING);
                        withImageGroup.setVisibility(VISIBLE);
                        withoutImageGroup.setVisibility(GONE);
                    }
                    return RenderStatus.SUCCESS;
                }

                // There is data but no article for this game state, so the view is hidden and
                // waits for new data instead of retrying.
                return RenderStatus.FAIL_GONE_WAIT;
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }

        // Reached when the view is hidden, the data is missing, or rendering threw.
        return RenderStatus.FAIL_GONE_RETRY;
    }

    /**
     * These getters return the with-image views only; the text-only title and summary are not
     * exposed.
     */
    public ImageView getImage() {
        return image;
    }

    public TextView getTitle() {
        return titleWithImage;
    }

    public TextView getContent() {
        return contentWithImage;
    }

    /**
     * Crops an image to the given size: scaled to the width, then cut to the height around its
     * center.
     */
    public static class ImgCropper extends ImgHelper.FixedWidthImgConverter {
        /**
         * Passes true as the converter's third argument, whereas the converter built in onRender
         * passes false.
         */
        public ImgCropper(int targetWidthPx, int targetHeightPx) {
            super(targetWidthPx, targetHeightPx, true);
        }
    }
}
