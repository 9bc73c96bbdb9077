/*
 * Holds an actor's details parsed from JSON by fillFromJson; until it is called, strings are null
 * and counts are 0. Parsing reads the photo list, biography and past nominee and award counts
 * directly, and converts the birthday from epoch milliseconds to a US-style date. It picks image
 * URLs by their tag from the "resolutions" arrays of the "poster" and "winnerPoster" objects.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.mobile.common.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of an actor taking part in an event.
 *
 */
public class EventsActor {
        /**
         * Kept as the raw JSON array, not parsed into models.
         */
        private JSONArray photos;
        private String originalImage;
        private String birthday;
        private int pastNominee;
        private String biography;
        private String thumbnail;
        private int pastAwards;
        private String winnerPoster;

    public JSONArray getPhotos(){
        return photos;
    }
    public String getBirthday(){
        return birthday;
    }
    public String getBiography(){
        return biography;
    }
    public int  getPastNominees(){
        return pastNominee;
    }
    public String getOriginalUrl(){
        return originalImage;
    }
    public String getThumbnail(){
        return thumbnail;
    }
    public int  getPastAwards(){
       return pastAwards;
    }
    public String getWinnerPoster(){
        return winnerPoster;
    }


    public void fillFromJson(JSONObject jsonObject)
            throws JSONException {

        if (jsonObject != null) {

            photos =  JsonUtils.getJSONArray(jsonObject, "photoList");
            //populate item properties
            this.birthday = JsonUtils.getString(jsonObject, "birthday");
            // The raw value is replaced by its formatted form; if conversion fails, the raw string
            // is kept.
            this.birthday = convertDate(birthday);
            this.pastNominee =  JsonUtils.getInt(jsonObject,"pastNominate");
            this.biography =  JsonUtils.getString(jsonObject,"biography");
            this.pastAwards =  JsonUtils.getInt(jsonObject,"pastAward");

            JSONObject poster =  JsonUtils.getJSONObject(jsonObject, "poster");
            JSONArray resolutions = JsonUtils.getJSONArray(poster,
                    "resolutions");
            // REGULAR fills originalImage and THUMBNAIL fills thumbnail; other tags are skipped, a
            // later match overwrites an earlier one, and a missing array leaves both fields as
            // they were.
            for (int i = 0; resolutions != null && i < resolutions.length(); i++) {
                JSONObject res = (JSONObject) resolutions.get(i);
                String tag = JsonUtils.getString(res, "tag");
                if(tag != null){
                    if (tag.matches("REGULAR")) {
                        originalImage = JsonUtils.getString(res, "url");
                    } else if(tag.matches("THUMBNAIL")) {
                        thumbnail = JsonUtils.getString(res, "url");
                    }
                }

            }
            JSONObject winnerPosterJSON =  JsonUtils.getJSONObject(jsonObject, "winnerPoster");
            resolutions = JsonUtils.getJSONArray(winnerPosterJSON,
                    "resolutions");
            // Only REGULAR is taken for the winner poster; THUMBNAIL entries here are ignored.
            for (int i = 0; resolutions != null && i < resolutions.length(); i++) {
                JSONObject res = (JSONObject) resolutions.get(i);
                String tag = JsonUtils.getString(res, "tag");
                if(tag != null  && tag.matches("REGULAR")) {
                    winnerPoster = JsonUtils.getString(res, "url");
                }

            }
        }
    }

    /**
     * Parses the text as epoch milliseconds; on any failure, including null or non-numeric text,
     * the input is returned unchanged.
     */
    public String convertDate(String birthday){
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("MMMM d, yyyy",Locale.US);
            // Example: "0" gives "January 1, 1970" when the default time zone is UTC, since the
            // formatter uses the device's zone.
            birthday = dateFormatter.format(new Date(Long.parseLong(birthday)));
        }catch (Exception e){

        }
        return birthday;
    }
}
