/*
 * Carries the two tiebreaker scores as a Parcelable. A missing score is stored internally as -1
 * and turned back into null by the getters.
 */
package com.yahoo.mobile.tourneypickem.data;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("RtlHardcoded")
public class TourneyTieBreakerVo implements Parcelable {

    private final int mWinnerScore;
    private final int mLoserScore;

    public TourneyTieBreakerVo(Integer winnerScore, Integer loserScore) {
        // Null becomes -1. For example, (87, null) stores 87 and -1, so getWinnerScore returns 87
        // and getLoserScore returns null. An actual score of -1 cannot be told apart from a
        // missing one.
        mWinnerScore = winnerScore == null ? -1 : winnerScore;
        mLoserScore = loserScore == null ? -1 : loserScore;
    }

    public Integer getWinnerScore() {
        return mWinnerScore == -1 ? null : mWinnerScore;
    }

    public Integer getLoserScore() {
        return mLoserScore == -1 ? null : mLoserScore;
    }

    // -- parcelable

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TourneyTieBreakerVo> CREATOR = new Parcelable.Creator<TourneyTieBreakerVo>() {

        @Override
        public TourneyTieBreakerVo createFromParcel(Parcel in) {
            return new TourneyTieBreakerVo(in);
        }

        @Override
        public TourneyTieBreakerVo[] newArray(int size) {
            return new TourneyTieBreakerVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The raw ints, including any -1 marker, are written, so missing scores survive the parcel
        // round trip without a separate null flag. The private constructor must read them in this
        // same order.
        out.writeInt(mWinnerScore);
        out.writeInt(mLoserScore);
    }

    @Override
    public String toString() {
        // Prints the raw ints, so a missing score shows as -1 here rather than null.
        final StringBuilder sb = new StringBuilder("TourneyTieBreakerVo{");
        sb.append("mWinnerScore=").append(mWinnerScore);
        sb.append(", mLoserScore=").append(mLoserScore);
        sb.append('}');
        return sb.toString();
    }

    private TourneyTieBreakerVo(Parcel in) {
        mWinnerScore = in.readInt();
        mLoserScore = in.readInt();
    }

}
