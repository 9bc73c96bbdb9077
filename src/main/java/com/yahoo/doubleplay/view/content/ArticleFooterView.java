/*
 * Renders an article's footer. It shows an uppercase author line in regular Roboto between two
 * dividers and an optional signature image. When commenting is enabled, it also shows a comments
 * row tinted with the inherited categoryColor. Each constructor inflates the layout and caches its
 * child views in initRes. bind, which needs those views, calls the superclass bind and then fills
 * them from a Content. categoryColor, robotoBold and robotoRegular are inherited fields.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.manager.CommentsManager;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.AuthorData;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.theme.CustomTypefaceSpan;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.LetterSpacingTextView;

public class ArticleFooterView extends DoubleplayArticleView {
    /**
     * Inflated into this view by every constructor through initRes.
     */
    private static final int layoutResource = R.layout.article_footer;

    private View vCommentsDivider;

    private RelativeLayout rlViewCommentsContainer;

    private ImageView ivCommentsBottom;

    private TextView tvCommentsBottom;

    private View vLeftDivider;

    private View vRightDivider;

    private LetterSpacingTextView tvAuthorName;

    private ImageView ivAuthorSignature;

    public ArticleFooterView(final Context context) {
        this(context, null, 0);
    }

    public ArticleFooterView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleFooterView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        initRes(context);
    }

    public ArticleFooterView(final Context context, final CategoryFilters pagerCategoryFilter) {
        super(context, pagerCategoryFilter);

        initRes(context);
    }

    /**
     * Inflating with this as the root makes the layout's views children of this view; every
     * findViewById below depends on that having happened first.
     */
    private void initRes(final Context context) {
        inflate(context, layoutResource, this);
        rlViewCommentsContainer = (RelativeLayout) findViewById(R.id.rlViewCommentsContainer);
        ivCommentsBottom = (ImageView) findViewById(R.id.ivCommentsBottom);

        vLeftDivider = findViewById(R.id.vLeftDivider);
        vRightDivider = findViewById(R.id.vRightDivider);
        vCommentsDivider = findViewById(R.id.vCommentsDivider);

        tvAuthorName = (LetterSpacingTextView) findViewById(R.id.tvAuthorName);

        ivAuthorSignature = (ImageView) findViewById(R.id.ivAuthorSignature);

        tvCommentsBottom = (TextView) findViewById(R.id.tvCommentsBottom);
        ivCommentsBottom = (ImageView) findViewById(R.id.ivCommentsBottom);

        tvCommentsBottom.setTypeface(robotoBold);

        tvAuthorName.setLetterSpacing(0.7F);

    }

    /**
     * super.bind runs first; categoryColor and getCommentCount come from the superclass and are
     * read only after it.
     */
    @Override
    public void bind(final Content content, final int position) {
        super.bind(content, position);

        bindAuthorNameSignature(content);

        // Only the enabled case touches the comment views; when commenting is off they keep
        // whatever visibility the layout or an earlier bind left them with.
        if (content.isCommentingEnabled()) {
            vCommentsDivider.setVisibility(VISIBLE);
            vCommentsDivider.setBackgroundColor(categoryColor);
            tvCommentsBottom.setTextColor(categoryColor);

            // Tints the comment icon to the same category color as the divider and label.
            setTextDrawableColor();
            rlViewCommentsContainer.setVisibility(VISIBLE);
            // Hands the container, label, CONTENT location and formatted count text to the
            // inherited buildCommentView.
            buildCommentView(rlViewCommentsContainer, CommentViewLocation.CONTENT, tvCommentsBottom, buildCommentCount(CommentsManager.formatCommentCount(getCommentCount(), getResources()), false));
        }
    }

    /**
     * Sets author name + signature
     *
     * @param content
     */
    private void bindAuthorNameSignature(final Content content) {
        final AuthorData authorData = content.getAuthorData();

        // A null AuthorData leaves the dividers, name and signature exactly as they were.
        if (authorData != null) {
            if (!TextUtils.isEmpty(authorData.getAuthorName())) {
                vLeftDivider.setVisibility(View.VISIBLE);
                vRightDivider.setVisibility(View.VISIBLE);
                // Example: name "Staff" with title "Editor" shows "STAFF / EDITOR"; with an empty
                // title it shows just "STAFF".
                if (!TextUtils.isEmpty(authorData.getAuthorTitle())) {
                    setSpanRegular(tvAuthorName, authorData.getAuthorName().toUpperCase() + " / " + authorData.getAuthorTitle().toUpperCase());
                } else {
                    setSpanRegular(tvAuthorName, authorData.getAuthorName().toUpperCase());
                }
            }
            // The signature loads only when a URL is present; otherwise the image view is left
            // untouched.
            if (!TextUtils.isEmpty(authorData.getSignatureImageUrl())) {
                ivAuthorSignature.setVisibility(View.VISIBLE);
                ImageFetcher.getInstance().displayImageWithUri(authorData.getSignatureImageUrl(), ivAuthorSignature);
            }
        }
    }

    /**
     * Shows the text view and sets the text in Roboto Regular typeface
     *
     * @param textView
     * @param textContent
     */
    private void setSpanRegular(final TextView textView, final String textContent) {
        // The view is made visible even for blank text, in which case its previous text is kept.
        textView.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(textContent)) {
            final Spannable textContentSpan = new SpannableString(textContent);
            // One span covers the whole string with SPAN_EXCLUSIVE_EXCLUSIVE, so only the existing
            // characters get the regular typeface.
            textContentSpan.setSpan(new CustomTypefaceSpan(robotoRegular), 0, textContentSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(textContentSpan);
        }
    }

    private void setTextDrawableColor() {
        // mutate() gives this drawable its own state, so the SRC_IN tint, which paints the
        // category color through the icon's alpha, does not spread to other drawables loaded from
        // icn_comments.
        final Drawable commentsDrawable = getResources().getDrawable(R.drawable.icn_comments);
        commentsDrawable.mutate().setColorFilter(categoryColor, PorterDuff.Mode.SRC_IN);
        ivCommentsBottom.setImageDrawable(commentsDrawable);
    }
}
