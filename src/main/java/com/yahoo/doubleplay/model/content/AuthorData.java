/*
 * Parses one author record from JSON and carries it across Android Parcels. fillFromJson reads the
 * id, name, title and bio directly. It hands the image keys to parseAllImages, which uses
 * parseImage to pick one URL for each image object from its resolutions array. It then builds one
 * AuthorSocialAlias for each entry of social_aliases. The parcel path holds only the seven string
 * fields, so an instance rebuilt from a Parcel starts with an empty alias list.
 */
package com.yahoo.doubleplay.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.common.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorData implements Parcelable, BaseModel {
    private String authorId;
    private String authorName;
    private String authorTitle;
    private String authorBio;
    private String profileImageUrl;
    private String signatureImageUrl;
    private String backgroundImageUrl;
    /**
     * Starts empty and is only ever replaced by a new list, so getAuthorSocialAliasList never
     * returns null.
     */
    private List<AuthorSocialAlias> authorSocialAliasList = new ArrayList<AuthorSocialAlias>();

    public AuthorData() {
    }

    /**
     * Must read the strings in exactly the order writeToParcel writes them; reordering one side
     * alone shifts every later value into the wrong field.
     */
    private AuthorData(Parcel parcel) {
        authorId = parcel.readString();
        authorName = parcel.readString();
        authorTitle = parcel.readString();
        authorBio = parcel.readString();
        profileImageUrl = parcel.readString();
        signatureImageUrl = parcel.readString();
        backgroundImageUrl = parcel.readString();
    }

    public AuthorData(String authorId, String authorName, String authorTitle, String authorBio,
            String profileImageUrl, String signatureImageUrl, String backgroundImageUrl) {
        super();
        this.authorId = authorId;
        this.authorName = authorName;
        this.authorTitle = authorTitle;
        this.authorBio = authorBio;
        this.profileImageUrl = profileImageUrl;
        this.signatureImageUrl = signatureImageUrl;
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorTitle() {
        return authorTitle;
    }

    public String getAuthorBio() {
        return authorBio;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getSignatureImageUrl() {
        return signatureImageUrl;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public List<AuthorSocialAlias> getAuthorSocialAliasList() {
        return authorSocialAliasList;
    }

    @Override
    public void fillFromJson(JSONObject jsonObjResponse) throws JSONException {
        if (null != jsonObjResponse) {
            try {
                authorId = JsonUtils.getString(jsonObjResponse, "author_id");
                authorName = JsonUtils.getString(jsonObjResponse, "name");
                authorTitle = JsonUtils.getString(jsonObjResponse, "title");
                authorBio = JsonUtils.getString(jsonObjResponse, "bio");
                parseAllImages(jsonObjResponse);
                final JSONArray jsonArraySocialAliases = JsonUtils.getJSONArray(jsonObjResponse,
                        "social_aliases");
                if (null != jsonArraySocialAliases) {
                    final int aliasesCount = jsonArraySocialAliases.length();
                    // A fresh list replaces the old one rather than being appended to, so filling
                    // twice does not duplicate aliases.
                    authorSocialAliasList = new ArrayList<AuthorSocialAlias>(aliasesCount);
                    for (int iCnt = 0; iCnt < aliasesCount; iCnt++) {
                        final JSONObject jsonObjectSocialAlias = jsonArraySocialAliases
                                .getJSONObject(iCnt);
                        final AuthorSocialAlias authorSocialAlias = new AuthorSocialAlias();
                        authorSocialAlias.fillFromJson(jsonObjectSocialAlias);
                        authorSocialAliasList.add(authorSocialAlias);
                    }
                }
            } catch (Exception ex) {
                YCrashManager.logHandledException(ex);
            }
        }
    }

    private void parseAllImages(JSONObject jsonObjResponse) throws JSONException {
        if (null != jsonObjResponse) {
            // parse profile image
            JSONObject jsonObjectProfileImage = JsonUtils.getJSONObject(jsonObjResponse,
                    "profile_image");
            profileImageUrl = parseImage(jsonObjectProfileImage);

            // parse signature image
            JSONObject jsonObjectSignatureImage = JsonUtils.getJSONObject(jsonObjResponse,
                    "signature");
            signatureImageUrl = parseImage(jsonObjectSignatureImage);

            // parse background image
            JSONObject jsonObjectBackgroundImage = JsonUtils.getJSONObject(jsonObjResponse,
                    "background_image");
            backgroundImageUrl = parseImage(jsonObjectBackgroundImage);
        }
    }

    /**
     * Walks the resolutions in order. The first card resolution wins and ends the loop; otherwise
     * the last original resolution seen is kept. The result is null if neither kind appears or the
     * object or array is absent. For example, [original A, card B, original C] gives B, while
     * [original A, original C] gives C.
     */
    private String parseImage(JSONObject jsonObject) throws JSONException {
        String url = null;
        if (null != jsonObject) {
            JSONArray jsonArrResolutions = JsonUtils.getJSONArray(jsonObject, "resolutions");
            if (null != jsonArrResolutions) {
                final int resolutionsCount = jsonArrResolutions.length();
                for (int iCnt = 0; iCnt < resolutionsCount; iCnt++) {
                    JSONObject jsonObjectResolution = jsonArrResolutions.getJSONObject(iCnt);
                    if (null != jsonObjectResolution) {
                        final Resolution resolution = Resolution
                                .createInstance(jsonObjectResolution);
                        // Checked before the original case so that a card URL overrides any
                        // original URL found earlier.
                        if (resolution.isCard()) {
                            url = resolution.getUrl();
                            break;
                        }
                        if (resolution.isOriginal()) {
                            url = resolution.getUrl();
                        }
                    }
                }
            }
        }
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorId);
        dest.writeString(authorName);
        dest.writeString(authorTitle);
        dest.writeString(authorBio);
        dest.writeString(profileImageUrl);
        dest.writeString(signatureImageUrl);
        dest.writeString(backgroundImageUrl);
    }

    /**
     * Android needs this static CREATOR to rebuild instances, and it does so through the private
     * Parcel constructor.
     */
    public static final Parcelable.Creator<AuthorData> CREATOR = new Creator<AuthorData>() {
        @Override
        public AuthorData[] newArray(int size) {
            return new AuthorData[size];
        }

        @Override
        public AuthorData createFromParcel(Parcel source) {
            return new AuthorData(source);
        }
    };
}
