package com.yahoo.mobile.client.android.yvideosdk;

import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class can be used to track important client specific events that can be identified as sequentially increasing values.
 * Currently we support tracking of the total number of seconds watched and the total number of videos watched.
 * <p/>
 * How to Use this class:
 *
 * 1. Register for a new identifier to track:
 * Please note that if you want to just track seconds watched, make sure you register for an identifier like this:
 *      YPlaybackTracker.getInstance().trackSecondsContentWatched(yourIdentifier);
 * <p/>
 * Similarly if you want to just track number of videos watched,
 *      YPlaybackTracker.getInstance().trackNumVideosWatched(yourIdentifier);
 * If you want to do both then use both of the function calls mentioned above.
 * <p/>
 * 2. To report seconds or num videos watched, call YPlaybackTracker.getInstance().reportSecondsWatched(yourIdentifier, numSeconds)
 * or YPlaybackTracker.getInstance().reportNumVideosWatched(yourIdentifier, numVideosWatched);
 * You can get the total seconds or num videos watched for any given identifier using YPlaybackTracker.getInstance().getSecondsWatched(yourIdentifier) or
 * YPlaybackTracker.getInstance().getNumVideosWatched(yourIdentifier)
 * All value returned will be null for any identifier not registered using the step above.
 * <p/>
 * 3. The SDK internally registers for two cases: NFL and NON_NFL. If you want to track NFL or NON_NFL videos:
 * YPlaybackTracker.getInstance().reportSecondsWatched(YPlaybackTracker.getInstance().resolveIdentifierForSecondsWatched(videoModel), numSeconds);
 * <p/>
 * 4. If you want to reset tracking for a given identifier use YPlaybackTracker.getInstance().resetSecondsContentWatched(yourIdentifier) or
 * YPlaybackTracker.getInstance().resetNumVideosWatched(yourIdentifier).
 * This will set the totalSecondsWatched/totalNumWatched back to 0 for the corresponding identifier.
 * <p/>
 * 5. If you want to stop tracking use YPlaybackTracker.getInstance().unTrackSecondsContentWatched(yourIdentifier) or
 * YPlaybackTracker.getInstance().unTrackNumVideosWatched(yourIdentifier)
 * This removes the entry for the corresponding identifier.
 */
public enum YPlaybackTracker {
    /**
     * Enum singleton; all counters live in this one instance for the life of the process.
     */
    INSTANCE;
    public static final String IDENTIFIER_NFL = "NFL";
    public static final String IDENTIFIER_NON_NFL = "NON_NFL";
    public static final String IDENTIFIER_VEVO = "VEVO";
    public static final String IDENTIFIER_WARNER = "WARNER";

    /**
     * Key present with a null value: registered, nothing reported yet. Key absent: not tracked,
     * and report calls for it are ignored.
     */
    private HashMap<String, Integer> secondsWatchedMap = new HashMap<>();
    private HashMap<String, Integer> numVideosWatchedMap = new HashMap<>();
    /**
     * Maps an identifier to the identifiers that are reset together with it in resetIdentifier.
     */
    private HashMap<String, ArrayList<String>> linkedIdentifiersOnReset = new HashMap<>();


    public static YPlaybackTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Links identifiers so that resetting identifierToKeepTrackOf also resets the linked identifiers.
     * Does nothing if identifierToKeepTrackOf already has links or if identifiersToLink is null.
     */
    public void linkIdentifierOnReset(String identifierToKeepTrackOf, String ... identifiersToLink) {
        // Links can be set only once per identifier. A later call for the same identifier is
        // ignored even if it names new identifiers, so the merge below only removes duplicates
        // within this call's arguments.
        if (linkedIdentifiersOnReset.containsKey(identifierToKeepTrackOf) || null == identifiersToLink) {
            return;
        }
        ArrayList<String> linkedIdentifiers = linkedIdentifiersOnReset.get(identifierToKeepTrackOf);
        if (null == linkedIdentifiers) {
            linkedIdentifiers = new ArrayList<>();
        }
        for (String idToLink : identifiersToLink) {
            if (!linkedIdentifiers.contains(idToLink)) {
                linkedIdentifiers.add(idToLink);
            }
        }
        linkedIdentifiersOnReset.put(identifierToKeepTrackOf, linkedIdentifiers);
    }

