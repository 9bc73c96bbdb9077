/*
 * Holds the tournament bracket settings and per-user contest state, and keeps them in user
 * preferences so they outlive the process. updateState copies a server config object into
 * preferences field by field and then keeps it in memory. Most getters read that in-memory config
 * first, then the stored preference, then a built-in default. updateContestStatus stores
 * registration, capacity and entry-URL flags, plus a user status keyed by guid. Pick-phase changes
 * are cached, persisted, and announced by a local broadcast when the phase enters post-edit.
 */
package com.yahoo.citizen.android.core.data;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.BracketRegion;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyConfigMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyContestStatusYql;
import com.yahoo.kiwi.base.Splitter;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * Keeps the state of the tournament.
 * 
 */
@AppSingleton
public class BracketState extends BaseObject {

    /**
     * Action of the local broadcast that setPhase sends when the phase moves into PHASE3_PostEdit
     * from a known earlier phase. Receivers must register for this exact string.
     */
    public static final String RESET_TO_HOME_ACTIVITY = "resetToHomeActivity";

    /**
     * updateState maps the config pick status strings "preedit", "edit" and "postedit" onto these
     * three values. isContestOpen treats PHASE3_PostEdit as closed.
     */
    public enum BracketPhase {
        PHASE1_PreEdit, PHASE2_Edit, PHASE3_PostEdit
    }

    /**
     * Returned by getContestUserStatus when nothing has been stored for the requested guid.
     */
    private static final TourneyContestStatusYql.UserStatus DEF_CONTEST_USER_STATUS = TourneyContestStatusYql.UserStatus.NOT_STARTED;

    /**
     * Not final, because the constructor assigns them each time an instance is built. If parsing
     * fails they stay null, and the time getters then return null when no value is stored.
     */
    private static Date DEF_TOURNEY_TIP_OFF_TIME;
    private static Date DEF_CONTEST_REG_CLOSED_TIME;

    /**
     * Fallback limits, used only while no config has been applied and nothing is stored under the
     * matching key.
     */
    private static final int DEF_MAX_BRACKETS_PER_USER = 10;
    private static final int DEF_MAX_POOLS_PER_BRACKET = 15;

    private static final int DEF_MAX_POOLS_PER_USER = 50;
    private static final int DEF_MIN_BRACKET_NAME_LENGTH = 1;
    private static final int DEF_MAX_BRACKET_NAME_LENGTH = 30;

    private static final int DEF_MIN_POOL_NAME_LENGTH = 1;
    private static final int DEF_MAX_POOL_NAME_LENGTH = 30;

    private static final int DEF_MIN_PASSWORD_LENGTH = 1;
    private static final int DEF_MAX_PASSWORD_LENGTH = 20;

    private static final int DEF_MAX_COMMISSIONER_NOTE_LENGTH = 2000;

    private static final boolean DEF_ANDROID_UPGRADE_REQUIRED = false;

    private static final int DEF_AUTO_REFRESH_INTERVAL_SECONDS = 30;

    /**
     * Fail-safe defaults. Both flags start false, so without config or stored values the fail-safe
     * paths stay off.
     */
    private static final String DEF_FAIL_SAFE_PUSH_TO_WEB_URL = "https://tournament.example/bracket";
    private static final boolean DEF_ANDROID_FAIL_SAFE_PUSH_TO_WEB = false;

    private static final boolean DEF_ANDROID_FAIL_SAFE_CONTEST_ENTRY_BROWSER = false;

    /**
     * Fallback for getCurrentYearGameKey when there is no config and no stored value.
     */
    private static final String DEF_CURRENT_YEAR_GAME_KEY = "yahoops";

    private static final String DEF_CONTEST_ENTRY_BROWSER_URL = "https://tournament.example/bracket/challenge";
    private static final String DEF_CONTEST_ENTRY_URL = "https://tournament.example/bracket/challenge?layout=webview";
    
    private static final String DEF_CONTEST_RULES_URL = "https://rules.example/rules/rules.html";

    /**
     * Round returned by getCurrentRound before any round has been stored.
     */
    private static final int DEF_CURRENT_ROUND = 1;

    /**
     * Every stored key starts with this prefix. Changing it would leave values under the old keys
     * unread, and every getter would fall back to its default.
     */
    private static final String PREFSKEY_bracketPrefix = "bracket2014:";
    
    private static final String PREFSKEY_currentRound = PREFSKEY_bracketPrefix + "currentRound";
    private static final String PREFSKEY_phase = PREFSKEY_bracketPrefix + "phase";

    private static final String PREFSKEY_secondsAfterMemberSinceToBeNewUser = PREFSKEY_bracketPrefix + "secondsAfterMemberSinceToBeNewUser";
    /**
     * 60 * 5 = 300 seconds, used until a config or a stored value supplies another number.
     */
    private static final int DEF_SECONDS_AFTER_MEMBER_SINCE_TO_BE_NEW_USER = 60 * 5;

    private static final String PREFSKEY_maxBracketsPerUser = PREFSKEY_bracketPrefix + "maxBracketsPerUser";
    private static final String PREFSKEY_maxPoolsPerBracket = PREFSKEY_bracketPrefix + "maxPoolsPerBracket";

