/*
 * Holds the tiebreaker game's two team names, which side won, and the winner and loser scores, and
 * passes them between Android components as a Parcelable. A new instance starts cleared, with
 * unknown names, no winner and invalid scores, and the setters then fill it in. The left and right
 * score getters use the winner flag to map the winner and loser scores onto sides.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

public class TourneyTieBreakerVo extends BaseObject implements Parcelable {
    /**
     * Marks a score that has not been set. Both side getters return it while there is no winner.
     */
    public static final int INVALID_SCORE = -1;
    public static final String UNKNOWN = "Unknown";

    public enum TieBreakerWinner {
        LEFT, RIGHT, NONE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mLeftTeamName);
        out.writeString(mRightTeamName);
        // Writes the enum by name, and the Parcel constructor reads it back with valueOf. Fields
        // must be written and read in the same order.
        out.writeString(mWinner.toString());
        out.writeInt(mWinnerScore);
        out.writeInt(mLoserScore);
    }

    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<TourneyTieBreakerVo> CREATOR = new Creator<TourneyTieBreakerVo>() {
        @Override
        public TourneyTieBreakerVo createFromParcel(Parcel in) {
            return new TourneyTieBreakerVo(in);
        }

        @Override
        public TourneyTieBreakerVo[] newArray(int size) {
            return new TourneyTieBreakerVo[size];
        }
    };

    private String mLeftTeamName;
    private String mRightTeamName;
    private TieBreakerWinner mWinner;
    private int mWinnerScore;
    private int mLoserScore;

    public TourneyTieBreakerVo() {
        clear();
    }

    public void clear() {
        mLeftTeamName = UNKNOWN;
        mRightTeamName = UNKNOWN;
        mWinner = TieBreakerWinner.NONE;
        mWinnerScore = INVALID_SCORE;
        mLoserScore = INVALID_SCORE;
    }

    /**
     * Resets the name on the non-winning side. When the winner is NONE, the left name is cleared,
     * because only LEFT counts as a left win.
     */
    public void clearLoserName() {
        if (isWinnerLeft()) {
            setRightTeamName(UNKNOWN);
        } else {
            setLeftTeamName(UNKNOWN);
        }
    }
    
    public boolean isWinnerLeft() {
        return getWinner().equals(TieBreakerWinner.LEFT);
    }
    
    public boolean isWinnerRight() {
        return getWinner().equals(TieBreakerWinner.RIGHT);
    }

    public int getLeftSideTieBreakerScore() {
        // Example: with winner RIGHT, a winner score of 70 and a loser score of 65, this returns
        // 65 and the right side returns 70. With no winner, both sides return -1.
        return getWinner() == TieBreakerWinner.NONE ? INVALID_SCORE : (isWinnerLeft() ? getWinnerScore() : getLoserScore());
    }

    public int getRightSideTieBreakerScore() {
        return getWinner() == TieBreakerWinner.NONE ? INVALID_SCORE : (isWinnerRight() ? getWinnerScore() : getLoserScore());
    }

    public String getLeftTeamName() {
        return mLeftTeamName;
    }

    public void setLeftTeamName(String leftTeamName) {
        mLeftTeamName = leftTeamName;
    }

    public String getRightTeamName() {
        return mRightTeamName;
    }

    public void setRightTeamName(String rightTeamName) {
        mRightTeamName = rightTeamName;
    }

    /**
     * Treats a null winner the same as NONE.
     */
    public boolean hasWinner() {
        return getWinner() != null && getWinner() != TieBreakerWinner.NONE;
    }

    public TieBreakerWinner getWinner() {
        return mWinner;
    }

    public void setWinner(TieBreakerWinner winner) {
        mWinner = winner;
    }

    public int getWinnerScore() {
        return mWinnerScore;
    }

    public void setWinnerScore(int winnerScore) {
        // Logs each change at debug level before storing it. Values are not range-checked, so -1
        // can be set again.
        SLog.d("set winner score: %s", winnerScore);
        mWinnerScore = winnerScore;
    }

    public int getLoserScore() {
        return mLoserScore;
    }

    public void setLoserScore(int loserScore) {
        SLog.d("set loser score: %s", loserScore);
        mLoserScore = loserScore;
    }

    @Override
    public String toString() {
        return "TourneyTieBreakerVo [mLeftTeamName=" + mLeftTeamName + ", mRightTeamName=" + mRightTeamName
               + ", mWinner=" + mWinner + ", mWinnerScore=" + mWinnerScore + ", mLoserScore=" + mLoserScore + "]";
    }

    private TourneyTieBreakerVo(Parcel in) {
        mLeftTeamName = in.readString();
        mRightTeamName = in.readString();
        mWinner = TieBreakerWinner.valueOf(in.readString());
        mWinnerScore = in.readInt();
        mLoserScore = in.readInt();
    }
}