    /**
     * Reset tracking for a specific video playbackSession, video type, etc
     *
     * @param identifierToReset The string corresponding to the type of video being tracked
     */
    public void resetSecondsContentWatched(String identifierToReset) {
        if (!secondsWatchedMap.containsKey(identifierToReset)) {
            return;
        }
        // Resetting stores 0, not null, so afterwards the getter returns 0 where it returned null
        // before any report.
        secondsWatchedMap.put(identifierToReset, 0);
    }

    /**
     * Reset tracking for a specific video playbackSession, video type, etc
     *
     * @param identifierToReset The string corresponding to the type of video being tracked
     */
    public void resetNumVideosWatched(String identifierToReset) {
        if (!numVideosWatchedMap.containsKey(identifierToReset)) {
            return;
        }
        numVideosWatchedMap.put(identifierToReset, 0);
    }

    /* Reset seconds watched or num videos watched */
    void resetIdentifier(String identifierToReset) {
        // Only one level is followed; identifiers linked to a linked identifier are not reset.
        // Example: resetting VEVO resets VEVO and NON_NFL, in both maps.
        ArrayList<String> linkedIds = linkedIdentifiersOnReset.get(identifierToReset);
        // Work on a copy so the stored links are not modified
        ArrayList<String> idsToReset = null == linkedIds ? new ArrayList<String>() : new ArrayList<>(linkedIds);
        idsToReset.add(identifierToReset);

        for (String idToReset : idsToReset) {
            // Each identifier is reset in both maps; in any map where it is not registered the
            // reset does nothing.
            resetSecondsContentWatched(idToReset);
            resetNumVideosWatched(idToReset);
        }
    }

    /**
     * Use this method to indicate that you want to keep track of the total time watched for a set of videos/stories etc.
     * This method does not report the actual number of seconds watched to any central repository. If you want to actually
     * tally the number of seconds watched call YPlaybackTracker.getInstance().reportSecondsWatched()
     */
    public void trackSecondsContentWatched(String identifier) {
        // Registering again keeps the current total instead of clearing it.
        if (!secondsWatchedMap.containsKey(identifier)) {
            secondsWatchedMap.put(identifier, null); // Initialize the map to have a null entry
        }
    }

    /**
     * Use this method to indicate that you want to keep track of the total number of videos watched for a set of videos/stories etc.
     * This method does not report the actual number videos watched to any central repository. If you want to actually
     * tally the number of videos watched call YPlaybackTracker.getInstance().reportNumVideosWatched()
     */
    public void trackNumVideosWatched(String identifier) {
        if (!numVideosWatchedMap.containsKey(identifier)) {
            numVideosWatchedMap.put(identifier, null); // Initialize the map to have a null entry
        }
    }

    /**
     * Call this method explicitly to indicate to the YPlaybackTracker that you no longer want to keep
     * track of certain videos.
     */
    public void unTrackSecondsContentWatched(String identifierToIgnore) {
        // Reports for this identifier are ignored from now on. Its reset links are kept.
        secondsWatchedMap.remove(identifierToIgnore);
    }

    /**
     * Call this method explicitly to indicate to the YPlaybackTracker that you no longer want to keep
     * track of certain videos.
     */
    public void unTrackNumVideosWatched(String identifierToIgnore) {
        numVideosWatchedMap.remove(identifierToIgnore);
    }

    /**
     * Get the total number of seconds watched for the given identifier
     *
     * @return null if identifier is not registered with the YPlaybackTracker using the
     * YPlaybackTracker.getInstance().trackSecondsContentWatched() method above.
     */
    public Integer getSecondsWatched(String identifier) {
        // Returns null both for an unregistered identifier and for one registered but never
        // reported; use 0 after a reset to tell them apart.
        return secondsWatchedMap.containsKey(identifier) ? secondsWatchedMap.get(identifier) : null;
    }

