/*
 * Collects parsed event content into five lists, one per content kind, and is used by both the
 * network processor and the loaders. fillEventsData picks one parser by event type. Each parser
 * appends new items to the matching list field and returns that same list, which is then assigned
 * back to the field. Loaders instead replace a whole list through the setters. Parsing nominations
 * also writes to the shared store whether any nominee is marked as a winner.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content item representing a collection of items.
 *
 */
public class EventsFeed {


    /**
     * Lists start empty and are public; setters store the list reference passed in, which may be
     * null.
     */
    public List<EventsImages>  imageContents = new ArrayList<EventsImages>();
    public List<EventVideo>  videoContents = new ArrayList<EventVideo>();
    public List<EventsNominees>  nomineeContents = new ArrayList<EventsNominees>();
    public List<EventsNews> newsContents = new ArrayList<EventsNews>();
    public List<EventsNomineesDetail> nomineeDetailContents = new ArrayList<EventsNomineesDetail>();

    public List<EventsImages>  getImageContents(){
        return imageContents;
    }
    public List<EventsNominees>  getNomineesContents(){
        return nomineeContents;
    }

    public void setVideoContents(List<EventVideo> contents){
        videoContents = contents;
    }

    public void setNomineesContents(List<EventsNominees> contents){
        nomineeContents = contents;
    }

    public void setImageContents(List<EventsImages> contents){
        imageContents = contents;
    }

    /**
     * A null object does nothing, and an unknown type leaves all lists unchanged; event_type must
     * not be null. Because parsers append, calling twice with the same type accumulates: 3 items
     * and then 2 leave 5 in the list.
     */
    public void fillEventsData(JSONObject jsonObject, String event_type)
            throws JSONException {

        if (jsonObject != null) {
            JSONArray jsonItems = JsonUtils.getJSONArray(jsonObject, "items");
            // matches is a full regular-expression match, so each literal must equal the whole
            // type string; "nominationDetail" is not caught by the "nomination" branch.
            if (event_type.matches("nomination")) {
                this.nomineeContents = parseNomineesContents(jsonItems);
            }else if (event_type.matches("nominationDetail")) {
                this.nomineeDetailContents = parseNomineesDetailContents(jsonItems);
            }else if(event_type.matches("photo")) {
                this.imageContents = parseImageContents(jsonItems);
            }else if(event_type.matches("video")) {
                videoContents = parseVideoContents(jsonItems);
            }else if(event_type.matches("news")){
                newsContents = parseNewsContents(jsonItems);
            }
        }
    }

    private List<EventsNews> parseNewsContents(JSONArray jsonItems)
            throws JSONException {
        if (jsonItems != null) {
            for (int index = 0; index < jsonItems.length(); index++) {
                JSONObject item =  jsonItems.getJSONObject(index);
                EventsNews content = new EventsNews();
                content.fillFromJson(item);
                newsContents.add(content);
            }
        }
        return newsContents;
    }


    private List<EventVideo> parseVideoContents(JSONArray jsonItems)
            throws JSONException {
        if (jsonItems != null) {
            for (int index = 0; index < jsonItems.length(); index++) {
                JSONObject item =  jsonItems.getJSONObject(index);
                EventVideo content = new EventVideo();
                content.fillFromJson(item);
                videoContents.add(content);
            }
        }
        return videoContents;
    }

    private List<EventsImages> parseImageContents(JSONArray jsonItems)
            throws JSONException {
        if (jsonItems != null) {
            for (int index = 0; index < jsonItems.length(); index++) {
                JSONObject item =  jsonItems.getJSONObject(index);
                EventsImages content = new EventsImages();
                content.fillFromJson(item);
                imageContents.add(content);
            }
        }
        return imageContents;
    }

    /**
     * Each item is one nomination group with a title, a type and a list of nominees; every nominee
     * receives those along with the group's index. Example: two groups of three nominees give six
     * entries with indexes 0,0,0,1,1,1.
     */
    private List<EventsNominees> parseNomineesContents(JSONArray jsonItems)
            throws JSONException {
        boolean isWinnerSet = false;
        if (jsonItems != null) {

            for (int index = 0; index < jsonItems.length(); index++) {
                JSONObject item =  jsonItems.getJSONObject(index);
                String title =   JsonUtils.getString(item,"nominationTitle");
                int type = JsonUtils.getInt(item,"type");
                JSONArray nomineeList =  JsonUtils.getJSONArray(item,"nominees");
                for(int j = 0; j < nomineeList.length(); j++) {
                    EventsNominees content = new EventsNominees();
                    content.fillFromJson(nomineeList.getJSONObject(j), title,type,index);
                    // Only the first winner found writes true, so the store is written at most
                    // once inside the loop.
                    if(!isWinnerSet && content.isWinner()){
                        isWinnerSet = true;
                        SharedStore.getInstance().setBoolean("events_winner_announced",  true);
                    }
                    nomineeContents.add(content);
                }
            }

        }
        // Also runs when the items array is null or empty, so the flag reflects only this parse;
        // if parsing throws partway, this write is skipped and the nominees added so far stay in
        // the list.
        if(!isWinnerSet){
            SharedStore.getInstance().setBoolean("events_winner_announced", false);
        }
        return nomineeContents;
    }

    private List<EventsNomineesDetail> parseNomineesDetailContents(JSONArray jsonItems)
            throws JSONException {
        if (jsonItems != null) {
            for (int index = 0; index < jsonItems.length(); index++) {
                JSONObject item =  jsonItems.getJSONObject(index);
                EventsNomineesDetail content = new EventsNomineesDetail();
                content.fillFromJson(item);
                nomineeDetailContents.add(content);
            }
        }
        return nomineeDetailContents;
    }

}
