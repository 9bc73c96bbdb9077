/*
 * Carries per-team stats, ranks and video details, and can be passed between Android components as
 * a Parcelable. It has no setters, and the no-argument constructor leaves every field null. Values
 * otherwise come in through the Parcel constructor, which reads them back in exactly the order
 * that writeToParcel writes them.
 */
package com.yahoo.mobile.tourneypickem.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.citizen.common.StrUtl;

import java.util.HashMap;
import java.util.Map;

public class NcaabTeamInfoMvo implements Parcelable {

    private String teamId;
    private String teamName;
    private Integer seed;

    /**
     * Integer keys mapped to float values; in a Parcel this is stored as a count followed by
     * key/value pairs.
     */
    private Map<Integer, Float> picksByRound;
    private Integer apRank;
    private Integer confRank;

    private String overallRecord;
    private String confRecord;
    private String top50Record;
    private String pointsScoredPerGame;
    private String pointsAllowedPerGame;
    private String videoUUID;
    private String videoImageStillURL;

    /**
     * Every field starts as null, so any getter may return null.
     */
    public NcaabTeamInfoMvo() {
    }

    public Map<Integer, Float> getPicksByRound() {
        return picksByRound;
    }

    public Integer getApRank() {
        return apRank;
    }

    public Integer getConfRank() {
        return confRank;
    }

    public String getOverallRecord() {
        return overallRecord;
    }

    public String getConfRecord() {
        return confRecord;
    }

    public String getTop50Record() {
        return top50Record;
    }

    public String getPointsScoredPerGame() {
        return pointsScoredPerGame;
    }

    public String getPointsAllowedPerGame() {
        return pointsAllowedPerGame;
    }

    public String getVideoUUID() {
        return videoUUID;
    }

    /**
     * True only when both the video id and the still image URL are non-empty; either being null or
     * empty gives false.
     */
    public boolean hasValidVideo() {
        return StrUtl.isNotEmpty(videoUUID) && StrUtl.isNotEmpty(videoImageStillURL);
    }

    public String getVideoImageStillURL() {
        return videoImageStillURL;
    }

    @Override
    public int describeContents() {
        // Zero means the parceled data holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.teamId);
        dest.writeString(this.teamName);
        // writeValue is used for the Integer fields so that a null value is kept; writeInt would
        // have to unbox it.
        dest.writeValue(this.seed);
        // A null map is written as size 0, so after unparceling it comes back as an empty map, not
        // null.
        if (this.picksByRound == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(this.picksByRound.size());
            for (Map.Entry<Integer, Float> entry : this.picksByRound.entrySet()) {
                dest.writeInt(entry.getKey());
                dest.writeFloat(entry.getValue());
            }
        }
        dest.writeValue(this.apRank);
        dest.writeValue(this.confRank);
        dest.writeString(this.overallRecord);
        dest.writeString(this.confRecord);
        dest.writeString(this.top50Record);
        dest.writeString(this.pointsScoredPerGame);
        dest.writeString(this.pointsAllowedPerGame);
        dest.writeString(this.videoUUID);
        dest.writeString(this.videoImageStillURL);
    }

    protected NcaabTeamInfoMvo(Parcel in) {
        this.teamId = in.readString();
        this.teamName = in.readString();
        // readValue with the Integer class loader restores either the boxed Integer or null.
        this.seed = (Integer) in.readValue(Integer.class.getClassLoader());
        int picksByRoundSize = in.readInt();
        // The map is always created here, so picksByRound is never null on an unparceled instance.
        this.picksByRound = new HashMap<Integer, Float>();
        for (int i = 0; i < picksByRoundSize; i++) {
            this.picksByRound.put(in.readInt(), in.readFloat());
        }
        this.apRank = (Integer) in.readValue(Integer.class.getClassLoader());
        this.confRank = (Integer) in.readValue(Integer.class.getClassLoader());
        this.overallRecord = in.readString();
        this.confRecord = in.readString();
        this.top50Record = in.readString();
        this.pointsScoredPerGame = in.readString();
        this.pointsAllowedPerGame = in.readString();
        this.videoUUID = in.readString();
        this.videoImageStillURL = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<NcaabTeamInfoMvo> CREATOR = new Parcelable.Creator<NcaabTeamInfoMvo>() {
        @Override
        public NcaabTeamInfoMvo createFromParcel(Parcel source) {
            return new NcaabTeamInfoMvo(source);
        }

        @Override
        public NcaabTeamInfoMvo[] newArray(int size) {
            return new NcaabTeamInfoMvo[size];
        }
    };

    @Override
    public String toString() {
        return "NcaabTeamInfoMvo{" +
                "teamId='" + teamId + '\'' +
                ", teamName='" + teamName + '\'' +
                ", seed=" + seed +
                ", picksByRound=" + picksByRound +
                ", apRank=" + apRank +
                ", confRank=" + confRank +
                ", overallRecord='" + overallRecord + '\'' +
                ", confRecord='" + confRecord + '\'' +
                ", top50Record='" + top50Record + '\'' +
                ", pointsScoredPerGame='" + pointsScoredPerGame + '\'' +
                ", pointsAllowedPerGame='" + pointsAllowedPerGame + '\'' +
                ", videoUUID='" + videoUUID + '\'' +
                ", videoImageStillURL='" + videoImageStillURL + '\'' +
                '}';
    }

}
