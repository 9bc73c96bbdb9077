/*
 * Describes one nominee in an award category, or, through the two-argument constructor, a category
 * title with its raw nomination list. The ten-argument constructor builds an entry from stored
 * strings and parses the movie and actor JSON text into EventsMovie and EventsActor objects.
 * fillFromJson instead reads a nomination JSON object and keeps the movie and actor as raw JSON.
 * The two paths fill different fields: the constructor sets position and the parsed objects, while
 * fillFromJson sets rank, video and the detail uuid. Getters return null or 0 for whatever the
 * chosen path left unset.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.mobile.common.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsNominees {
    private int position;
    private int type;
    private String title;
    private String movieThumbnail;
    private String nomineeName;
    private String nominatedFor;
    private String movieName;
    private String uuid;
    private String md5Value;
    private String link;
    /**
     * Boxed, so it stays null on an object built with the no-argument constructor until something
     * assigns it.
     */
    private Boolean isWinner;
    private JSONObject video;
    private EventsMovie movie;
    private JSONObject movieJson;
    private JSONObject actorJson;
    private EventsActor actor;
    private JSONArray nominationList;
    private String detailUuid;
    private int rank;
    
    public EventsNominees() {
        
    }
    
    /**
     * Category form: only the title and the nomination list are set.
     */
    public EventsNominees (String title, JSONArray nominationList){
        this.title = title;
        this.nominationList = nominationList;
    }
    
    public EventsNominees (int position, String title, String movie, String actor, String nominee, int type, String uuid, String md5, String link, String winner) {
        this.position = position;
        this.title = title;
        this.nomineeName = nominee;
        this.uuid = uuid;
        this.md5Value = md5;
        this.link = link;
        
        JSONObject jsonObj = null;
        
        // Both parses share one try block. Malformed movie text therefore also skips the actor
        // parse, and a failure partway through a fill can leave movie pointing at a partly filled
        // object.
        try {
           if (movie != null) {
                jsonObj = new JSONObject(movie);
                this.movie = new EventsMovie();
               this.movie.fillFromJson(jsonObj);
           }

           if (actor != null) {
               jsonObj = new JSONObject(actor);
               this.actor = new EventsActor();
               this.actor.fillFromJson(jsonObj);
           }
        }catch(Exception e) {
            // malformed movie or actor data is ignored
        }
        
        this.type = type;
        
        // winner must be non-null. Only the exact string "true" marks a winner, so "TRUE" or "yes"
        // gives false.
        if (winner.matches("true")) {
            this.isWinner = true;
        } else {
            this.isWinner = false;
        }
    }
    
    public String getTitle() {
        return title;
    }
    
    public EventsMovie getMovie() {
        return movie;
    }
    
    public JSONObject getMovieJson(){
        return movieJson;
    }
    
    public JSONObject getActorJson(){
        return actorJson;
    }
    public int getPosition(){
        return position;
    }
    
    public String getDetailUuid(){
        return detailUuid;
    }
    
    public EventsActor getActor() {
        return actor;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setNominationList(JSONArray nominationList) {
        this.nominationList = nominationList;
    }
    
    public JSONArray getNominationList(){
        return nominationList;
    }
    
    public int getType() {
        return type;
    }
    
    public String getMovieThumbnail() {
        return movieThumbnail;
    }
    
    public String getNomineeName() {
        return nomineeName;
    }
    
    public JSONObject getVideo(){
        return video;
    }
    
    public String getNominatedFor(){
        return nominatedFor;
    }
    
    public String getUuid() {
        return uuid;
    }
    
    public Boolean isWinner() {
        return isWinner;
    }
    
    public String getMd5Value() {
        return md5Value;
    }

    public String getMovieName() {
        return movieName;
    }
    
    public String getLink(){
        return link;
    }   
    
    public int getRank() {
        return rank;
    }
    public void fillFromJson(JSONObject jsonObject, String title, int type, int rank) throws JSONException {
        if (jsonObject != null) {
            
            uuid = JsonUtils.getString(jsonObject, "uuid");
            this.title = title;
            this.type = type;
            this.rank = rank;
            md5Value = JsonUtils.getString(jsonObject, "md5");
            isWinner = JsonUtils.getBoolean(jsonObject, "winner");
            nomineeName = JsonUtils.getString(jsonObject, "nominee");
            movieJson = JsonUtils.getJSONObject(jsonObject, "movie");
            video = JsonUtils.getJSONObject(jsonObject, "video");
            actorJson = JsonUtils.getJSONObject(jsonObject, "actor");
                
            // For types 1, 3 and 4, the uuid and link come from the movie when one is present.
            // Every other case, including those types without a movie, falls back to the actor.
            // For example, type 2 with both objects uses the actor. If neither branch applies,
            // detailUuid and link keep their earlier values.
            if ( (type == 1 || type == 3 || type == 4) && (movieJson != null) ){
                detailUuid = JsonUtils.getString(movieJson, "uuid");
                link = JsonUtils.getString(movieJson, "url");   
            } else if (actorJson != null){
                detailUuid = JsonUtils.getString(actorJson, "uuid");
                link = JsonUtils.getString(actorJson, "url");
            }
            
            // movieName depends only on whether the movie object is present, not on the type.
            if (movieJson != null) {
                movieName = JsonUtils.getString(movieJson, "movieTitle");
            }
        }
    }
}