    private static final String PREFSKEY_maxPoolsPerUser = PREFSKEY_bracketPrefix + "maxPoolsPerUser";
    private static final String PREFSKEY_minBracketNameLength = PREFSKEY_bracketPrefix + "minBracketNameLength";
    private static final String PREFSKEY_maxBracketNameLength = PREFSKEY_bracketPrefix + "maxBracketNameLength";

    private static final String PREFSKEY_minPoolNameLength = PREFSKEY_bracketPrefix + "minPoolNameLength";
    private static final String PREFSKEY_maxPoolNameLength = PREFSKEY_bracketPrefix + "maxPoolNameLength";
    
    private static final String PREFSKEY_minPasswordLength = PREFSKEY_bracketPrefix + "minPasswordLength";
    private static final String PREFSKEY_maxPasswordLength = PREFSKEY_bracketPrefix + "maxPasswordLength";

    private static final String PREFSKEY_maxCommissionerNoteLength = PREFSKEY_bracketPrefix + "maxCommissionerNoteLength";
    private static final String PREFSKEY_androidUpgradeRequired = PREFSKEY_bracketPrefix + "androidUpgradeRequired";

    private static final String PREFSKEY_autoRefreshIntervalSeconds = PREFSKEY_bracketPrefix + "autoRefreshInterval";
    
    private static final String PREFSKEY_failSafePushToWebUrl = PREFSKEY_bracketPrefix + "failSafePushToWebUrl";
    private static final String PREFSKEY_androidfailSafePushToWeb = PREFSKEY_bracketPrefix + "androidfailSafePushToWeb";

    private static final String PREFSKEY_androidFailSafeContestEntryBrowser = PREFSKEY_bracketPrefix + "androidFailSafeContestEntryBrowser";

    private static final String PREFSKEY_currentYearGameKey = PREFSKEY_bracketPrefix + "currentYearGameKey";

    private static final String PREFSKEY_contestEntryBrowserUrl = PREFSKEY_bracketPrefix + "contestEntryBrowserUrl";
    private static final String PREFSKEY_contestEntryUrl = PREFSKEY_bracketPrefix + "contestEntryUrl";
    /**
     * Base keys for per-user values. getContestUserStatusKey and getPhoneVerifiedKey append the
     * guid, so each user id gets its own entry.
     */
    private static final String PREFSKEY_contestUserStatus = PREFSKEY_bracketPrefix + "contestUserStatus";
    private static final String PREFSKEY_phoneVerified = PREFSKEY_bracketPrefix + "phoneVerified";
    
    private static final String PREFSKEY_contestRulesUrl = PREFSKEY_bracketPrefix + "contestRulesUrl";

    /**
     * The stored key text differs from the constant's name. The text decides which value is read,
     * so renaming the text would lose values already stored.
     */
    private static final String PREFSKEY_contestRegistrationOver = PREFSKEY_bracketPrefix + "contestClosed";
    private static final boolean DEF_CONTEST_REGISTRATION_OVER = false;

    private static final String PREFSKEY_contestLimitReached = PREFSKEY_bracketPrefix + "contestFull";
    private static final boolean DEF_CONTEST_LIMIT_REACHED = false;

    /**
     * Holds the region names as a string collection. The key text again differs from the
     * constant's name.
     */
    private static final String PREFSKEY_regionNames = PREFSKEY_bracketPrefix + "finalFourMatchups";

    private static final String PREFSKEY_userAtMaxPools = PREFSKEY_bracketPrefix + "userAtMaxPools";
    private static final boolean DEF_USER_AT_MAX_POOLS = false;

    private static final String PREFSKEY_tourneyTipOffTime = PREFSKEY_bracketPrefix + "tourneyTipOffTime";

    private static final String PREFSKEY_contestRegClosedTime = PREFSKEY_bracketPrefix + "contestRegClosedTime";

    private static final boolean DEF_PHONE_VERIFIED = false;

    private static final String PREFSKEY_contestPoolId = PREFSKEY_bracketPrefix + "contestPoolId";
    /**
     * Fallback for getContestPoolKey when neither the config nor the preferences hold a pool key.
     */
    private static final String DEF_CONTEST_POOL_ID = "324.g.bdbc";
    private static final String PREFSKEY_contestDisclaimer = PREFSKEY_bracketPrefix + "contestDisclaimer";
    /**
     * Fallback for getContestDisclaimer when neither the config nor the preferences hold a
     * disclaimer.
     */
    private static final String DEF_CONTEST_DISCLAIMER = "Standings Are Unofficial - The standings displayed are for informational purposes only and not the official results.  The official "
            + "winners will be determined as described in the Official Rules. The information and standings on this page may be delayed by up to 24 hours.";

