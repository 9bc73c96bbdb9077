/*
 * Holds a game's betting odds, meaning the over/under total, the favorite and the line, and copies
 * them through a Parcel in the same field order on write and read.
 */
package com.yahoo.mobile.tourneypickem.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class TourneyBracketGameOddsMvo implements Parcelable {
    /**
     * Parceled through writeSerializable because BigDecimal is Serializable and has no dedicated
     * Parcel method.
     */
    private BigDecimal overUnder;
    private String favorite;
    private String line;

    public TourneyBracketGameOddsMvo() {}

    public BigDecimal getOverUnder() {
        return overUnder;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getLine() {
        return line;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (overUnder, favorite, line) must match the reads in the Parcel constructor.
        dest.writeSerializable(this.overUnder);
        dest.writeString(this.favorite);
        dest.writeString(this.line);
    }

    protected TourneyBracketGameOddsMvo(Parcel in) {
        this.overUnder = (BigDecimal) in.readSerializable();
        this.favorite = in.readString();
        this.line = in.readString();
    }

    public static final Parcelable.Creator<TourneyBracketGameOddsMvo> CREATOR = new Parcelable.Creator<TourneyBracketGameOddsMvo>() {
        @Override
        public TourneyBracketGameOddsMvo createFromParcel(Parcel source) {
            return new TourneyBracketGameOddsMvo(source);
        }

        @Override
        public TourneyBracketGameOddsMvo[] newArray(int size) {
            return new TourneyBracketGameOddsMvo[size];
        }
    };

    @Override
    public String toString() {
        return "TourneyBracketGameOddsMvo{" +
                "overUnder=" + overUnder +
                ", favorite='" + favorite + '\'' +
                ", line='" + line + '\'' +
                '}';
    }
}
