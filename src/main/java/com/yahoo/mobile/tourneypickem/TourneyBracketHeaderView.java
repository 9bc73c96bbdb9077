/*
 * Action-bar style header for a bracket screen, holding the title, back button, round bracket
 * image, status text, save button and editable bracket name. init must run first, because it
 * stores the name, owner flag and delegate that updatePhase reads. updatePhase then shows the save
 * button and name editing according to the controller's phase. The bracket image is fetched
 * through the shared Volley queue and cropped into a circle; it is collapsed when there is no URL
 * or the fetch fails. Save is enabled or disabled by swapping both its text color and its click
 * listener.
 */
package com.yahoo.mobile.tourneypickem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.yahoo.mobile.tourneypickem.util.ITourneyBracketDelegate;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.tourneypickem.util.TLog;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketUtil;
import com.yahoo.mobile.ysports.tourney.R;

public class TourneyBracketHeaderView extends RelativeLayout {

    private final TextView mTitle;
    private final ImageView mBack;
    private final ImageView mImage;
    private final TextView mStatusText;
    private final TextView mSaveButton;
    private final ViewGroup mBracketNameWrapper;
    private final ImageView mEditNameIcon;

    /**
     * Set by init and later passed to isFantasyAppHost in updatePhase.
     */
    private ITourneyBracketDelegate mDelegate;
    private boolean mIsOwner;
    /**
     * Kept in step with the title by init and setBracketName. An empty name blocks both the save
     * button and name editing in updatePhase.
     */
    private String mUserBracketName;

    public TourneyBracketHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_tourney_bracket_header, this, true);

        setBackgroundColor(getResources().getColor(R.color.action_bar_bg));
        setGravity(Gravity.CENTER_VERTICAL);

        mTitle = (TextView) findViewById(R.id.bracket_title);
        mBack = (ImageView) findViewById(R.id.bracket_back);
        mImage = (ImageView) findViewById(R.id.bracket_header_image);
        mStatusText = (TextView) findViewById(R.id.bracket_status);
        mSaveButton = (TextView) findViewById(R.id.bracket_save);

        mBracketNameWrapper = (ViewGroup) findViewById(R.id.bracket_name_wrapper);
        mEditNameIcon = (ImageView) findViewById(R.id.bracket_edit_icon);
    }

    /**
     * @param isOwner true if the current user is the owner of this bracket, else false
     */
    public void init(String bracketName, boolean isOwner, String bracketImageUrl, ITourneyBracketDelegate delegate) {
        mUserBracketName = bracketName;
        mIsOwner = isOwner;
        mDelegate = delegate;

        // Falls back to the no-bracket title when the name is null or empty.
        String title = StrUtl.isEmpty(bracketName) ?
                getResources().getString(R.string.tourney_no_bracket_title) :
                bracketName;

        mTitle.setText(title);
        // Save starts hidden, and updatePhase decides whether it appears.
        mSaveButton.setVisibility(GONE);

        setBracketImage(bracketImageUrl);

        // The delegate must be non-null here, because it supplies the back arrow drawable.
        mBack.setImageDrawable(getResources().getDrawable(delegate.getBackArrowDrawableResId()));
        // The cast requires this view's context to be an Activity; otherwise a click throws
        // ClassCastException.
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    /**
     * Updates the save button and the bracket name editing for the given phase.
     * @param phase Current phase of the controller
     * @param onEditName Callback to run when the bracket name is clicked
     */
    public void updatePhase(TourneyBracketController.BracketPhase phase, final Runnable onEditName) {
        // Post-edit hides save, and PHASE2 shows it only for the owner of a named bracket. Any
        // other phase leaves its visibility as it was.
        if (phase == TourneyBracketController.BracketPhase.PHASE3_PostEdit) {
            mSaveButton.setVisibility(GONE);
        }

        if (phase == TourneyBracketController.BracketPhase.PHASE2_Edit && StrUtl.isNotEmpty(mUserBracketName) && mIsOwner) {
            mSaveButton.setVisibility(VISIBLE);
        }

        // Name editing is turned on only for the owner of a named bracket inside the fantasy host
        // app. The click then runs the onEditName passed to this call.
        if (StrUtl.isNotEmpty(mUserBracketName) && mIsOwner && TourneyBracketUtil.isFantasyAppHost(mDelegate)) {
            mEditNameIcon.setVisibility(View.VISIBLE);
            mBracketNameWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEditName.run();
                }
            });
        }
    }

    public void setBracketImage(final String bracketImageUrl) {
        // A null or empty URL collapses the image instead of sending a request.
        if (!StrUtl.isNotEmpty(bracketImageUrl)) {
            hideBracketImage();
        } else {
            // Max width and height of 0 ask Volley for the image at its decoded size. The response
            // listener does its own scaling to the header size.
            ImageRequest req = new ImageRequest(bracketImageUrl,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(final Bitmap in) {
                            int sizePx = getResources().getDimensionPixelSize(R.dimen.tourneyHeaderImageSize);
                            // The image is scaled to a sizePx square so the circle drawn below
                            // covers the full bitmap.
                            Bitmap input = Bitmap.createScaledBitmap(in, sizePx, sizePx, true);
                            final Rect output_rect = new Rect(0, 0, input.getWidth(), input.getHeight());
                            final Paint paint = new Paint();
                            paint.setAntiAlias(true);
                            paint.setColor(0xFFFFFFFF);
                            Bitmap output =
                                    Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(output);
                            // The output is cleared to fully transparent, so pixels outside the
                            // circle stay see-through.
                            canvas.drawARGB(0, 0, 0, 0);
                            canvas.drawCircle(input.getWidth() / 2.0F, input.getHeight() / 2.0F,
                                    input.getWidth() / 2.0F, paint);
                            // SRC_IN keeps the bitmap's pixels only where the white circle was
                            // drawn, which gives a round crop.
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            canvas.drawBitmap(input, output_rect, output_rect, paint);
                            mImage.setImageBitmap(output);
                        }
                    },
                    0,
                    0,
                    null,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            TLog.w("could not load bracket image %s", bracketImageUrl);
                            hideBracketImage();
                        }
                    });

            // The request goes on the queue from TourneyState; success or failure arrives later
            // through the two listeners above.
            TourneyState.getVolleyRequestQueue(getContext()).add(req);
        }
    }

    /**
     * Hides the bracket image by collapsing its width to zero.
     */
    private void hideBracketImage() {
        ViewGroup.LayoutParams lp = mImage.getLayoutParams();
        // Width 0 removes the image's space from the header instead of leaving a blank gap.
        lp.width = 0;
        mImage.setLayoutParams(lp);
    }

    public void enableSaveButton(final Runnable onClickSave) {
        // Green text plus a live listener mark save as enabled; disableSaveButton reverses both.
        mSaveButton.setTextColor(getResources().getColor(R.color.tourney_green));

        mSaveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSave.run();
            }
        });
    }

    public void disableSaveButton() {
        mSaveButton.setTextColor(getResources().getColor(R.color.white_20pct));
        mSaveButton.setOnClickListener(null);
    }

    public void setStatusText(String status) {
        mStatusText.setText(status);
        mStatusText.setVisibility(VISIBLE);
    }

    public void setBracketName(CharSequence bracketName) {
        // bracketName must be non-null. The stored string is what updatePhase checks for
        // emptiness.
        mUserBracketName = bracketName.toString();
        mTitle.setText(bracketName);
    }

}
