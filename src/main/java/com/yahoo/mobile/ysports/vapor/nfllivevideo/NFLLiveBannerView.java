/*
 * Shows a bottom banner for the live-video stream, either in the scores feed or on a game details
 * page, driven by the config from NFLLiveConfigDataSvc. setDataContext stores the game and a fresh
 * data key. init needs both attachment and that key, so it does its work from whichever of
 * setDataContext or onAttachedToWindow runs last. init hides all six panels, registers a listener
 * and subscribes to one-minute auto refresh; detaching releases both. Each delivery goes through
 * render, which keeps the last valid config and dispatches on its state to one render method.
 * Click handlers open either the game page or the video page.
 */
package com.yahoo.mobile.ysports.vapor.nfllivevideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;
import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.mobile.ysports.activity.SingleVideoActivity;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.FreshDataListener;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

/** Special anchored promo bottom banner object for NFL Live Streaming */
public class NFLLiveBannerView extends BaseLinearLayout {

	/**
	 * Passed to setAdsHidden on every video intent built by the click listener.
	 */
	private static final boolean HIDE_PREROLL_AD = true;

	private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
	private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
	private final Lazy<NFLLiveConfigDataSvc> configsDataSvc = Lazy.attain(this, NFLLiveConfigDataSvc.class);
	private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
	private final Lazy<DateUtil> dateUtil = Lazy.attain(this, DateUtil.class);
	private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
	private final Lazy<SportTracker> mTracker = Lazy.attain(this, SportTracker.class);

	/**
	 * The last config that passed isValid. render falls back to it when a refresh fails or brings
	 * an invalid config.
	 */
	private NFLLiveVideoConfigMVO config;
	/**
	 * Read when the video click fires, so it always reflects the latest valid config.
	 */
	private String videoUuid;
	private View nflliveBannerPromo;
	private View nflliveBannerPregame;
	private View nflliveBannerLive;
	private View nflliveDetailsPromo;
	private View nflliveDetailsPregame;
	private View nflliveDetailsLive;
	/**
	 * Stays null until setDataContext runs, and while it is null init does nothing.
	 */
	private DataKey configsDataKey = null;
	private String gameId;
	private GameStatus gameStatus;

	public NFLLiveBannerView(Context context, AttributeSet attrs) {
		super(context,attrs);

		// Merges the banner layout into this view; every id looked up later must exist in it.
		getLayoutInflater().inflate(R.layout.merge_nfllive_banner, this, true);

		// Download recycling safety.
		clearImage(R.id.nfllive_banner_live_logo);
		// These run in the constructor straight after inflation, so a missing id fails
		// construction.
		clearImage(R.id.nfllive_banner_pregame_logo);
		clearImage(R.id.nfllive_banner_promo_logo);
		clearImage(R.id.nfllive_details_promo_logo);
	}


	/**
	 * Can be called repeatedly. Each call releases the old key when attached, obtains a new key
	 * and runs init again. gameStatus decides, together with gameId, which layout the render
	 * methods use.
	 */
	public void setDataContext(String gameId, GameStatus gameStatus) {
		this.gameId = gameId;
		this.gameStatus = gameStatus; // may be null if not in game details page

		// When the view is not attached, nothing is registered for the old key: either init never
		// ran, or onDetachedFromWindow already released it.
		if(isAttachedToWindow() && configsDataKey != null) {
			try {
				// Releases the previous key's subscription and listener before it is replaced.
				configsDataSvc.get().unsubscribeAutoRefresh(configsDataKey);
				configsDataSvc.get().unregisterListener(configsDataKey);
			} catch (Exception ex) {
				SLog.e(ex);
			}
		}

		configsDataKey = configsDataSvc.get().obtainKey();

		init();
	}

