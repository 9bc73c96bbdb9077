package com.yahoo.doubleplay.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.common.util.StringUtils;

import java.util.Locale;

/**
 * Contains information relating to a user's interest in a topic.
 * 
 */
public class UserInterest implements Parcelable {

    /** A preference as a constant; its lower-case name is the value. */
    public enum Status { LIKE, DISLIKE, NONE }

    private String term;
    private String label;
    private String value;
    private String type;

    public static final Creator<UserInterest> CREATOR = new Creator<UserInterest>() {
        @Override
        public UserInterest createFromParcel(Parcel source) {
            return new UserInterest(source);
        }

        @Override
        public UserInterest[] newArray(int size) {
            return new UserInterest[size];
        }
    };

    public UserInterest(String term, String label, String value) {
        // The type is left null when it is not supplied.
        this(term, label, value, null);
    }

    public UserInterest(String term, String label, Status status) {
        this(term, label, status.name().toLowerCase(Locale.ENGLISH));
    }

    public UserInterest(String term, String label, String value, String type) {
        // Only term is HTML-unescaped; label and value are stored as given. The Parcel constructor
        // reads the already-unescaped term, so a round trip does not unescape it twice.
        this.term = StringUtils.unescapeHtml4(term);
        this.label = label;
        this.value = value;
        this.type = type;
    }

    private UserInterest(Parcel in) {
        this.term = in.readString();
        this.label = in.readString();
        this.value = in.readString();
        this.type = in.readString();
    }

    /**
     * @return Whether the user has indicated they like this interest
     */
    public boolean isLiked() {
        // The match ignores case, so "LIKE" counts. A null value returns false.
        return "like".equalsIgnoreCase(value);
    }

    /**
     * @return Whether the user has indicated they don't like this interest
     */
    public boolean isDisliked() {
        return "dislike".equalsIgnoreCase(value);
    }

    /**
     * @return The term relating to this interest
     */
    public String getTerm() {
        return term;
    }

    /**
     * @return A label for UI presentation purposes
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return Either 'like', 'dislike', or 'none' if no preference is set
     */
    public String getValue() {
        // A value that StringUtils.isBlank treats as blank is replaced with "none" and stored.
        // Calling this getter changes what writeToParcel writes afterwards.
        if (StringUtils.isBlank(value)) {
            value = "none";
        }
        return value;
    }

    /**
     * Sets the 'like' preference of the user for this interest
     */
    public void setLike() {
        value = "like";
    }

    /**
     * Sets the 'dislike' preference of the user for this interest
     */
    public void setDislike() {
        value = "dislike";
    }

    /**
     * Sets the undeclared preference of the user for this interest
     */
    public void setUndeclared() {
        value = "none";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (term, label, value, type) must match the Parcel constructor.
        dest.writeString(term);
        dest.writeString(label);
        dest.writeString(value);
        dest.writeString(type);
    }

}
