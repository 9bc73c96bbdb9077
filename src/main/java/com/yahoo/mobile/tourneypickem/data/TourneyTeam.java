/*
 * Describes one tournament team, with two external ids, several forms of its name and an optional
 * seed, and implements Parcelable so it can be passed between Android components. writeToParcel
 * and the Parcel constructor handle the seven fields in the same fixed order. That shared order
 * lets CREATOR rebuild a copy with the same field values.
 */
package com.yahoo.mobile.tourneypickem.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TourneyTeam implements Parcelable {

    private String mYahooId;
    private String mCsnId;
    /** team name, ex: Indiana */
    private String mName;
    /** team name abbreviated, ex: Ind */
    private String mNameAbbr;
    /**
     * Written to and read from the parcel and shown in toString, but no getter returns it.
     */
    private String mNameShort;
    private String mNameDisplay;

    /** team seed/ranking, ex: 1 */
    private Integer mSeed;

    public TourneyTeam(String yahooId, String csnId, String name, String nameAbbr,
                       String nameShort, String nameDisplay, Integer seed) {
        mYahooId = yahooId;
        mCsnId = csnId;
        mName = name;
        mNameAbbr = nameAbbr;
        mNameShort = nameShort;
        mNameDisplay = nameDisplay;
        mSeed = seed;
    }

    public String getYahooId() {
        return mYahooId;
    }


    public String getCsnId() {
        return mCsnId;
    }


    public String getName() {
        return mName;
    }


    public String getNameAbbr() {
        return mNameAbbr;
    }


    public Integer getSeed() {
        return mSeed;
    }

    public String getNameDisplay() {
        return mNameDisplay;
    }

    @Override
    public String toString() {
        // Leaves out mNameDisplay, although every other field is printed.
        return "TourneyTeam [mYahooId=" + mYahooId + ", mCsnId=" + mCsnId + ", mName=" + mName + ", mNameAbbr=" + mNameAbbr + ", mNameShort=" + mNameShort + ", mSeed=" + mSeed + "]";
    }


    // -- parcelable

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TourneyTeam> CREATOR = new Parcelable.Creator<TourneyTeam>() {
        public TourneyTeam createFromParcel(Parcel source) {
            return new TourneyTeam(source);
        }

        public TourneyTeam[] newArray(int size) {
            return new TourneyTeam[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly, because adding or moving a field
        // on only one side shifts every later value. The seed uses writeValue so that a null seed
        // survives the round trip.
        dest.writeString(this.mYahooId);
        dest.writeString(this.mCsnId);
        dest.writeString(this.mName);
        dest.writeString(this.mNameAbbr);
        dest.writeString(this.mNameShort);
        dest.writeString(this.mNameDisplay);
        dest.writeValue(this.mSeed);
    }

    protected TourneyTeam(Parcel in) {
        this.mYahooId = in.readString();
        this.mCsnId = in.readString();
        this.mName = in.readString();
        this.mNameAbbr = in.readString();
        this.mNameShort = in.readString();
        this.mNameDisplay = in.readString();
        // readValue returns the boxed Integer, or null when null was written, and is given
        // Integer's class loader.
        this.mSeed = (Integer) in.readValue(Integer.class.getClassLoader());
    }

}
