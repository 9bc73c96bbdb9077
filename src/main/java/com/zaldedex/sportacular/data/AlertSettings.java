/*
 * Keeps alert subscriptions as a flat list of AlertSetting entries, each identified by a unique
 * key built from alert type, scope, sport and a context id derived from a game or team. Lookups
 * (get, the is...Enabled checks, remove) rebuild that key through AlertSetting's static builders
 * and scan the list for the first match, so the list behaves like a set keyed by that string. sync
 * toggles an alert by either creating and adding it or looking it up and removing it. The whole
 * list round-trips through JSON under the "alertsettings" key, and copy relies on that round trip
 * to make an independent instance.
 */
package com.zaldedex.sportacular.data;

import com.google.common.collect.Lists;
import com.zaldedex.sportacular.data.alert.AlertScope;
import com.zaldedex.sportacular.data.alert.AlertSetting;
import com.yahoo.citizen.android.core.AndroidLogger;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.ISimpleGame;
import com.yahoo.citizen.vdata.data.Team;
import com.yahoo.citizen.vdata.data.alerts.AlertType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class AlertSettings extends BaseObject implements JSONSerializable{

    /**
     * Never set to null here, only replaced by fromJSON with a fresh list; add does not check for
     * duplicates, only sync does by calling get first.
     */
    private List<AlertSetting> settings = Lists.newArrayList();

    /**
     * Copies by serializing to JSON and parsing back, so the new instance holds freshly built
     * AlertSetting objects rather than the source's. If either step throws, including for a null
     * argument, the error is logged and an empty AlertSettings is returned instead of null.
     */
    public static AlertSettings copy(AlertSettings settings){
        AlertSettings out = new AlertSettings();
        try{
            out.fromJSON(settings.toJSON());
        }
        catch(Exception e) { 
            AndroidLogger.getInstance(AlertSettings.class).error(e);
        }
        return out;
    }


    /**
     * Replaces the list only when the "alertsettings" key is present; without it the existing
     * entries stay and the result is false. Entries whose own fromJSON reports false are skipped,
     * so three stored entries with one bad one give a list of two and still return true. An
     * exception part way through leaves the partly filled new list in place and returns false.
     */
    @Override
    public boolean fromJSON(JSONObject json) {
        try {
            if(json.has("alertsettings")) {
                JSONArray settings = json.getJSONArray("alertsettings");
                if(settings != null) {
                    this.settings = Lists.newArrayList();
                    for(int i=0; i<settings.length(); i++) {
                        log().verbose("MIGRATE working on setting %s of %s",i+1,settings.length());
                        AlertSetting setting = new AlertSetting();
                        boolean ok = setting.fromJSON(settings.getJSONObject(i));
                        if(ok){
                            this.settings.add(setting);
                        }
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            log().error(e);
        }
        return false;
    }

    /**
     * Makes one accumulate call per setting under the key fromJSON reads. An empty list yields an
     * empty object with no key, which fromJSON then answers with false, leaving its target's list
     * untouched.
     */
    @Override
    public JSONObject toJSON() {
        JSONObject out = new JSONObject();

        try {
            if(settings != null && settings.size() > 0) {
                for(AlertSetting setting : settings) {
                    JSUtl.accumulate(out, "alertsettings", setting.toJSON());
                }
            }
        } catch (Exception e) {
            log().error(e);
        }
        return out;
    }


    public boolean hasSubscriptions(){
        return settings != null && settings.size() > 0;
    }
    
    /**
     * Goes through get, so it matches on the rebuilt unique key, not on object identity.
     */
    public boolean isAlertEnabled(AlertType type, AlertScope scope, Sport sport, Object context) {
        return get(type, scope, sport, context) != null;
    }

    public boolean isTeamAlertEnabled(AlertType type, Sport sport, Team team) {
        return isAlertEnabled(type, AlertScope.TEAM, sport, team);
    }

    public boolean isDraftAlertEnabled(AlertType type, Sport sport, Team team) {
        return isAlertEnabled(type, AlertScope.DRAFT, sport, team);
    }


    
    public boolean isGameAlertEnabled(AlertType type, SimpleGame game) {
        return isAlertEnabled(type, AlertScope.GAME, game.getSport(), game);
    }
    
    /**
     * A new list holding the same AlertSetting objects: adding to or removing from it leaves this
     * instance unchanged, but changes made to an element are shared.
     */
    public List<AlertSetting> getAll() {
        return Lists.newArrayList(settings);
    }
    
    public List<AlertSetting> getGameAlerts() {
        return getAlerts(AlertScope.GAME);
    }
    
    public List<AlertSetting> getTeamAlerts() {
        return getAlerts(AlertScope.TEAM);
    }
    
    public List<AlertSetting> getDraftAlerts() {
        return getAlerts(AlertScope.DRAFT);
    }
    
    /**
     * Filters a snapshot from getAll; scopes are enum constants, so == compares them correctly.
     * Returns an empty list, not null, when nothing matches.
     */
    public List<AlertSetting> getAlerts(AlertScope type) {
        List<AlertSetting> out = Lists.newArrayList();
        for(AlertSetting setting : getAll()) {
            if(setting.getScope()==type) {
                out.add(setting);
            }
        }
        return out;
    }
    
    /**
     * Linear scan returning the first setting whose stored unique key equals the key rebuilt from
     * the arguments, or null if none matches.
     */
    public AlertSetting get(AlertType type, AlertScope scope, Sport sport, Object context) {
        String contextId = AlertSetting.buildContextId(scope, context);
        String key = AlertSetting.buildUniqueKey(type, scope, sport, contextId);
        
        for(AlertSetting setting : settings) {

            String settingKey = setting.getUniqueKey();
            if(StrUtl.equals(key, settingKey)) {
                return setting;
            }
        }
        return null;
    }

    public void add(AlertSetting setting) {
        settings.add(setting);
    }

    /**
     * Re-resolves the argument through get, so the stored setting with the same key is removed
     * even when the caller passes a different but equivalent object; if nothing matches, get
     * yields null and no stored setting is removed.
     */
    public void remove(AlertSetting setting) {
        if(setting != null) {
            setting = get(setting.getType(), setting.getScope(), setting.getSport(), setting.getGenericContext());
            settings.remove(setting);
        }
    }
    
    /**
     * Applies a checkbox state. Checked: attain returns the existing setting or a new one, and it
     * is added only when get found none, so calling twice with true keeps a single entry.
     * Unchecked: the stored setting, if any, is removed and returned; when none exists the result
     * is null.
     */
    public AlertSetting sync(AlertType type, AlertScope scope, Sport sport, Object context, boolean checked) {
        AlertSetting out;
        if(checked) {
            out = attain(type, scope, sport, context);
            if(get(type, scope, sport, context) == null) {
                add(out);
            }
        } else {
            out = get(type, scope, sport, context);
            remove(out);
        }
        return out;
    }


    /**
     * Returns the stored setting for the key, or builds one with the factory for its scope without
     * adding it. context must be an ISimpleGame for GAME and a Team for TEAM or DRAFT, otherwise
     * the cast throws ClassCastException; any other scope throws UnsupportedOperationException.
     */
    private AlertSetting attain(AlertType type, AlertScope scope, Sport sport, Object context) {
        AlertSetting out = get(type, scope, sport, context);
        if(out == null) {
            switch(scope) {
            case GAME:
                out = AlertSetting.newGameAlert(type, sport, (ISimpleGame)context);
                break;
            case TEAM:
                out = AlertSetting.newTeamAlert(type, sport, (Team)context);
                break;
            case DRAFT:
                out = AlertSetting.newDraftAlert(type, sport, (Team)context);
                break;
            default:
                throw new UnsupportedOperationException("Unhandled AlertScope");
            }
        }
        return out;
    }
    
    public boolean isEmpty() {
        return settings.isEmpty();
    }
}
