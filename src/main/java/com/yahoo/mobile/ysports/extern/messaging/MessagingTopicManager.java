/*
 * Maps sports to push-messaging topic names and back through the LeagueTopic enum, where each
 * constant pairs one Sport with a fixed topic string. Every topic built here, league or team, uses
 * MULTICAST_EVENT_TYPE as its event type. Lookups scan LeagueTopic.values() in declaration order
 * and throw UnsupportedSportException when nothing matches. The team topic is not in the enum: the
 * auth service builds it from TEAM_TOPIC_BASE, and isTeamTopic recognises it only by that prefix.
 */
package com.yahoo.mobile.ysports.extern.messaging;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.UnsupportedSportException;

@AppSingleton
public class MessagingTopicManager {

    public static final String MULTICAST_EVENT_TYPE = "sportacular_m";
    private static final String NBA_TOPIC = "sports_news_nba";
    private static final String NHL_TOPIC = "sports_news_nhl";
    private static final String NFL_TOPIC = "sports_news_nfl";
    private static final String MLB_TOPIC = "sports_news_mlb";
    private static final String NCAABB_TOPIC = "sports_news_ncaab";
    private static final String NCAAFB_TOPIC = "sports_news_ncaaf";
    private static final String USA_TRENDING_TOPIC = "sports_news_usatrending";
    private static final String TEAM_TOPIC_BASE = "sports_news_team_fanid_";
    private static final String NFL_LIVE_STREAM_TOPIC = "nfl_live_stream";
    /**
     * Held through Lazy and fetched with get() only in getCurrentTeamTopic, so the league lookups
     * never touch the auth service.
     */
    private final Lazy<GenericAuthService> mAuth = Lazy.attain(this, GenericAuthService.class);


    public enum LeagueTopic {
        NBA(Sport.NBA, new MessagingTopic(NBA_TOPIC, MULTICAST_EVENT_TYPE)),
        NHL(Sport.NHL, new MessagingTopic(NHL_TOPIC, MULTICAST_EVENT_TYPE)),
        NFL(Sport.Y_NFL, new MessagingTopic(NFL_TOPIC, MULTICAST_EVENT_TYPE)),
        MLB(Sport.MLB, new MessagingTopic(MLB_TOPIC, MULTICAST_EVENT_TYPE)),
        NCAABB(Sport.NCAABB, new MessagingTopic(NCAABB_TOPIC, MULTICAST_EVENT_TYPE)),
        NCAAFB(Sport.NCAAFB, new MessagingTopic(NCAAFB_TOPIC, MULTICAST_EVENT_TYPE)),
        TREND(Sport.TREND, new MessagingTopic(USA_TRENDING_TOPIC, MULTICAST_EVENT_TYPE)),
        /**
         * Paired with Sport.UNK, so isSportSupported(Sport.UNK) is true and
         * getLeagueTopicFromSport(Sport.UNK) returns the live-stream topic.
         */
        NFL_LIVE_STREAM(Sport.UNK, new MessagingTopic(NFL_LIVE_STREAM_TOPIC, MULTICAST_EVENT_TYPE));

        private final Sport mSport;
        private final MessagingTopic mTopic;

        LeagueTopic(Sport sport, MessagingTopic topic) {
            mSport = sport;
            mTopic = topic;
        }

        public Sport getSport() {
            return mSport;
        }

        public String getTopic() {
            return mTopic.getTopic();
        }

        public String getEventType() {
            return mTopic.getEventType();
        }

        public MessagingTopic getMessagingTopic() {
            return mTopic;
        }
    }

    public boolean isSportSupported(@NonNull Sport sport) {
        boolean out = false;
        // Stops at the first constant whose sport equals the argument; for example Sport.NCAABB
        // matches the NCAABB constant and the method returns true.
        for (LeagueTopic leagueTopic : LeagueTopic.values()) {
            if (leagueTopic.getSport().equals(sport)) {
                out = true;
                break;
            }
        }
        return out;
    }

    @Nullable
    public Sport getSportFromTopic(@Nullable String topic) throws UnsupportedSportException {
        Sport out = null;
        // A null or empty topic skips the lookup and returns null instead of throwing; only a
        // non-empty topic that matches no constant throws.
        if (!StrUtl.isEmpty(topic)) {
            for (LeagueTopic leagueTopic : LeagueTopic.values()) {
                if (StrUtl.equals(leagueTopic.getTopic(), topic)) {
                    out = leagueTopic.getSport();
                }
            }
            if (out == null) {
                throw new UnsupportedSportException(String.format("topic not supported: %s", topic));
            }
        }
        return out;
    }

    @Nullable
    public LeagueTopic getLeagueTopicFromTopicName(@Nullable String topic) throws UnsupportedSportException {
        LeagueTopic out = null;
        // Unlike getSportFromTopic, a null or empty topic gets no special case here: it goes
        // through the same scan and throws when no constant matches.
        for (LeagueTopic leagueTopic : MessagingTopicManager.LeagueTopic.values()) {
            if (StrUtl.equals(leagueTopic.getTopic(), topic)) {
                out = leagueTopic;
                break;
            }
        }
        if (out == null) {
            throw new UnsupportedSportException(String.format("topic not supported: %s", topic));
        }
        return out;
    }

    public String getTopicFromSport(@NonNull Sport sport) throws UnsupportedSportException {
        // Example: Sport.Y_NFL resolves to the NFL constant, so this returns "sports_news_nfl".
        final MessagingTopic topic = getLeagueTopicFromSport(sport);
        return topic.getTopic();
    }

    /**
     * Only the last matching entry is kept. A sport with no entry throws
     * UnsupportedSportException.
     */
    public MessagingTopic getLeagueTopicFromSport(@NonNull Sport sport) throws UnsupportedSportException {
        MessagingTopic out = null;

        for (LeagueTopic leagueTopic : LeagueTopic.values()) {
            if (leagueTopic.getSport().equals(sport)) {
                out = leagueTopic.getMessagingTopic();
            }
        }
        if (out == null) {
            throw new UnsupportedSportException(String.format("Sport not supported: %s", sport));
        }
        return out;
    }

    public MessagingTopic getTeamTopic() throws Exception {
        return new MessagingTopic(getCurrentTeamTopic(), MULTICAST_EVENT_TYPE);
    }

    public MessagingTopic getTopic(String topic) {
        return new MessagingTopic(topic, MULTICAST_EVENT_TYPE);
    }

    public String getCurrentTeamTopic() throws Exception {
        // The team topic name comes from the auth service's getUserIdKey given TEAM_TOPIC_BASE;
        // any exception it throws reaches callers of this method and of getTeamTopic.
        return mAuth.get().getUserIdKey(TEAM_TOPIC_BASE);
    }

    //This is the simplest way to figure out if a topic is a TeamTopic.
    public boolean isTeamTopic(String topic) {
        // This works because team topics are built from TEAM_TOPIC_BASE and none of the league
        // topic strings start with that prefix.
        return StrUtl.startsWith(topic, TEAM_TOPIC_BASE);
    }


}