	private void init() {
		if(isAttachedToWindow() && configsDataKey != null) {
			try {
				nflliveBannerPromo = findOrFail(R.id.nfllive_banner_promo);
				nflliveBannerPregame = findOrFail(R.id.nfllive_banner_pregame);
				nflliveBannerLive = findOrFail(R.id.nfllive_banner_live);
				nflliveDetailsPromo = findOrFail(R.id.nfllive_details_promo);
				nflliveDetailsPregame = findOrFail(R.id.nfllive_details_pregame);
				nflliveDetailsLive = findOrFail(R.id.nfllive_details_live);

				// Every panel starts hidden, so nothing stale shows before render picks one.
				nflliveBannerPromo.setVisibility(View.GONE);
				nflliveBannerPregame.setVisibility(View.GONE);
				nflliveBannerLive.setVisibility(View.GONE);
				nflliveDetailsPromo.setVisibility(View.GONE);
				nflliveDetailsPregame.setVisibility(View.GONE);
				nflliveDetailsLive.setVisibility(View.GONE);

				configsDataSvc.get().registerListenerASAP(configsDataKey, new FreshDataListener<NFLLiveVideoConfigMVO>() {
					@Override
					public void notifyFreshDataAvailable(DataKey<NFLLiveVideoConfigMVO> key, NFLLiveVideoConfigMVO config, Exception ex) {
						// render runs only when the base layout's isModified reports a change;
						// otherwise confirmNotModified is called instead.
						if(isModified()) {
							NFLLiveBannerView.this.render(config, ex);
						} else {
							confirmNotModified();
						}
					}
				});

				// reupdate every minute
				configsDataSvc.get().subscribeAutoRefresh(configsDataKey, 60000L);
			} catch (Exception ex) {
				// A missing panel or a failed registration hides the whole banner.
				SLog.e(ex);
				doFail();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		init(); // does nothing until setDataContext has provided a data key
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			// This also runs when setDataContext was never called and the key is still null. Any
			// exception is logged and the view is hidden.
			configsDataSvc.get().unsubscribeAutoRefresh(configsDataKey);
			configsDataSvc.get().unregisterListener(configsDataKey);
		} catch (Exception ex) {
			SLog.e(ex);
			doFail();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Picks the config to draw. Example: a refresh fails but a valid config was stored earlier, so
	 * the error is logged and the stored config is redrawn. If nothing was stored, the exception
	 * reaches the catch and the view is hidden.
	 */
	private void render(NFLLiveVideoConfigMVO config, Exception exception) {

		try {
			NFLLiveVideoConfigMVO validConfig = this.config;

			if(exception != null) {
				if(validConfig == null) {
					throw exception;
				} else {
					SLog.e(exception); // no big deal, redisplay previous MVO
				}
			}

			// use latest regardless of exception if its valid
			if(config != null && NFLLiveVideoConfigMVO.isValid(config)) {
				validConfig = config;
				this.config = validConfig;
				videoUuid = validConfig.getVideoUuid();
			}

			if (validConfig == null) {
				throw new Exception("Unable to find a valid NFLLiveVideoConfigMVO");
			}

			nflliveBannerPromo.setVisibility(View.GONE);
			nflliveBannerPregame.setVisibility(View.GONE);
			nflliveBannerLive.setVisibility(View.GONE);
			nflliveDetailsPromo.setVisibility(View.GONE);
			nflliveDetailsPregame.setVisibility(View.GONE);
			nflliveDetailsLive.setVisibility(View.GONE);
			// Clears any old click handler. The scores branch of renderPromo, and every call to
			// renderPregame or renderLive, set a new one; the details branch of renderPromo leaves
			// none.
			this.setOnClickListener(null);

			// Only promo, pregame and live call doSuccess to make the view visible. It runs even
			// when the render method showed no panel, such as on a details page for a different
			// game. Any other state goes to renderOff.
			switch (validConfig.getState()) {
			case promo:
				renderPromo(validConfig);
				doSuccess();
				break;
			case pregame:
				renderPregame(validConfig);
				doSuccess();
				break;
			case live:
				renderLive(validConfig);
				doSuccess();
				break;
			default:
				renderOff(validConfig);
				break;
			}
		} catch (Exception ex) {
			SLog.e(ex);
			doFail();
		}
	}

	/** renderPromo
	 *
	 * 	Show the NFL Live Streaming promo banner
	 */
	private void renderPromo(final NFLLiveVideoConfigMVO config) throws Exception {
		NFLLiveVideoConfigMVO.LiveVideoStateConfig stateConfig = config.getActiveStateConfig();
		Preconditions.checkNotNull(stateConfig);

		// If either gameId or gameStatus is null, the scores-feed layout is used; the details
		// layout needs both.
		if(gameId == null || gameStatus == null) { // main scores feed banner
			final TextView vTopText = (TextView) findOrFail(R.id.nfllive_banner_promo_top_text);
			final TextView vBottomText = (TextView) findOrFail(R.id.nfllive_banner_promo_bot_text);
			// The bottom text has its %gamedate token replaced with the formatted game date.
			vBottomText.setText(replaceGameDate(config, stateConfig.getAnchoredBannerBottomText()));
			vTopText.setText(stateConfig.getAnchoredBannerTopText());
			setLeftImage(R.id.nfllive_banner_promo_logo, stateConfig.getAnchoredBannerLeftLogoURL());
			nflliveBannerPromo.setVisibility(View.VISIBLE);
			mTracker.get().logEventUserAction("nfllive_pregame_promo_displayed", "screen", "scores");

			// Clicking on the banner takes you to the specific game page
			this.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						// Opens the config's game, not this view's gameId.
						final DefaultGameTabActivity.DefaultGameTabIntent intent = new DefaultGameTabActivity.DefaultGameTabIntent(Sport.Y_NFL, config.getGameId(), sportFactory.get());
						app.get().startActivity((Activity) sActivity.get(), intent);
					} catch(Exception ex) {
						SLog.e(ex);
					}
				}
			});
		} else { // game details banner
			// On a details page, content appears only when the page's game equals the config's
			// game.
			if(gameId.equals(config.getGameId())) {
				final TextView vTopText = (TextView)findOrFail(R.id.nfllive_details_promo_top_text);
				final TextView vBottomText = (TextView)findOrFail(R.id.nfllive_details_promo_bot_text);
				vBottomText.setText(replaceGameDate(config, stateConfig.getGameDetailsBannerBottomText()));
				vTopText.setText(stateConfig.getGameDetailsBannerTopText());
				setLeftImage(R.id.nfllive_details_promo_logo, config.getActiveStateConfig().getGameDetailsBannerLeftLogoURL());
				nflliveDetailsPromo.setVisibility(View.VISIBLE);
				mTracker.get().logEventUserAction("nfllive_pregame_promo_displayed", "screen", "gameDetails");
			}
		}
	}

	/** renderPregame
	 *
	 * 	Show the NFL Live Streaming pre-game banner
	 */
	private void renderPregame(NFLLiveVideoConfigMVO config) throws Exception {
		NFLLiveVideoConfigMVO.LiveVideoStateConfig stateConfig = config.getActiveStateConfig();
		Preconditions.checkNotNull(stateConfig);

		if(gameId == null || gameStatus == null) { // main scores feed banner
			final TextView vTopText = (TextView) findOrFail(R.id.nfllive_banner_pregame_top_text);
			final TextView vBottomText = (TextView) findOrFail(R.id.nfllive_banner_pregame_bot_text);
			final TextView vButtonText = (TextView) findOrFail(R.id.nfllive_banner_pregame_button_text);

			vBottomText.setText(stateConfig.getAnchoredBannerBottomText());
			vTopText.setText(stateConfig.getAnchoredBannerTopText());
			vButtonText.setText(stateConfig.getAnchoredBannerButtonText());

			setLeftImage(R.id.nfllive_banner_pregame_logo, stateConfig.getAnchoredBannerLeftLogoURL());
			nflliveBannerPregame.setVisibility(View.VISIBLE);
			mTracker.get().logEventUserAction("nfllive_pregameshow_promo_displayed", "screen", "scores");
		} else { // game details banner
			if(gameId.equals(config.getGameId())) {
				final TextView vBtnText = (TextView)findOrFail(R.id.nfllive_details_pregame_button_text);
				// Detail panels show a video still sized to the screen instead of a logo.
				setVideoThumbnailImage(R.id.nfllive_details_pregame_image, stateConfig.getGameDetailsVideoStillImageURL());
				vBtnText.setText(stateConfig.getGameDetailsButtonText());
				nflliveDetailsPregame.setVisibility(View.VISIBLE);

				mTracker.get().logEventUserAction("nfllive_pregameshow_promo_displayed", "screen", "gameDetails");
			}
		}

		setOnClickListener(); // pushing video buttons goes to the video page
	}

	/** renderLive
	 *
	 * 	Show the NFL Live Streaming live banner
	 */
	private void renderLive(NFLLiveVideoConfigMVO config) throws Exception {
		NFLLiveVideoConfigMVO.LiveVideoStateConfig stateConfig = config.getActiveStateConfig();
		// A missing state config throws into render's catch, which hides the view.
		Preconditions.checkNotNull(stateConfig, "missing stateConfig");

		if(gameId == null || gameStatus == null) { // main scores feed banner
			final TextView vTopText = (TextView) findOrFail(R.id.nfllive_banner_live_top_text);
			final TextView vBottomText = (TextView) findOrFail(R.id.nfllive_banner_live_bot_text);
			final TextView vButtonText = (TextView) findOrFail(R.id.nfllive_banner_live_button_text);

			vBottomText.setText(stateConfig.getAnchoredBannerBottomText());
			vTopText.setText(stateConfig.getAnchoredBannerTopText());
			vButtonText.setText(stateConfig.getAnchoredBannerButtonText());

			setLeftImage(R.id.nfllive_banner_live_logo, stateConfig.getAnchoredBannerLeftLogoURL());
			nflliveBannerLive.setVisibility(View.VISIBLE);
			mTracker.get().logEventUserAction("nfllive_livegame_promo_displayed", "screen", "scores");
		} else { // game details banner
			if(gameId.equals(config.getGameId())) {
				final TextView vBtnText = (TextView)findOrFail(R.id.nfllive_details_live_button_text);
				setVideoThumbnailImage(R.id.nfllive_details_live_image, stateConfig.getGameDetailsVideoStillImageURL());
				vBtnText.setText(stateConfig.getGameDetailsButtonText());
				nflliveDetailsLive.setVisibility(View.VISIBLE);

				mTracker.get().logEventUserAction("nfllive_livegame_promo_displayed", "screen", "gameDetails");
			}
		}

		setOnClickListener(); // pushing video buttons goes to the video page
	}

	/** renderOff
	 *
	 * 		Hide the NFL Live Streaming banner
	 */
	private void renderOff(NFLLiveVideoConfigMVO config) throws Exception {
		// Hides the whole banner; render has already hidden every panel.
		setGone();
	}

	/**
	 * Loads the logo asynchronously with a one-day image cache.
	 */
	private void setLeftImage(int imageViewResId, String urlStr) {
		final ImageView vImage = (ImageView) findOrFail(imageViewResId);
		imgHelper.get().loadBitmapAsync(urlStr, vImage, ImgHelper.ImageCachePolicy.ONE_DAY);
	}

	// pushing video buttons goes to the video page
	private void setOnClickListener() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// The sport, videoUuid and config are read at click time, not when the
					// listener is set, so a later refresh changes where the click leads.
					final SingleVideoActivity.SingleVideoActivityIntent videoIntent = new SingleVideoActivity.SingleVideoActivityIntent(sActivity.get().getSport(), videoUuid);
					videoIntent.setLiveStreamContextId(IsLiveStreamPlayingService.getContextIdFromGameId(config.getGameId()));
					videoIntent.setAdsHidden(HIDE_PREROLL_AD);
					app.get().startActivity((Activity) sActivity.get(), videoIntent);
				} catch(Exception ex) {
					// If the intent cannot be built or started, a long toast is shown and the
					// error is logged.
					Toast.makeText(getContext(), getContext().getString(R.string.onboard_search_failed_to_load), Toast.LENGTH_LONG).show();
					SLog.e(ex);
				}
			}
		});
	}

	private void setVideoThumbnailImage(int imageViewResId, String thumbnailUrl) {
		final ImageView vThumbnailImage = (ImageView)findOrFail(imageViewResId);

		// Despite the dp names, both values are pixels: the full screen width and a dimension
		// resource. Together they bound the decoded thumbnail.
		final int screenDpWidth = ViewTK.getScreenWidthInPx(getContext());
		final int dpHeight = this.getResources().getDimensionPixelSize(R.dimen.nfllive_banner_nfl_thumbnail_height);

		imgHelper.get().loadBitmapAsyncFitSpace(thumbnailUrl, vThumbnailImage, ImgHelper.ImageCachePolicy.SERVER_CACHE_CONTROL, screenDpWidth, dpHeight, Bitmap.CompressFormat.JPEG, false, null);
	}

	private void doFail() {
		setGone();
	}

	private void doSuccess() {
		setVisible();
	}


	/**
	 * A missing id makes checkNotNull throw. The callers' catch blocks then log it and hide the
	 * banner.
	 */
	private View findOrFail(@IdRes final int resourceId) {
		View out = findViewById(resourceId);
		Preconditions.checkNotNull(out, "View resource not found");
		return out;
	}


	private void clearImage(int id) {
		((ImageView)findViewById(id)).setImageDrawable(null);
	}

	private String replaceGameDate(final NFLLiveVideoConfigMVO config, final String textWithGameDateToken) {
		// Example: "Watch %gamedate" becomes "Watch " followed by the game date formatted by
		// toString_EEEEMMMdhmma. Text without the token comes back unchanged, and null text would
		// throw.
		return textWithGameDateToken.replace("%gamedate", dateUtil.get().toString_EEEEMMMdhmma(config.getGameDate()));
	}

}
