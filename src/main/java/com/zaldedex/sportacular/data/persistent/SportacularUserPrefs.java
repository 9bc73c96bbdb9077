/*
 * Stores and reads two user preferences through the injected PrefsDao: the previously recorded app
 * version string, and the user's FBPrompt choice, which is stored by its enum constant name. The
 * FBPrompt accessors catch and log any exception instead of throwing, so callers always get a
 * value back.
 */
package com.zaldedex.sportacular.data.persistent;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.zaldedex.sportacular.data.FBPrompt;
import com.yahoo.citizen.android.core.data.PrefsDao;
import com.yahoo.citizen.common.BaseObject;

@Singleton
public class SportacularUserPrefs extends BaseObject{
    
    private static final String BASEKEY = "SportacularUserPrefs";
    private static final String PREVIOUS_VERSION = BASEKEY + "previousVersion";
    private static final String PREFERENCE_FBPROMPT = "fbprompt_preference";
    
    @Inject private PrefsDao prefsDao ;
    
    public String getPreviousVersion() {
        // Falls back to an empty string when nothing is stored, so an unset value looks empty
        // here; hasPreviousVersion passes a null default instead to tell the two apart.
        return prefsDao.getStringFromUserPrefs(PREVIOUS_VERSION, "");
    }
    
    public boolean hasPreviousVersion() {
        return null != prefsDao.getStringFromUserPrefs(PREVIOUS_VERSION,null);
    }
    
    public void setPreviousVersion(String previousVersion) {
        prefsDao.putStringToUserPrefs(PREVIOUS_VERSION, previousVersion);
    }
    
    public void setFBPromptPref(FBPrompt FBPromptPref) {
        try{
            // A null choice deletes the key, so the next getFBPromptPref falls back to AskMe.
            if (null == FBPromptPref)
                prefsDao.removeFromUserPrefs(PREFERENCE_FBPROMPT);
            else
                prefsDao.putStringToUserPrefs(PREFERENCE_FBPROMPT, FBPromptPref.name());
        } catch(Exception e) {
            log().error(e);
        }
    }
    
    public FBPrompt getFBPromptPref(){
        FBPrompt fBPrompt = FBPrompt.AskMe;
        try {
           // An unset key reads back as AskMe's own name; a stored string matching no constant
           // makes valueOf throw, which is logged and leaves AskMe as the result.
           fBPrompt = FBPrompt.valueOf(prefsDao.getStringFromUserPrefs(PREFERENCE_FBPROMPT, fBPrompt.name()));
        } catch(Exception e) {
            log().error(e);
        }
        return fBPrompt;
    }
    
}