    /**
     * In-memory caches of stored values, filled on first read and updated by their setters. Null
     * means not loaded yet, not "no value".
     */
    private Integer currentRound;
    private BracketPhase phase;
    private List<String> regionNames;
    /**
     * Dependencies obtained through get() at each use. The application object supplies the context
     * for the local broadcast in setPhase.
     */
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);

    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);
    private final Lazy<PrefsDao> prefsDao = Lazy.attain(this, PrefsDao.class);
    
    /**
     * Last config passed to updateState. While it is null, the config-backed getters read
     * preferences instead.
     */
    private TourneyConfigMvo config;


    // version 1 - same tabs, but no changes for phases: just pre edit
    public static boolean isVersion1() {
        // Returns a constant false, so getPhase always delegates to _getPhase.
        return false;
    }


    /**
     * Fills the static default times shared by all instances. A ParseException is only logged as a
     * warning.
     */
    public BracketState() {
        try {
            DEF_TOURNEY_TIP_OFF_TIME = DateUtil.parse("2013-03-20T16:15:00 -0700", "yyyy-MM-dd'T'HH:mm:ss Z");
            DEF_CONTEST_REG_CLOSED_TIME = DateUtil.parse("2013-03-20T04:00:00 -0700", "yyyy-MM-dd'T'HH:mm:ss Z");

        } catch (ParseException e) {
            SLog.w(e);
        }
    }

    /**
     * Synchronized together with setPhase. Each private setter compares the incoming value with
     * its getter, and the getter still sees the previous config or the stored preference. That is
     * why config is assigned only at the end: a value is written only when it differs from what
     * was last in effect. On the first call config is null, so the comparisons are made against
     * stored preferences.
     */
    public synchronized void updateState(TourneyConfigMvo p_config) {

        // tourney info
        setRegionNames(p_config.getRegionNames());

        // fail safe
        setAndroidFailSafeContestEntryBrowser(p_config.isAndroidFailSafeContestEntryBrowser());
        setAndroidFailSafePushToWeb(p_config.isAndroidFailSafePushToWeb());
        setFailSafePushToWebUrl(p_config.getFailSafePushToWebUrl());

        // lots of other stuff
        setAutoRefreshIntervalSeconds(p_config.getAutoRefreshInterval());

        // Limits are unboxed ints from the config, so the config getters must return a value here.
        setMaxBracketsPerUser(p_config.getMaxBracketsPerUser());
        setMaxPoolsPerBracket(p_config.getMaxPoolsPerBracket());
        setMaxPoolsPerUser(p_config.getMaxPoolsPerUser());

        setMinBracketNameLength(p_config.getBracketNameMinLength());
        setMaxBracketNameLength(p_config.getBracketNameMaxLength());

        setMinPoolNameLength(p_config.getPoolNameMinLength());
        setMaxPoolNameLength(p_config.getPoolNameMaxLength());
        
        setMinPasswordLength(p_config.getPasswordMinLength());
        setMaxPasswordLength(p_config.getPasswordMaxLength());
        setMaxCommissionerNoteLength(p_config.getCommissionerNoteMaxLength());

        setAndroidUpgradeRequired(p_config.isAndroidUpgradedRequired());

        setCurrentYearGameKey(p_config.getCurrentYearGameKey());
        
        setContestEntryBrowserUrl(p_config.getContestEntryBrowserUrl());
        
        setContestRulesUrl(p_config.getContestRulesUrl());

        setSecondsAfterMemberSinceToBeNewUser(p_config.getSecondsAfterMemberSinceToBeNewUser());
        
        // The date setters ignore null, so a config without these dates keeps the previously
        // stored times.
        setTourneyTipOffTime(p_config.getTourneyTipOffTime());
      
        setContestRegClosedTime(p_config.getContestRegClosedTime());
        
        setContestPoolKey(p_config.getContestPoolKey());
        
        setContestDisclaimer(p_config.getContestDisclaimer());

        // Any other pick status, including null, maps to null. setPhase ignores null, so the
        // stored phase stays unchanged.
        String pickStatus = p_config.getPickStatus();
        // Example: "edit" gives PHASE2_Edit. "postedit" after a stored PHASE2_Edit also triggers
        // the reset broadcast inside setPhase.
        setPhase("preedit".equals(pickStatus) ? BracketPhase.PHASE1_PreEdit : "edit".equals(pickStatus) ? BracketPhase.PHASE2_Edit
                : "postedit".equals(pickStatus) ? BracketPhase.PHASE3_PostEdit : null);

        SLog.d("vcn set config to: %s", p_config);
        // Assigned last so the setter comparisons above ran against the old values. From here on,
        // the config-backed getters answer from this object.
        config = p_config;
    }
    
    /**
     * Not synchronized, unlike updateState. Each field is written straight to preferences in the
     * order shown.
     */
    public void updateContestStatus(TourneyContestStatusYql p_contestStatus, String guid) {
        SLog.d("vcn set contest status to: %s", p_contestStatus);
        // These two flags are written on every call, with no change check. The later getters read
        // them back from preferences.
        setContestRegistrationOver(p_contestStatus.isRegistrationOver());
        setContestLimitReached(p_contestStatus.isLimitReached());
        
        setContestEntryUrl(p_contestStatus.getContestUrl());
        
        // Skipped when guid or the status is null, so an anonymous call updates only the shared
        // flags and the entry URL.
        setContestUserStatus(guid, p_contestStatus.getUserStatus());
    }

    public boolean isBracketEnabled() {
        return rtConf.get().isBracketEnabled();
    }

    /**
     * Writes preferences before the cache, so a later getCurrentRound returns this value without
     * reading preferences.
     */
    public void setCurrentRound(int p_currentRound) {
        prefsDao.get().putIntToUserPrefs(PREFSKEY_currentRound, p_currentRound);
        currentRound = p_currentRound;
    }

    /**
     * Reads preferences only once per instance. Later changes made elsewhere to the stored round
     * are not seen after the first read.
     */
    public int getCurrentRound() {
        if (currentRound == null)
            currentRound = prefsDao.get().getIntFromUserPrefs(PREFSKEY_currentRound, DEF_CURRENT_ROUND);
        return currentRound;
    }

    /**
     * Returns null when no phase is cached or stored, because the default passed here is null.
     * That null is what isValid tests.
     */
    private BracketPhase _getPhase() {
        if (phase == null)
            phase = prefsDao.get().getEnumFromUserPrefs(PREFSKEY_phase, null, BracketPhase.class);
        return phase;
    }

    /**
     * Since isVersion1 returns false, this currently equals _getPhase and may return null before
     * any phase is known.
     */
    public BracketPhase getPhase() {
        return isVersion1() ? BracketPhase.PHASE1_PreEdit : _getPhase();
    }

    /**
     * Does nothing for null or an unchanged phase. A change is stored, cached, and broadcast only
     * when moving from a known non-post-edit phase into PHASE3_PostEdit.
     */
    public synchronized void setPhase(BracketPhase p_phase) {
        // Read before the cache is overwritten, so the transition test below compares the old
        // phase with the new one.
        BracketPhase currentPhase = _getPhase();
        if (p_phase != null && !p_phase.equals(currentPhase)) {
            prefsDao.get().putEnumToUserPrefs(PREFSKEY_phase, p_phase);
            phase = p_phase;

            // send a broadcast for phase change, if we transition into phase3
            if (currentPhase != null && !currentPhase.equals(BracketPhase.PHASE3_PostEdit)
                    && p_phase.equals(BracketPhase.PHASE3_PostEdit)) {
                // Example: stored PHASE2_Edit then PHASE3_PostEdit sends the intent. Null then
                // PHASE3_PostEdit, such as on first launch, stores the phase without broadcasting.
                SLog.d("sending broadcast for phase change: currentPhase=" + currentPhase + ", phase=" + p_phase);
                Intent intent = new Intent(RESET_TO_HOME_ACTIVITY);
                // A local broadcast is delivered only to receivers registered in this app process.
                LocalBroadcastManager.getInstance(app.get()).sendBroadcast(intent);
            }
        }
    }

    /**
     * All three phase checks are false while the phase is still unknown.
     */
    public boolean isPhase1() {
        return getPhase() == BracketPhase.PHASE1_PreEdit;
    }

    public boolean isPhase2() {
        return getPhase() == BracketPhase.PHASE2_Edit;
    }

    public boolean isPhase3() {
        return getPhase() == BracketPhase.PHASE3_PostEdit;
    }

    /**
     * Bypasses isVersion1, so the state counts as valid only once a real phase has been cached or
     * stored.
     */
    public boolean isValid() {
        // importantly, using _getPhase()
        return _getPhase() != null;
    }

    /**
     * Fixed value, not read from config or preferences.
     */
    public String getMobileSiteUrl() {
        return "http://tournament.example/";
    }

    /**
     * The boolean config getters need no null fallback. The stored value and its default apply
     * only before the first config is applied.
     */
    public boolean isAndroidFailSafeContestEntryBrowser() {
        return config == null
                ? prefsDao.get().getBooleanFromUserPrefs(PREFSKEY_androidFailSafeContestEntryBrowser, DEF_ANDROID_FAIL_SAFE_CONTEST_ENTRY_BROWSER)
                : config.isAndroidFailSafeContestEntryBrowser();
    }

    /**
     * Writes only when the value differs from the current getter result. Example: config false
     * over a stored true writes false.
     */
    private void setAndroidFailSafeContestEntryBrowser(boolean p_androidFailSafeContestEntryBrowser) {
        if (isAndroidFailSafeContestEntryBrowser() != p_androidFailSafeContestEntryBrowser)
            prefsDao.get().putBooleanToUserPrefs(PREFSKEY_androidFailSafeContestEntryBrowser, p_androidFailSafeContestEntryBrowser);
    }

    public boolean isAndroidFailSafePushToWeb() {
        return config == null
                ? prefsDao.get().getBooleanFromUserPrefs(PREFSKEY_androidfailSafePushToWeb, DEF_ANDROID_FAIL_SAFE_PUSH_TO_WEB)
                : config.isAndroidFailSafePushToWeb();
    }

    private void setAndroidFailSafePushToWeb(boolean p_androidFailSafePushToWeb) {
        if (isAndroidFailSafePushToWeb() != p_androidFailSafePushToWeb)
            prefsDao.get().putBooleanToUserPrefs(PREFSKEY_androidfailSafePushToWeb, p_androidFailSafePushToWeb);
    }

    /**
     * Falls back to preferences both when no config is loaded and when the loaded config has no
     * URL.
     */
    public String getFailSafePushToWebUrl() {
        return config == null || config.getFailSafePushToWebUrl() == null
                ? prefsDao.get().getStringFromUserPrefs(PREFSKEY_failSafePushToWebUrl, DEF_FAIL_SAFE_PUSH_TO_WEB_URL)
                : config.getFailSafePushToWebUrl();
    }

    /**
     * A null URL is ignored and the previous stored value is kept.
     */
    private void setFailSafePushToWebUrl(String p_failSafePushToWebUrl) {
        if (p_failSafePushToWebUrl != null && !p_failSafePushToWebUrl.equals(getFailSafePushToWebUrl()))        
            prefsDao.get().putStringToUserPrefs(PREFSKEY_failSafePushToWebUrl, p_failSafePushToWebUrl);
    }

    /**
     * Seconds between automatic refreshes. A config value is returned as given, including zero or
     * a negative number.
     */
    public int getAutoRefreshIntervalSeconds() {
        return config == null
                ? prefsDao.get().getIntFromUserPrefs(PREFSKEY_autoRefreshIntervalSeconds, DEF_AUTO_REFRESH_INTERVAL_SECONDS)
                : config.getAutoRefreshInterval();
    }

    private void setAutoRefreshIntervalSeconds(int p_autoRefreshIntervalSeconds) {
        if (getAutoRefreshIntervalSeconds() != p_autoRefreshIntervalSeconds) 
            prefsDao.get().putIntToUserPrefs(PREFSKEY_autoRefreshIntervalSeconds, p_autoRefreshIntervalSeconds);
    }

    /**
     * Same three-level lookup as the other limits: config, then stored value, then the constant
     * default.
     */
    public int getMaxBracketsPerUser() {
        return config == null 
                ? prefsDao.get().getIntFromUserPrefs(PREFSKEY_maxBracketsPerUser, DEF_MAX_BRACKETS_PER_USER)
                        : config.getMaxBracketsPerUser();
    }

    private void setMaxBracketsPerUser(int p_maxBracketsPerUser) {
        // Skips writing when the value equals the current effective limit. This also means a
        // stored value can stay older than the config.
        if (getMaxBracketsPerUser() != p_maxBracketsPerUser) 
            prefsDao.get().putIntToUserPrefs(PREFSKEY_maxBracketsPerUser, p_maxBracketsPerUser);
    }

    public int getMaxPoolsPerBracket() {
        return config == null 
                ? prefsDao.get().getIntFromUserPrefs(PREFSKEY_maxPoolsPerBracket, DEF_MAX_POOLS_PER_BRACKET)
                        : config.getMaxPoolsPerBracket();
    }

    private void setMaxPoolsPerBracket(int p_maxPoolsPerBracket) {
        if (getMaxPoolsPerBracket() != p_maxPoolsPerBracket) 
            prefsDao.get().putIntToUserPrefs(PREFSKEY_maxPoolsPerBracket, p_maxPoolsPerBracket);
    }

    public int getMaxPoolsPerUser() {
        return config == null 
                ? prefsDao.get().getIntFromUserPrefs(PREFSKEY_maxPoolsPerUser, DEF_MAX_POOLS_PER_USER)
                        : config.getMaxPoolsPerUser();
    }

    private void setMaxPoolsPerUser(int p_maxPoolsPerUser) {
        if (getMaxPoolsPerUser() != p_maxPoolsPerUser) 
            prefsDao.get().putIntToUserPrefs(PREFSKEY_maxPoolsPerUser, p_maxPoolsPerUser);
    }

    public int getMinBracketNameLength() {
        return config == null 
                ? prefsDao.get().getIntFromUserPrefs(PREFSKEY_minBracketNameLength, DEF_MIN_BRACKET_NAME_LENGTH)
                        : config.getBracketNameMinLength();
    }

    private void setMinBracketNameLength(int p_minBracketNameLength) {
        if (getMinBracketNameLength() != p_minBracketNameLength)
            prefsDao.get().putIntToUserPrefs(PREFSKEY_minBracketNameLength, p_minBracketNameLength);
    }

    public int getMaxBracketNameLength() {
        return config == null 
                ? prefsDao.get().getIntFromUserPrefs(PREFSKEY_maxBracketNameLength, DEF_MAX_BRACKET_NAME_LENGTH)
                        : config.getBracketNameMaxLength();
    }

    private void setMaxBracketNameLength(int p_maxBracketNameLength) {
        if (getMaxBracketNameLength() != p_maxBracketNameLength) 
            prefsDao.get().putIntToUserPrefs(PREFSKEY_maxBracketNameLength, p_maxBracketNameLength);
    }

    public int getMinPoolNameLength() {
        return config == null 
                ? prefsDao.get().getIntFromUserPrefs(PREFSKEY_minPoolNameLength, DEF_MIN_POOL_NAME_LENGTH)
                        : config.getPoolNameMinLength();
    }

    private void setMinPoolNameLength(int p_minPoolNameLength) {
        if (getMinPoolNameLength() != p_minPoolNameLength) 
            prefsDao.get().putIntToUserPrefs(PREFSKEY_minPoolNameLength, p_minPoolNameLength);
    }

    public int getMaxPoolNameLength() {
        return config == null 
                ? prefsDao.get().getIntFromUserPrefs(PREFSKEY_maxPoolNameLength, DEF_MAX_POOL_NAME_LENGTH)
                        : config.getPoolNameMaxLength();
    }

    private void setMaxPoolNameLength(int p_maxPoolNameLength) {
        if (getMaxPoolNameLength() != p_maxPoolNameLength) 
            prefsDao.get().putIntToUserPrefs(PREFSKEY_maxPoolNameLength, p_maxPoolNameLength);
    }

    /**
     * Together with getMinPasswordLength, gives the allowed password length range. Neither method
     * checks that the minimum is at most the maximum.
     */
    public int getMaxPasswordLength() {
        return config == null 
                ? prefsDao.get().getIntFromUserPrefs(PREFSKEY_maxPasswordLength, DEF_MAX_PASSWORD_LENGTH)
                        : config.getPasswordMaxLength();
    }

    private void setMaxPasswordLength(int p_maxPasswordLength) {
        if (getMaxPasswordLength() != p_maxPasswordLength) 
            prefsDao.get().putIntToUserPrefs(PREFSKEY_maxPasswordLength, p_maxPasswordLength);
    }

    public int getMinPasswordLength() {
        return config == null 
                ? prefsDao.get().getIntFromUserPrefs(PREFSKEY_minPasswordLength, DEF_MIN_PASSWORD_LENGTH)
                        : config.getPasswordMinLength();
    }

    private void setMinPasswordLength(int p_minPasswordLength) {
        if (getMinPasswordLength() != p_minPasswordLength) 
            prefsDao.get().putIntToUserPrefs(PREFSKEY_minPasswordLength, p_minPasswordLength);
    }

    public int getMaxCommissionerNoteLength() {
        return config == null 
                ? prefsDao.get().getIntFromUserPrefs(PREFSKEY_maxCommissionerNoteLength, DEF_MAX_COMMISSIONER_NOTE_LENGTH)
                        : config.getCommissionerNoteMaxLength();
    }

    private void setMaxCommissionerNoteLength(int p_maxCommissionerNoteLength) {
        if (getMaxCommissionerNoteLength() != p_maxCommissionerNoteLength) 
            prefsDao.get().putIntToUserPrefs(PREFSKEY_maxCommissionerNoteLength, p_maxCommissionerNoteLength);
    }

    public boolean isAndroidUpgradeRequired() {
        return config == null 
                ? prefsDao.get().getBooleanFromUserPrefs(PREFSKEY_androidUpgradeRequired, DEF_ANDROID_UPGRADE_REQUIRED)
                        : config.isAndroidUpgradedRequired();
    }

    private void setAndroidUpgradeRequired(boolean p_androidUpgradeRequired) {
        if (isAndroidUpgradeRequired() != p_androidUpgradeRequired) 
            prefsDao.get().putBooleanToUserPrefs(PREFSKEY_androidUpgradeRequired, p_androidUpgradeRequired);
    }

    /**
     * Unlike the URL getters, this returns the config value even if it is null, once a config is
     * loaded.
     */
    public String getCurrentYearGameKey() {
        return config == null 
                ? prefsDao.get().getStringFromUserPrefs(PREFSKEY_currentYearGameKey, DEF_CURRENT_YEAR_GAME_KEY)
                        : config.getCurrentYearGameKey();
    }

    /**
     * A null key is ignored. Otherwise the value is stored only when StrUtl.equals reports a
     * difference.
     */
    private void setCurrentYearGameKey(String currentYearGameKey) {
        if (currentYearGameKey != null && !StrUtl.equals(currentYearGameKey, getCurrentYearGameKey()))
            prefsDao.get().putStringToUserPrefs(PREFSKEY_currentYearGameKey, currentYearGameKey);
    }
    
    /**
     * When the endpoint preference is PROD, the URL comes from config, then stored value, then
     * default. Any other endpoint supplies its own fixed URL, and config and stored values are
     * ignored.
     */
    public String getContestEntryBrowserUrl() {
        BracketEndpointViewPref prefValue = prefsDao.get().getBracketEndpointPref();
        return prefValue == BracketEndpointViewPref.PROD
                ? config == null || config.getContestEntryBrowserUrl() == null
                    ? prefsDao.get().getStringFromUserPrefs(PREFSKEY_contestEntryBrowserUrl, DEF_CONTEST_ENTRY_BROWSER_URL)
                    : config.getContestEntryBrowserUrl()
                : prefValue.getContestEntryBrowserUrl();
    }

    /**
     * The comparison uses the endpoint-aware getter. Under a non-PROD endpoint a config URL equal
     * to that endpoint's URL is not stored.
     */
    private void setContestEntryBrowserUrl(String p_contestEntryBrowserUrl) {
        if (p_contestEntryBrowserUrl != null && !p_contestEntryBrowserUrl.equals(getContestEntryBrowserUrl())) {       
            prefsDao.get().putStringToUserPrefs(PREFSKEY_contestEntryBrowserUrl, p_contestEntryBrowserUrl);
        }
    }

    /**
     * The URL comes from config, then from the stored value, then from the default.
     */
    public String getContestRulesUrl() {
        return config == null || config.getContestRulesUrl() == null
                ? prefsDao.get().getStringFromUserPrefs(PREFSKEY_contestRulesUrl, DEF_CONTEST_RULES_URL)
                : config.getContestRulesUrl();
    }

    private void setContestRulesUrl(String p_contestRulesUrl) {
        if (p_contestRulesUrl != null && !p_contestRulesUrl.equals(getContestRulesUrl())) {       
            prefsDao.get().putStringToUserPrefs(PREFSKEY_contestRulesUrl, p_contestRulesUrl);
        }
    }

    /**
     * A guid with no stored status gives NOT_STARTED. A null guid builds a key ending in the text
     * "null".
     */
    public TourneyContestStatusYql.UserStatus getContestUserStatus(String guid) {
        return prefsDao.get().getEnumFromUserPrefs(getContestUserStatusKey(guid), DEF_CONTEST_USER_STATUS, TourneyContestStatusYql.UserStatus.class);
    }

    /**
     * Writes on every non-null call, with no change check.
     */
    public void setContestUserStatus(String guid, TourneyContestStatusYql.UserStatus p_userStatus) {
        if (guid != null && p_userStatus != null)
            prefsDao.get().putEnumToUserPrefs(getContestUserStatusKey(guid), p_userStatus);
    }

    /**
     * Plain concatenation with no separator, so the guid follows the base key text directly.
     */
    private String getContestUserStatusKey(String guid) {
        return PREFSKEY_contestUserStatus + guid;
    }
    
    private String getPhoneVerifiedKey(String guid) {
        return PREFSKEY_phoneVerified + guid;
    }
    
    /**
     * Returns false until setPhoneVerified has stored a value for this guid.
     */
    public boolean isPhoneVerified(String guid) {
        return prefsDao.get().getBooleanFromUserPrefs(getPhoneVerifiedKey(guid), DEF_PHONE_VERIFIED);
    }
    
    /**
     * Always writes. A null guid is not rejected here.
     */
    public void setPhoneVerified(String guid, boolean p_phoneVerified) {
        prefsDao.get().putBooleanToUserPrefs(getPhoneVerifiedKey(guid), p_phoneVerified);

    }

    /**
     * Read only from preferences. Only updateContestStatus or a direct setContestEntryUrl call
     * changes it.
     */
    public String getContestEntryUrl() {
        return prefsDao.get().getStringFromUserPrefs(PREFSKEY_contestEntryUrl, DEF_CONTEST_ENTRY_URL);
    }
    
    /**
     * A null URL or an unchanged URL causes no write.
     */
    public void setContestEntryUrl(String p_contestEntryUrl) {
        if (p_contestEntryUrl != null && !p_contestEntryUrl.equals(getContestEntryUrl())) 
            prefsDao.get().putStringToUserPrefs(PREFSKEY_contestEntryUrl, p_contestEntryUrl);
    }

    /**
     * Seconds, default 300. As with the limits, the config value wins whenever a config is loaded.
     */
    public int getSecondsAfterMemberSinceToBeNewUser() {
        return config == null 
                ? prefsDao.get().getIntFromUserPrefs(PREFSKEY_secondsAfterMemberSinceToBeNewUser, DEF_SECONDS_AFTER_MEMBER_SINCE_TO_BE_NEW_USER)
                        : config.getSecondsAfterMemberSinceToBeNewUser();
    }

    private void setSecondsAfterMemberSinceToBeNewUser(int p_secondsAfterMemberSinceToBeNewUser) {
        if (getSecondsAfterMemberSinceToBeNewUser() != p_secondsAfterMemberSinceToBeNewUser) 
            prefsDao.get().putIntToUserPrefs(PREFSKEY_secondsAfterMemberSinceToBeNewUser, p_secondsAfterMemberSinceToBeNewUser);
    }
  
    /**
     * Open only if registration is not over, the limit is not reached, and the phase is not
     * post-edit. An unknown phase does not close the contest.
     */
    public boolean isContestOpen() {
        return !isContestRegistrationOver() && !isContestLimitReached() && !isPhase3();
    }

    /**
     * Defaults to false, so the contest counts as open until a status update says otherwise.
     */
    public boolean isContestRegistrationOver() {
        return prefsDao.get().getBooleanFromUserPrefs(PREFSKEY_contestRegistrationOver, DEF_CONTEST_REGISTRATION_OVER);
    }

    public void setContestRegistrationOver(boolean p_contestRegistrationOver) {
        prefsDao.get().putBooleanToUserPrefs(PREFSKEY_contestRegistrationOver, p_contestRegistrationOver);
    }

    public boolean isContestLimitReached() {
        return prefsDao.get().getBooleanFromUserPrefs(PREFSKEY_contestLimitReached, DEF_CONTEST_LIMIT_REACHED);
    }

    public void setContestLimitReached(boolean p_contestLimitReached) {
        prefsDao.get().putBooleanToUserPrefs(PREFSKEY_contestLimitReached, p_contestLimitReached);
    }

    /**
     * Stored flag set only through setUserAtMaxPools. Nothing in updateContestStatus changes it.
     */
    public boolean isUserAtMaxPools() {
        return prefsDao.get().getBooleanFromUserPrefs(PREFSKEY_userAtMaxPools, DEF_USER_AT_MAX_POOLS);
    }

    public void setUserAtMaxPools(boolean p_userAtMaxPools) {
        prefsDao.get().putBooleanToUserPrefs(PREFSKEY_userAtMaxPools, p_userAtMaxPools);
    }

    /**
     * Loads the cached list on first use, with four placeholder names as the default.
     */
    public String getRegionName(BracketRegion p_region) {
        if (regionNames == null) {
            regionNames = Lists.newArrayList(prefsDao.get().getCollectionStringFromUserPrefs(PREFSKEY_regionNames, Lists.newArrayList(new String[] { "Region 1",
                    "Region 2", "Region 3", "Region 4" })));
        }
        // Region ids are one-based. Id 1 reads index 0 and id 4 reads index 3. An id outside 1..4
        // throws IndexOutOfBoundsException.
        return regionNames.get(p_region.getId() - 1);
    }

    /**
     * Accepts exactly four comma-separated entries. Anything else keeps the previous names.
     */
    private void setRegionNames(String regionNamesCsv) {
        if (StrUtl.isEmpty(regionNamesCsv)) {
            SLog.d("no value in regionNamesCsv");
        } else {
            // Split on commas only. Example: "East,West,South,Midwest" gives four names. "A,B,C"
            // gives three and is rejected with an error log.
            Iterable<String> iterableRegionNames = Splitter.on(",").split(regionNamesCsv);
            int regionNamesSize = Iterables.size(iterableRegionNames);
            // this is hard-coded in the sense that we MUST have four regions.
            if (regionNamesSize != 4) {
                SLog.e("bad region names string: '%s'", regionNamesCsv);
            } else {
                // Cache and preferences are updated together, so getRegionName reads these names
                // without reloading.
                regionNames = Lists.newArrayList(iterableRegionNames);
                prefsDao.get().putCollectionStringToUserPrefs(PREFSKEY_regionNames, regionNames);
            }
        }
    }
    /**
     * Stored value first, then the static default. The result may be null if the constructor could
     * not parse the default.
     */
    public Date getTourneyTipOffTime() {
        Date tourneyTipOffTime = prefsDao.get().getObjectFromUserPrefs(PREFSKEY_tourneyTipOffTime, Date.class);
        if (tourneyTipOffTime == null) {
            tourneyTipOffTime = DEF_TOURNEY_TIP_OFF_TIME;
        }
        return tourneyTipOffTime;
    }

    /**
     * Null is ignored. A date is stored only when it differs from the effective current value.
     */
    private void setTourneyTipOffTime(Date p_tourneyTipOffTime) {
        if (p_tourneyTipOffTime != null && !p_tourneyTipOffTime.equals(getTourneyTipOffTime())) 
            prefsDao.get().putObjectToUserPrefs(PREFSKEY_tourneyTipOffTime, p_tourneyTipOffTime);
    }

    /**
     * Same lookup as the tip-off time, using its own key and default.
     */
    public Date getContestRegClosedTime() {
        Date contestRegClosedTime = prefsDao.get().getObjectFromUserPrefs(PREFSKEY_contestRegClosedTime, Date.class);
        if (contestRegClosedTime == null) {
            contestRegClosedTime = DEF_CONTEST_REG_CLOSED_TIME;
        }
        return contestRegClosedTime;
    }

    private void setContestRegClosedTime(Date p_contestRegClosedTime) {
        if (p_contestRegClosedTime != null && !p_contestRegClosedTime.equals(getContestRegClosedTime())) 
            prefsDao.get().putObjectToUserPrefs(PREFSKEY_contestRegClosedTime, p_contestRegClosedTime);
    }

    /**
     * Config first, then stored value, then the built-in pool key.
     */
    public String getContestPoolKey() {
        return config == null || config.getContestPoolKey() == null
                ? prefsDao.get().getStringFromUserPrefs(PREFSKEY_contestPoolId, DEF_CONTEST_POOL_ID)
                : config.getContestPoolKey();
    }
    
    /**
     * Config first, then stored value, then the built-in disclaimer text.
     */
    public String getContestDisclaimer() {
        return config == null || config.getContestDisclaimer() == null
                ? prefsDao.get().getStringFromUserPrefs(PREFSKEY_contestDisclaimer,DEF_CONTEST_DISCLAIMER)
                : config.getContestDisclaimer();
    }

    /**
     * Stored under PREFSKEY_contestPoolId, which getContestPoolKey reads. A null or unchanged key
     * is not written.
     */
    private void setContestPoolKey(String p_contestPoolKey) {
        if (p_contestPoolKey != null && !p_contestPoolKey.equals(getContestPoolKey())) {
            prefsDao.get().putStringToUserPrefs(PREFSKEY_contestPoolId, p_contestPoolKey);
        }
    }
    
    /**
     * A null or unchanged disclaimer causes no write.
     */
    private void setContestDisclaimer(String p_contestDisclaimer) {
        if (p_contestDisclaimer != null && !p_contestDisclaimer.equals(getContestDisclaimer())) {
            prefsDao.get().putStringToUserPrefs(PREFSKEY_contestDisclaimer, p_contestDisclaimer);
        }
    }
}
