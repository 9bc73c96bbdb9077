/*
 * A custom RelativeLayout that inflates an author header and fills it from an AuthorData:
 * background, avatar orb and signature images, an uppercase name and title line, a follow label,
 * and a bio that collapses to five lines with a more/less toggle. The constructors run initRes,
 * which looks up the child views, loads two Roboto typefaces and wires the toggle listeners. bind
 * then fills in the content, and checkAuthorAliasesAndDisplay separately reveals facebook, twitter
 * and tumblr icons that open their alias URL in a VIEW intent when the touch is released. The
 * bio's expand state lives in contentState, which bind's truncation path and three click listeners
 * share.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.model.content.AuthorData;
import com.yahoo.doubleplay.model.content.AuthorSocialAlias;
import com.yahoo.doubleplay.theme.CustomTypefaceSpan;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.SVGUtil;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.LetterSpacingTextView;
import com.yahoo.mobile.common.views.OrbImageView;

import java.util.List;

public class AuthorHeaderView extends RelativeLayout {

    private AuthorData authorData;
    private ImageView ivAuthorTumblrHandle;
    private ImageView ivAuthorTwitterHandle;
    private ImageView ivAuthorFacebookHandle;
    private ImageView ivAuthorBackgroundImage;
    private ImageView ivAuthorSignature;
    private TextView tvAuthorBio;
    private TextView tvShowMoreOrLess;
    private ImageView ivShowMoreOrLessIcon;
    /**
     * Set only when bind receives a non-empty bio; the click listeners toggle only while this
     * holds text.
     */
    private String authorBio;
    /**
     * None until the first tap; after that, ShowMore means expanded and ShowLess means collapsed
     * to five lines.
     */
    private ContentState contentState;
    private Resources resources;
    private OrbImageView ivAuthorAvatar;
    private LetterSpacingTextView tvAuthorName;
    private LetterSpacingTextView tvFollowAuthor;
    /**
     * These URLs are filled by checkAuthorAliasesAndDisplay and read by the touch listeners when a
     * touch is released.
     */
    private String tumblrUrl;
    private String facebookUrl;
    private String twitterUrl;
    /**
     * Nothing in this class sets these flags back to false, so a later call with an empty list
     * still sets up icons matched by earlier calls.
     */
    private boolean shouldHighlightFacebook;
    private boolean shouldHighlightTwitter;
    private boolean shouldHighlightTumblr;
    private Typeface robotoRegular;
    private Typeface robotoBold;
    private Context context;



    public enum ContentState {
        ShowMore, ShowLess, None
    }

    public AuthorHeaderView(Context context) {
        super(context);
        initRes(context);
    }

    public AuthorHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRes(context);
    }

    public AuthorHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRes(context);
    }

    /**
     * Inflation must come first, because findViewById finds the children only once the layout has
     * been inflated into this view; the listeners are wired last because they use those views.
     */
    private void initRes(Context context) {
        inflate(context, R.layout.author_header_view, this);
        this.context = context;
        resources = getResources();
        robotoRegular = TextFontUtils.getTypeface(context, TextFontUtils.Font.ROBOTO_REGULAR);
        robotoBold = TextFontUtils.getTypeface(context, TextFontUtils.Font.ROBOTO_BOLD);
        ivAuthorTumblrHandle = (ImageView) findViewById(R.id.ivAuthorTumblrHandle);
        ivAuthorTwitterHandle = (ImageView) findViewById(R.id.ivAuthorTwitterHandle);
        ivAuthorFacebookHandle = (ImageView) findViewById(R.id.ivAuthorFacebookHandle);
        ivAuthorBackgroundImage = (ImageView) findViewById(R.id.ivAuthorBackgroundImage);
        ivAuthorSignature = (ImageView) findViewById(R.id.ivAuthorSignature);
        tvAuthorName = (LetterSpacingTextView) findViewById(R.id.tvAuthorName);
        tvAuthorBio = (TextView) findViewById(R.id.tvAuthorBio);
        tvShowMoreOrLess = (TextView) findViewById(R.id.tvShowMoreOrLess);
        ivShowMoreOrLessIcon = (ImageView) findViewById(R.id.ivShowMoreOrLessIcon);
        tvFollowAuthor = (LetterSpacingTextView) findViewById(R.id.tvFollowAuthor);
        ivAuthorAvatar = (OrbImageView) findViewById(R.id.ivAuthorAvatar);

        // The dimension is extra space added to each line; a multiplier of 1 keeps the normal line
        // height.
        tvAuthorBio.setLineSpacing(resources.getDimension(R.dimen.author_bio_line_spacing), 1);

        tvAuthorName.setLetterSpacing(0.7f);
        tvFollowAuthor.setLetterSpacing(0.7f);

        // None tells truncateAuthorBioBody to measure the laid-out text before it decides whether
        // the toggle is needed.
        contentState = ContentState.None;
        setupShowMoreClickListener();
    }

    /**
     * authorData and its author name must be non-null, because the name is uppercased without a
     * check; each optional image is shown or hidden to match its URL, so a view bound again does
     * not keep the earlier visibility.
     */
    public void bind(final AuthorData authorData) {
        this.authorData = authorData;

        // Checking if there's something to display as a background image
        if (!TextUtils.isEmpty(authorData.getBackgroundImageUrl())) {
            ivAuthorBackgroundImage.setVisibility(VISIBLE);
            ImageFetcher.getInstance().displayImageWithUri(
                    authorData.getBackgroundImageUrl(),
                    ivAuthorBackgroundImage
            );
        } else {
            ivAuthorBackgroundImage.setVisibility(GONE);
        }

        // Checking if there's something to display as an orb
        if (!TextUtils.isEmpty(authorData.getProfileImageUrl())) {
            ivAuthorAvatar.setVisibility(VISIBLE);
            // Load the avatar on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ImageFetcher.getInstance().displayOrbAvatarImage(
                            authorData.getProfileImageUrl(),
                            ivAuthorAvatar
                    );
                }
            });
        } else {
            ivAuthorAvatar.setVisibility(GONE);
        }

        // Checking if there's an image url for the author's signature
        if (!TextUtils.isEmpty(authorData.getSignatureImageUrl())) {
            ivAuthorSignature.setVisibility(VISIBLE);
            ImageFetcher.getInstance().displayImageWithUri(
                    authorData.getSignatureImageUrl(),
                    ivAuthorSignature
            );
        } else {
            ivAuthorSignature.setVisibility(GONE);
        }

        // Setting up the name of the author
        if (!TextUtils.isEmpty(authorData.getAuthorTitle())) {
            setSpanRegular(
                    tvAuthorName,
                    authorData.getAuthorName().toUpperCase()
                            + " / "
                            + authorData.getAuthorTitle().toUpperCase().replace("-", "")
            );
        } else {
            setSpanRegular(
                    tvAuthorName,
                    authorData.getAuthorName().toUpperCase()
                            + " / "
                            + getResources().getString(R.string.author_title)
            );
        }

        // Setting up the bio and its truncation
        if (!TextUtils.isEmpty(authorData.getAuthorBio())) {
            tvAuthorBio.setVisibility(VISIBLE);
            authorBio = authorData.getAuthorBio();
            truncateAuthorBioBody(authorBio);
        } else {
            tvAuthorBio.setVisibility(GONE);
        }

        // Set up follow copy
        setSpanRegular(
                tvFollowAuthor,
                "follow".toUpperCase()
                        + " "
                        + authorData.getAuthorName().toUpperCase()
        );
    }

    /**
     * Matches alias types against the exact lowercase strings with the null-safe TextUtils.equals;
     * when two aliases share a type, the later URL wins. A null or empty list skips the loop, but
     * flags set by earlier calls still drive the setup below.
     */
    public void checkAuthorAliasesAndDisplay(List<AuthorSocialAlias> authorSocialAliases) {
        // Checking the aliases for the domains that we handle
        if (authorSocialAliases != null && !authorSocialAliases.isEmpty()) {
            for (AuthorSocialAlias alias : authorSocialAliases) {
                if (TextUtils.equals(alias.getAliasType(), "facebook")) {
                    shouldHighlightFacebook = true;
                    facebookUrl = alias.getAliasUrl();
                }
                if (TextUtils.equals(alias.getAliasType(), "twitter")) {
                    shouldHighlightTwitter = true;
                    twitterUrl = alias.getAliasUrl();
                }
                if (TextUtils.equals(alias.getAliasType(), "tumblr")) {
                    shouldHighlightTumblr = true;
                    tumblrUrl = alias.getAliasUrl();
                }
            }
        }

        // Setting up the visuals if needed
        if (shouldHighlightTumblr) {
            setUpAuthorTumblrHandle();
        }

        if (shouldHighlightTwitter) {
            setUpAuthorTwitterHandle();
        }

        if (shouldHighlightFacebook) {
            setUpAuthorFacebookHandle();
        }
    }


    //
    // Text Spanning
    //

    private void setSpanRegular(LetterSpacingTextView tv, String textContent) {
        if (StringUtils.isNotBlank(textContent)) {
            Spannable textContentSpan = new SpannableString(textContent);
            textContentSpan.setSpan(new CustomTypefaceSpan(robotoRegular), 0, textContentSpan.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(textContentSpan);
        }
    }

    /**
     * Same regular-weight span, used for plain TextViews such as the bio.
     */
    private void setSpanRegular(TextView tv, String textContent) {
        if (StringUtils.isNotBlank(textContent)) {
            Spannable textContentSpan = new SpannableString(textContent);
            textContentSpan.setSpan(new CustomTypefaceSpan(robotoRegular), 0, textContentSpan.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(textContentSpan);
        }
    }

    /**
     * Bold version of the whole-string span, used for the more/less label.
     */
    private void setSpanBold(TextView tv, String textContent) {
        if (StringUtils.isNotBlank(textContent)) {
            Spannable textContentSpan = new SpannableString(textContent);
            textContentSpan.setSpan(new CustomTypefaceSpan(robotoBold), 0, textContentSpan.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(textContentSpan);
        }
    }


    //
    // Handles
    //

    private void setUpAuthorTumblrHandle() {
        ivAuthorTumblrHandle.setVisibility(VISIBLE);
        ivAuthorTumblrHandle.setImageDrawable(
                SVGUtil.getSVGDrawable(context, R.raw.tumblr_available));

        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
        ivAuthorTumblrHandle.startAnimation(fadeIn);
        ivAuthorTumblrHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivAuthorTumblrHandle
                                .setImageDrawable(SVGUtil.getSVGDrawable(context,
                                                                         R.raw.tumblr_pressed));
                        break;
                    case MotionEvent.ACTION_UP:
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                   Uri.parse(tumblrUrl));
                        context.startActivity(intent);
                        ivAuthorTumblrHandle
                                .setImageDrawable(SVGUtil.getSVGDrawable(context,
                                                                         R.raw.tumblr_available));
                        break;
                    default:
                        ivAuthorTumblrHandle
                                .setImageDrawable(SVGUtil.getSVGDrawable(context,
                                                                         R.raw.tumblr_available));
                        break;
                }
                // Returning true consumes the down event, so the rest of the gesture, including
                // the up, reaches this listener.
                return true;
            }
        });
    }

    /**
     * Same pattern as the tumblr handle, using twitterUrl and the twitter images.
     */
    private void setUpAuthorTwitterHandle() {
        ivAuthorTwitterHandle.setVisibility(VISIBLE);
        ivAuthorTwitterHandle.setImageDrawable(
                SVGUtil.getSVGDrawable(context, R.raw.twitter_available));

        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fadein);
        ivAuthorTwitterHandle.startAnimation(fadeIn);
        ivAuthorTwitterHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivAuthorTwitterHandle
                                .setImageDrawable(SVGUtil.getSVGDrawable(context,
                                                                         R.raw.twitter_pressed));
                        break;
                    case MotionEvent.ACTION_UP:
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                   Uri.parse(twitterUrl));
                        context.startActivity(intent);
                        ivAuthorTwitterHandle
                                .setImageDrawable(SVGUtil.getSVGDrawable(context,
                                                                         R.raw.twitter_available));
                        break;
                    default:
                        ivAuthorTwitterHandle
                                .setImageDrawable(SVGUtil.getSVGDrawable(context,
                                                                         R.raw.twitter_available));
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Same pattern as the tumblr handle, using facebookUrl and the facebook images.
     */
    private void setUpAuthorFacebookHandle() {
        ivAuthorFacebookHandle.setVisibility(VISIBLE);
        ivAuthorFacebookHandle
                .setImageDrawable(SVGUtil.getSVGDrawable(context, R.raw.facebook_available));

        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fadein);
        ivAuthorFacebookHandle.startAnimation(fadeIn);
        ivAuthorFacebookHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivAuthorFacebookHandle
                                .setImageDrawable(SVGUtil.getSVGDrawable(context,
                                                                         R.raw.facebook_pressed));
                        break;
                    case MotionEvent.ACTION_UP:
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                   Uri.parse(facebookUrl));
                        context.startActivity(intent);
                        ivAuthorFacebookHandle
                                .setImageDrawable(SVGUtil.getSVGDrawable(context,
                                                                         R.raw.facebook_available));
                        break;
                    default:
                        ivAuthorFacebookHandle
                                .setImageDrawable(SVGUtil.getSVGDrawable(context,
                                                                         R.raw.facebook_available));
                        break;
                }
                return true;
            }
        });
    }


    //
    // Content Size
    //

    private void truncateAuthorBioBody(String authorBio) {
        setSpanRegular(tvAuthorBio, authorBio);
        if (contentState == ContentState.None) {
            // Wait for the layout to know whether the bio needs truncating
            tvAuthorBio.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = tvAuthorBio.getLayout();
                    if (layout != null) {
                        final int lines = layout.getLineCount();
                        if (lines > 0) {
                            final int ellipsisCount = layout.getEllipsisCount(lines - 1);
                            if (ellipsisCount > 0 || lines > 5) {
                                // None takes the collapse branch of modifyContentSize: five lines,
                                // ellipsized, labelled "more".
                                modifyContentSize(ContentState.None);
                            } else {
                                tvShowMoreOrLess.setVisibility(View.GONE);
                                ivShowMoreOrLessIcon.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        } else {
            // After a tap the state is ShowMore or ShowLess, so that state is applied again
            // without measuring, and the toggle stays visible.
            modifyContentSize(contentState);
        }
    }

    /**
     * Makes the label and icon visible first, then: ShowMore gives unlimited lines with no
     * ellipsis, "less" and an up arrow; any other state (ShowLess or None) gives five lines cut at
     * the end, "more" and a down arrow.
     */
    private void modifyContentSize(ContentState contentState) {
        tvShowMoreOrLess.setVisibility(VISIBLE);
        ivShowMoreOrLessIcon.setVisibility(VISIBLE);
        if (contentState == ContentState.ShowMore) {
            tvAuthorBio.setMaxLines(Integer.MAX_VALUE);
            tvAuthorBio.setEllipsize(null);
            setSpanBold(tvShowMoreOrLess, "less");
            ivShowMoreOrLessIcon.setImageDrawable(SVGUtil.getSVGDrawable(context,
                                                                         R.raw.login_arrow_up));
        } else {
            tvAuthorBio.setMaxLines(5);
            tvAuthorBio.setEllipsize(TextUtils.TruncateAt.END);
            setSpanBold(tvShowMoreOrLess, "more");
            ivShowMoreOrLessIcon.setImageDrawable(SVGUtil.getSVGDrawable(context,
                                                                         R.raw.login_arrow_down));
        }
    }

    /**
     * Wires the label, the arrow icon and the bio body to the same toggle. The null check covers
     * only the label and icon; the bio listener is always set. From None, the first tap goes to
     * ShowMore, which expands the collapsed text showing "more".
     */
    private void setupShowMoreClickListener() {
        if (tvShowMoreOrLess != null) {
            tvShowMoreOrLess.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // Guards against taps before bind has stored a non-empty bio, when there is
                    // nothing to expand.
                    if (tvAuthorBio != null && !TextUtils.isEmpty(authorBio)) {
                        if (contentState == ContentState.ShowMore) {
                            contentState = ContentState.ShowLess;
                        } else {
                            contentState = ContentState.ShowMore;
                        }
                        modifyContentSize(contentState);
                    }
                }
            });

            ivShowMoreOrLessIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if (tvAuthorBio != null && !TextUtils.isEmpty(authorBio)) {
                        if (contentState == ContentState.ShowMore) {
                            contentState = ContentState.ShowLess;
                        } else {
                            contentState = ContentState.ShowMore;
                        }
                        modifyContentSize(contentState);
                    }
                }
            });
        }

        //Add click listener to the bio of the author
        tvAuthorBio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // This listener does not check tvAuthorBio for null: it is registered on that
                // view, so the view exists whenever it fires.
                if (!TextUtils.isEmpty(authorBio)) {
                    if (contentState == ContentState.ShowMore) {
                        contentState = ContentState.ShowLess;
                    } else {
                        contentState = ContentState.ShowMore;
                    }
                    modifyContentSize(contentState);
                }
            }
        });
    }
}
