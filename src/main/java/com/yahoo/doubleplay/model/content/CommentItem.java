/*
 * Holds one comment parsed from JSON together with client-side state: the user's own rating and a
 * flag that turns off further rating. fillFromJson maps rating_value to a RatingValue and disables
 * rating when a rating exists. The increment methods and setRatingValue change only this in-memory
 * copy.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.common.util.JsonUtils;
import com.yahoo.mobile.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentItem implements BaseModel {

    private String commentId;
    private String contextId;
    private String createdAt;
    private String userName;
    private String userImage;
    private String userGuid;
    private int replyCount;
    private boolean isCalledOut;
    private boolean isDemoted;
    private int upvoteCount;
    private int downvoteCount;
    private String commentText;
    private String parentId;
    /**
     * Defaults to false, so rating stays enabled until fillFromJson sees a rating or
     * disableUserRating is called; nothing here sets it back.
     */
    private boolean disableUserRating;
    private RatingValue ratingValue;

    public enum RatingValue {
        THUMBS_UP, THUMBS_DOWN, NONE
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContextId() {
        return contextId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    public int getDownvoteCount() {
        return downvoteCount;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getParentId() {
        return parentId;
    }

    public RatingValue getRatingValue() {
        return ratingValue;
    }

    /**
     * Setting a rating here does not disable rating, so callers must call disableUserRating
     * themselves.
     */
    public void setRatingValue(RatingValue ratingValueParam) {
        this.ratingValue = ratingValueParam;
    }

    public void incrementReplyCount() {
        this.replyCount++;
    }

    public void incrementDownvoteCount() {
        this.downvoteCount++;
    }

    public void incrementUpvoteCount() {
        this.upvoteCount++;
    }

    public void fillFromJson(JSONObject jsonObjResponse) throws JSONException {
        if (null != jsonObjResponse) {
            commentId = JsonUtils.getString(jsonObjResponse, "comment_id");
            contextId = JsonUtils.getString(jsonObjResponse, "context_id");
            createdAt = JsonUtils.getString(jsonObjResponse, "created_at");
            userName = JsonUtils.getString(jsonObjResponse, "user_name");
            userImage = JsonUtils.getString(jsonObjResponse, "user_image");
            userGuid = JsonUtils.getString(jsonObjResponse, "user_guid");
            replyCount = JsonUtils.getInt(jsonObjResponse, "reply_count");
            isCalledOut = JsonUtils.getBoolean(jsonObjResponse, "called_out");
            isDemoted = JsonUtils.getBoolean(jsonObjResponse, "demoted");
            upvoteCount = JsonUtils.getInt(jsonObjResponse, "thumbs_up_count");
            downvoteCount = JsonUtils.getInt(jsonObjResponse, "thumbs_down_count");
            commentText = JsonUtils.getString(jsonObjResponse, "content");
            parentId = JsonUtils.getString(jsonObjResponse, "parent_id");
            String userRatingValue = JsonUtils.getString(jsonObjResponse, "rating_value");
            ratingValue = parseRatingValue(userRatingValue);

            // For example, "thumbsUp" maps to THUMBS_UP and disables rating. A blank or unknown
            // value maps to NONE and leaves the flag as it was, so an earlier disable stays in
            // effect.
            if (ratingValue != RatingValue.NONE) {
                disableUserRating();
            }
        }
    }

    public void disableUserRating() {
        this.disableUserRating = true;
    }

    public boolean isUserRatingEnabled() {
        return !disableUserRating;
    }

    private RatingValue parseRatingValue(String string) {
        // 1. if string is blank (null, empty or all whitespace), return NONE
        // 2. if string equals "thumbsUp", return THUMBS_UP
        // 3. if string equals "thumbsDown", return THUMBS_DOWN
        // 4. return NONE
        if (StringUtils.isBlank(string)) {
            return RatingValue.NONE;
        }
        // The comparison is case-sensitive, so "ThumbsUp" falls through to NONE.
        if ("thumbsUp".equals(string)) {
            return RatingValue.THUMBS_UP;
        }

        if ("thumbsDown".equals(string)) {
            return RatingValue.THUMBS_DOWN;
        }
        return RatingValue.NONE;
    }
}
