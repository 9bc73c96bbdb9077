/*
 * Keeps conference lists per sport in memory, backed by shared preferences and, as a last resort,
 * by a web fetch. Reads go through ensureConferences, which tries memory, then the stored JSON,
 * then WebDao, and saves after a successful fetch. State is shared between a per-sport map and an
 * id map spanning all sports. A separate preference entry per sport stores the last used
 * conference as JSON.
 */
package com.zaldedex.sportacular.data.persistent;

import android.content.SharedPreferences;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;
import com.zaldedex.sportacular.data.Conference;
import com.zaldedex.sportacular.data.WebDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceManager extends BaseObject
{
	private static final String PREFS_THECONFERENCES_KEY = "PREFS_CONFERENCES";
	
	/**
	 * Formatted with the sport's enum name, so each sport keeps its own last used entry.
	 */
	private static final String	PREFS_LAST_USED_CONF_KEY = "PREFS_LAST_USED_CONFERENCE_%s";
	
	private static final String JSON_CONFERENCES_KEY = "conferences";
	private static final String JSON_LAST_USED_KEY = "conference";
	private static final String JSON_SPORT_KEY = "sport";
	private static final String JSON_ARRAY_KEY = "sports";
	 
	/**
	 * Spans every sport loaded so far, so a later list overwrites a conference with an equal id
	 * from any sport.
	 */
	private final HashMap<Long, Conference> conferencesById;
	private final HashMap<Sport, List<Conference>> conferencesBySport;
	private final SharedPreferences prefs;
	
	public ConferenceManager(SharedPreferences prefs)
	{
		this.prefs = prefs;
		conferencesById = new HashMap<Long, Conference>();
		conferencesBySport = new HashMap<Sport, List<Conference>>();
	}
	
	public void updateConferences(List<Conference> newConferences, Sport sport)
	{
		updateConferencesNoSave(newConferences, sport);
		saveConferencesInUserPrefs();
	}
	
	private void updateConferencesNoSave(List<Conference> newConferences, Sport sport)
	{
		// The stored list is an unmodifiable view over the caller's list, so callers of
		// getConferences cannot change it, but later changes made to newConferences still show
		// through.
		conferencesBySport.put(sport, Collections.unmodifiableList(newConferences));
		
		// Ids are added or replaced but never removed, so conferences dropped from a new list stay
		// reachable by id.
		for(Conference conference : newConferences)
		{
			conferencesById.put(conference.getConferenceId(), conference);
		}
	}
	
	private void ensureConferences(Sport sport)
	{
		{
			List<Conference> conferences = conferencesBySport.get(sport);
			// An empty list counts as missing, so an empty cached list triggers a reload.
			if(conferences == null || conferences.isEmpty())
			{
				// The reload replaces the lists of every sport held in the stored JSON, not only
				// the requested one.
				this.loadConferencesFromUserPrefs();
				conferences = conferencesBySport.get(sport);
				if(conferences == null || conferences.isEmpty())
				{
					try
					{
						// Any failure in the fetch or the update is logged and rethrown as an
						// unchecked exception.
						List<Conference> tempConferences = WebDao.getNCAAConferences(sport);
						this.updateConferences(tempConferences, sport);
					}
					catch (Exception e)
					{
						log().error(e);
						throw new RuntimeException("Unable to load conferences!");
					}
				}
			}
		}
	}
	
	public List<Conference> getConferences(Sport sport)
	{
		ensureConferences(sport);
		return conferencesBySport.get(sport);
	}
	
	public String[] getConferenceNames(Sport sport)
	{
		ensureConferences(sport);
		List<Conference> confs = conferencesBySport.get(sport);
		// Names come back in the same order as the list returned by getConferences.
		String[] confNames = new String[confs.size()];
		for(int i = 0; i < confs.size(); i++)
		{
			confNames[i] = confs.get(i).getName();
		}
		return confNames;
	}
	
	public Conference getConferenceById(final long conferenceId, Sport sport)
	{
		ensureConferences(sport);
		return this.conferencesById.get(conferenceId);
	}
	
	public Conference getLastUsedConference(Sport sport)
	{
		try
		{
			Conference conference = new Conference();
			String jsString = prefs.getString(buildLastUsedKey(sport), null);
			// With nothing stored, the conference with id 0 becomes the default and is saved at
			// once, so later calls read it from preferences.
			if(StrUtl.isEmpty(jsString))
			{
				ensureConferences(sport);
				conference = getConferenceById(0, sport);
				setLastUsedConference(sport, conference);
			}
			else
			{
				JSONObject js = new JSONObject(jsString);
				// Fills the new Conference from the JSON under the conference key instead of
				// looking it up in the maps.
				JSUtl.getJSONSerializable(js, JSON_LAST_USED_KEY, conference);
			}
			return conference;
		}
		catch (JSONException e)
		{
			log().error(e);
			throw new RuntimeException("Unable to find a Conference!");
		}
	}
	
	public void setLastUsedConference(Sport sport, Conference conference)
	{
		try
		{
			JSONObject js = new JSONObject();
			JSUtl.putJSONSerializable(js, JSON_LAST_USED_KEY, conference);
			// commit() writes synchronously. Failures are only logged, so the previously stored
			// choice may remain.
			prefs.edit().putString(buildLastUsedKey(sport), js.toString()).commit();
		}
		catch (Exception e)
		{
			log().error(e);
		}
	}
	
	private String buildLastUsedKey(Sport sport)
	{
		return String.format(PREFS_LAST_USED_CONF_KEY, sport.name());
	}
	
	private void loadConferencesFromUserPrefs()
	{
		try
		{
			String jsString = prefs.getString(PREFS_THECONFERENCES_KEY, null);
			if(!StrUtl.isEmpty(jsString))
			{
				JSONObject js = new JSONObject(jsString);
				JSONArray jsonArray = js.getJSONArray(JSON_ARRAY_KEY);
				// Each array element holds one sport and its conferences; NCAAFB is passed to
				// getEnum as the fallback sport.
				for (int i = 0; i < jsonArray.length(); i++) 
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Sport sport = JSUtl.<Sport>getEnum(jsonObject, JSON_SPORT_KEY, Sport.class, Sport.NCAAFB);
					ArrayList<Conference> conferenceList = new ArrayList<Conference>();
					JSUtl.getJSONSerializables(jsonObject, JSON_CONFERENCES_KEY, conferenceList, Conference.class);
					updateConferencesNoSave(conferenceList, sport);
				}
			}
		}
		catch(Exception ex)
		{
			// A parse error stops the load partway, and sports already read stay in memory.
			log().error(ex);
		}
	}
	
	private void saveConferencesInUserPrefs()
	{
		try
		{
			final JSONObject jsonObject = new JSONObject();
			
			//loop through each sport
			for(Map.Entry<Sport, List<Conference>> entry : conferencesBySport.entrySet())
			{
				// Each sport becomes one object, collected under the sports key that
				// loadConferencesFromUserPrefs reads back.
				JSONObject js = new JSONObject();
				JSUtl.putEnum(js, JSON_SPORT_KEY, entry.getKey());
				JSUtl.putJSONSerializables(js, JSON_CONFERENCES_KEY, entry.getValue());
				JSUtl.accumulate(jsonObject, JSON_ARRAY_KEY, js);
			}

			// The whole map is written each time, so one update rewrites the entries for every
			// sport.
			prefs.edit().putString(PREFS_THECONFERENCES_KEY, jsonObject.toString()).commit();
		}
		catch (Exception ex)
		{
			log().error(ex);
		}
	}
}