    /**
     * Get the total number of videos watched for the given identifier
     *
     * @return null if identifier is not registered with the YPlaybackTracker using the
     * YPlaybackTracker.getInstance().trackNumVideosWatched() method above.
     */
    public Integer getNumVideosWatched(String identifier) {
        return numVideosWatchedMap.containsKey(identifier) ? numVideosWatchedMap.get(identifier) : null;
    }

    /**
     * Report to the YPlaybackTracker the number of seconds watched. This method will not report anything if the identifier
     * has not been registered.
     */
    public void reportSecondsWatched(String identifier, int numSecondsToReport) {
        if (!secondsWatchedMap.containsKey(identifier)) {
            return;
        }
        // The first report starts from 0, e.g. registered (null), then report 30 and report 15,
        // gives 45. Negative amounts are added as given.
        Integer secondsWatchedSoFar = secondsWatchedMap.get(identifier);
        if (null == secondsWatchedSoFar) {
            secondsWatchedSoFar = 0;
        }
        secondsWatchedMap.put(identifier, secondsWatchedSoFar + numSecondsToReport);
    }

    /**
     * Report to the YPlaybackTracker the number of videos watched. This method will not report anything if the identifier
     * has not been registered.
     */
    public void reportNumVideosWatched(String identifier, int numVideos) {
        if (!numVideosWatchedMap.containsKey(identifier)) {
            return;
        }

        // Same accumulation as for seconds: a registered null starts from 0.
        Integer numVideosWatchedSoFar = numVideosWatchedMap.get(identifier);
        if (null == numVideosWatchedSoFar) {
            numVideosWatchedSoFar = 0;
        }

        numVideosWatchedMap.put(identifier, numVideosWatchedSoFar + numVideos);
    }

    /**
     * Method that may help the consumer of the SDK helper create unique identifiers.
     * This key can be used in trackSecondsContentWatched() and subsequently in reportSecondsWatched()
     */
    public String resolveIdentifierForSecondsWatched(YVideo video) {
        // A null video counts as NON_NFL.
        String key = video != null && video.isNflVideo() ? IDENTIFIER_NFL : IDENTIFIER_NON_NFL;
        return key;
    }

    /**
     * Method that may help the consumer of the SDK helper create unique identifiers.
     * This key can be used in trackNumVideosWatched() and subsequently in reportNumVideosWatched()
     */
    public String resolveIdentifierForNumWatched(YVideo video) {
        String key = null;
        if (null != video) {
            // VEVO is checked first, so a video flagged both ways counts as VEVO. For a null video
            // or one with neither flag the result is null, and report calls ignore it unless null
            // itself was registered.
            key = video.isVevoVideo() ? IDENTIFIER_VEVO : video.isWarnerVideo() ? IDENTIFIER_WARNER : null;
        }
        return key;
    }

    /**
     * Registers the identifiers tracked internally by the SDK.
     */
    void registerInternalIdentifiers () {
        // The SDK's own identifiers: NFL and NON_NFL count seconds, VEVO and WARNER count videos.
        trackSecondsContentWatched(YPlaybackTracker.IDENTIFIER_NFL);
        trackSecondsContentWatched(YPlaybackTracker.IDENTIFIER_NON_NFL);
        trackNumVideosWatched(YPlaybackTracker.IDENTIFIER_VEVO);
        trackNumVideosWatched(YPlaybackTracker.IDENTIFIER_WARNER);

        // link vevo and warner to non nfl
        linkIdentifierOnReset(IDENTIFIER_VEVO, IDENTIFIER_NON_NFL);
        linkIdentifierOnReset(IDENTIFIER_WARNER, IDENTIFIER_NON_NFL);
    }

    /***
     * @return the current snapshot of the tracker maps.
     */
    @Override
    public String toString() {
        // Empty when nothing is tracked. Each entry starts on a new line, entries follow HashMap
        // iteration order, and a registered but unreported identifier prints as "null".
        String s = "";
        for (String id : secondsWatchedMap.keySet()) {
            s = s + "\nSeconds watched for " + id + " = " + String.valueOf(secondsWatchedMap.get(id));
        }
        for (String id : numVideosWatchedMap.keySet()) {
            s = s + "\nNum videos watched for " + id + " = " + String.valueOf(numVideosWatchedMap.get(id));
        }

        return s;
    }

}
