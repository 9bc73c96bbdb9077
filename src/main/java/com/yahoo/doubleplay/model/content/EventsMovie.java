/*
 * Holds the details of one movie read from a JSON object. Lists such as stills, cast and videos
 * are kept as raw JSON arrays, and a few scalar values are turned into display strings.
 * fillFromJson is the only method that writes the fields, and the getters expose what it stored.
 * Every getter therefore returns null, or 0 for the nomination count, until it has run. Along the
 * way it calls convertDate to render an epoch-millisecond release date, and it formats the box
 * office figure in US style with a dollar sign.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.mobile.common.util.JsonUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsMovie {
    
    private JSONArray photos;
    private JSONArray casts;
    private JSONArray videos;
    private String movieTitle;
    private String originalImage;
    private String thumbnail;
    private String movieGenre;
    private String releaseDate;
    /**
     * Stays null when the JSON box office value is 0, so callers must handle a missing figure.
     */
    private String boxOffice;
    private int yearNominations;
    private String synopsis;
    private String link;
    /**
     * Taken from the REGULAR resolution of the separate winnerPoster object; no thumbnail is kept
     * for it.
     */
    private String winnerPoster;
     
    public JSONArray getPhotos() {
        return photos;
    }
    
    public String getGenre() {
        return movieGenre;
    }
    
    public String getReleaseDate() {
        return releaseDate;
    }
    
    public String getBoxOffice() {
        return boxOffice;
    }
    
    public JSONArray getCasts() {
        return casts;
    }
    
    public int getYearNominations() {
        return yearNominations;
    }
    
    public JSONArray getVideo() {
        return videos;
    }
    
    public String getSynopsis() {
        return synopsis;
    }
    
    public String getThumbnail() {
        return thumbnail;
    }
    
    public String getOriginalImage() {
        return originalImage;
    }
    
    public String getMovieTitle() {
        return movieTitle;
    }
    
    public String getLink() {
        return link;
    }
    
    public String getWinnerPoster() {
        return winnerPoster;
    }
    
    public void fillFromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {
            
            movieTitle = JsonUtils.getString(jsonObject, "movieTitle");
            movieGenre = JsonUtils.getString(jsonObject, "movieGenre");
            videos = JsonUtils.getJSONArray(jsonObject, "videos");
            photos = JsonUtils.getJSONArray(jsonObject, "movieStills");
            releaseDate = JsonUtils.getString(jsonObject, "releaseDate");
            
            // Only non-null values are converted. A value that is not a number comes back
            // unchanged from convertDate.
            if (releaseDate != null){
                releaseDate = convertDate(releaseDate);
            }
            
            int nBoxOffice = JsonUtils.getInt(jsonObject, "boxOffice");
                
            // Zero means no figure is stored. For example, 1234567 becomes "$1,234,567" because
            // the US number format adds comma grouping whatever the device locale is.
            if(nBoxOffice != 0){
                String usFormattedBoxOffice = NumberFormat.getNumberInstance(Locale.US).format(nBoxOffice);
                boxOffice = "$"+usFormattedBoxOffice;
            } 
            
            yearNominations = JsonUtils.getInt(jsonObject, "totalNomination");
            
            casts = JsonUtils.getJSONArray(jsonObject,"casts");
            
            synopsis = JsonUtils.getString(jsonObject, "movieSynopsis");
            
            link = JsonUtils.getString(jsonObject, "url");
            
            JSONObject posterObj = JsonUtils.getJSONObject(jsonObject, "poster");
            
            JSONArray listResolutions = JsonUtils.getJSONArray(posterObj, "resolutions");
            
            // Each resolution entry is cast to a JSON object. Entries whose tag is neither REGULAR
            // nor THUMBNAIL are skipped, and when several entries share a tag the last one wins.
            // The null check ends the loop at once when no resolution array was found.
            for (int i = 0; listResolutions != null && i < listResolutions.length(); i++) {
                JSONObject temp = (JSONObject) listResolutions.get(i);
                String tag = JsonUtils.getString(temp, "tag");
                if (tag != null) {
                    // matches tests a regular expression against the whole string, so with these
                    // literal patterns it acts as an exact, case-sensitive comparison; "regular"
                    // would not match.
                    if (tag.matches("REGULAR")) {
                        originalImage = JsonUtils.getString(temp, "url");
                    } else if (tag.matches("THUMBNAIL")) {
                        thumbnail = JsonUtils.getString(temp, "url");
                    }
                }
            }
            
            JSONObject winnerPosterObj = JsonUtils.getJSONObject(jsonObject, "winnerPoster");
            
            // Reuses the same variable for the winner poster. Only REGULAR entries matter here, so
            // originalImage and thumbnail are left untouched.
            listResolutions = JsonUtils.getJSONArray(winnerPosterObj, "resolutions");
            
            for (int i = 0; listResolutions != null && i < listResolutions.length(); i++) {
                JSONObject temp = (JSONObject) listResolutions.get(i);
                String tag = JsonUtils.getString(temp, "tag");
                if (tag != null) {
                    if (tag.matches("REGULAR")) {
                        winnerPoster = JsonUtils.getString(temp, "url");
                    } 
                }
            }
        }
    }
    
    /**
     * Treats the input as milliseconds since the epoch and formats it as full month name, day and
     * four-digit year in US English, in the formatter's default time zone. Any failure returns the
     * input unchanged instead of throwing. For example, a non-numeric value like "TBA" makes
     * parseLong throw and comes back as is, and a null input comes back as null.
     */
    public String convertDate(String releasedate){
        
        try{
            SimpleDateFormat dateFormatter = new SimpleDateFormat("MMMM d, yyyy",Locale.US);
            long millisecond = Long.parseLong(releasedate);
            return dateFormatter.format(new Date(millisecond));
            
        } catch (Exception e) {
            return releasedate;
        }
    }
}
