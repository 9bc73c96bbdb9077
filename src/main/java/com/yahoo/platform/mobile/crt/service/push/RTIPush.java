package com.yahoo.platform.mobile.crt.service.push;

import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * This class provides the APIs of message SDK implementation
 */
public interface RTIPush {

    /**
     * <p>To subscribe for new event
     * 
     * @param achReq Subscription information
     * @param subType whether is topic only or match query string only support
     * @param cb {@link ISubResult} result of subscription
     */
    @Deprecated
    void subscribe(final SubReq achReq, int subType, final ISubResult cb);

    /**
     * <p>To subscribe for new event
     *
     * @param subscription Subscription information
     * @param result {@link ISubResult} result of subscription
     */
    void subscribe(Subscription subscription, ISubResult result);

    /**
     * @param achReq Subscription information
     * @param subType whether is topic only or match query string only support
     * @param cb {@link ISubResult} result of subscription
     * @param cbLooper Call back result on given looper
     */
    @Deprecated
    void subscribe(final SubReq achReq, int subType, final ISubResult cb,
                   Looper cbLooper);

    /**
     * <p>To subscribe for new event
     *
     * @param subscription Subscription information
     * @param result {@link ISubResult} result of subscription
     * @param looper Call back result on given looper
     */
    void subscribe(Subscription subscription, ISubResult result, Looper looper);

    /**
     * <p>To unsubscribe from certain event
     *
     * @param achReq Subscription information
     * @param cb {@link ISubResult} result of un subscription
     */
    @Deprecated
    void unsubscribe(final SubReq achReq, final ISubResult cb);

    /**
     * <p>To unsubscribe from certain event.
     *
     * @param subscription Subscription information
     * @param result {@link ISubResult} result of un subscription
     */
    void unsubscribe(Subscription subscription, ISubResult result);

    /**
     * <p>To unsubscribe from certain event.
     *
     * @param achReq Subscription information
     * @param cb {@link ISubResult} result of un subscription
     * @param cbLooper Call back result on given looper
     */
    @Deprecated
    void unsubscribe(final SubReq achReq, final ISubResult cb, Looper cbLooper);

    /**
     * <p>To unsubscribe from certain event.
     *
     * @param subscription Subscription information
     * @param result {@link ISubResult} result of un subscription
     * @param cbLooper Call back result on given looper
     */
    void unsubscribe(Subscription subscription, ISubResult result, Looper cbLooper);

    /**
     * <p>To exclusively subscribe for new events.
     *
     * @param subscription  Subscription information
     * @param eventType  Event type of subscription to be operated upon.
     * @param cb         Callback instance
     */
    void exclusiveSubscribe(final Set<Subscription> subscription, final String eventType, final ISubResult cb);

    /**
     * @return The current token
     */
    String getToken();

    /**
     * <p> List all the registered subscription.
     *
     * @param userInfo
     *                UserInfo to represent the USER
     * @param cb
     *                call back function to pass the IListSubResult object to developer
     * @param cbLooper
     *                Call back result on given looper
     */
    @Deprecated
    void listSubscription(UserInfo userInfo, final IListSubResult cb,
                          Looper cbLooper);

    /**
     * Deprecated in favour of getSubscriptions; takes no looper.
     */
    @Deprecated
    void listSubscriptions(UserInfo userInfo, final IListSubResult cb);

    void getAttributes(IGetAttributesResult cb);

    /**
     * The GetType picks which stored subscriptions are returned: GetUserType for one user,
     * GetTopicType for topics, in each case for one event type.
     */
    void getSubscriptions(GetType getType, IGetSubResult cb);

    void getSubscriptions(GetType getType, IGetSubResult cb, Looper cbLooper);

    /**
     * <p> Set the attributes and their corresponding values for the application.
     *
     */
    void setApplicationAttributes(final Map<String, String> attributes, ISubResult cb);

    /**
     * <p> Unset the set of attributes in request
     *
     */
    void unsetApplicationAttributes(final Set<String> hsAttributes, ISubResult cb);

    interface IGetSubResult {
        /**
         * @param subs List containing all the subscription on the client
         * @param error {@link com.yahoo.platform.mobile.crt.service.push.RTPushError} result of list subscription
         */
        void onGetSubResult(final List<Subscription> subs, final RTPushError error);
    }

    interface IGetAttributesResult {
        /**
         * @param attributes Map containing all the attributes and their corresponding values
         * @param error {@link com.yahoo.platform.mobile.crt.service.push.RTPushError} result of list application attributes
         */
        void onGetAttributesResult(final Map<String, String> attributes, final RTPushError error);
    }

    /**
     * It is used to receive the result of listing subscriptions
     */
    interface IListSubResult {
        /**
         * @param reqs   List containing all the subscription on the client
         * @param error {@link com.yahoo.platform.mobile.crt.service.push.RTPushError} result of list subscription
         */
        void onListSubResult(final List<SubReq> reqs, final RTPushError error);
    }

    /**
     * This interface is used by developers to listen on notification event
     */
    interface INotifyListener {

        public static final String KEY_MESSAGE_ID = "MSGSDK_META_MID";
        public static final String KEY_TYPE = "type";

        public void onNotify(final String eventType, final String msgType, final JSONObject jsonObj);

        /**
         *
         * Error: {@link com.yahoo.platform.mobile.crt.service.push.RTPushError} result of watch notification
         *
         */
        void onFailure(RTPushError error);
    }

    /**
     * It is used to notify the user with subscription result
     */
    interface ISubResult {
        /**
         * @param error {@link com.yahoo.platform.mobile.crt.service.push.RTPushError} result of this subscription
         */
        void onCompleted(RTPushError error);
    }

    /**
     * watch notification from specified event type
     *
     * @param eventTypes notification event type for invocation filter
     * @param cb {@link INotifyListener} call back function when specified event notification is triggered
     */
    void watchNotifications(final List<String> eventTypes,
                            final INotifyListener cb);

    /**
     * @param cbLooper Call back result on given looper
     */
    void watchNotifications(final List<String> eventTypes,
                            final INotifyListener cb, Looper cbLooper);

    /**
     * watch notification from specified subscription
     *
     * @param notificationProperty  The subscription to watch
     * @param cb call back function when specified notification is triggered
     */
    void watchNotificationsBySubscription(
            final Subscription notificationProperty,
            final INotifyListener cb);

    /**
     * @param cbLooper Call back result on given looper
     */
    void watchNotificationsBySubscription(
            final Subscription notificationProperty,
            final INotifyListener cb, Looper cbLooper);

    /**
     * It unwatch the notification from certain event
     */
    void stopWatchNotifications();

    void stopWatchNotifications(final INotifyListener cb);

    void stopWatchNotificationsBySubscription(
            final Subscription notificationProperty,
            final INotifyListener cb);

    /**
     * It is used to hold a basic info for User
     */
    public class UserInfo {
        /**
         * Cookie
         */
        public final String cookie;
        /**
         * GUID
         */
        public final String guid;

        /**
         * It is used to hold a basic info for User
         *
         * @param cookie
         *                User cookie
         * @param guid
         *                User GUID
         */
        public UserInfo(final String cookie, final String guid) {
            // Only null is rejected here; empty strings are accepted for either field.
            if (cookie != null && guid != null) {
                this.cookie = cookie;
                this.guid = guid;
            } else {
                throw new IllegalArgumentException("cookie or guid can not be null");
            }
        }
    }

    /**
     * Different types of push request can be made ie topic based, query based
     * and combined
     */
    enum SubType {
        /**
         * Topic based push
         */
        TOPIC,
        /**
         * Query based search
         */
        FILTER,
        /**
         * Topic with query based search
         */
        TOPIC_FILTER
    }

    /**
     * Kind carried by the Subscription classes below; SubType belongs only to the deprecated
     * SubReq.
     */
    enum SubscriptionType {
        /**
         * User based subscription
         */
        USER,
        /**
         * Topic based push
         */
        TOPIC,
        /**
         * Query based search
         */
        QUERY,
    }

    /**
     * This class represents a REST based push request for remote server to send
     * notification, The notification can be topic based only, query based only,
     * or combination of both
     */
    class SubReq {

        /**
         * User info
         */
        public final UserInfo userInfo;
        /**
         * Criteria for subscription, Topic
         */
        public final String criteria;
        /**
         * Subscription type based on value in criteria: TOPIC/FILTER/TOPICFILTER
         */
        public final SubType subType;
        /**
         * Event type
         */
        public final String eventType;

        /**
         * For TOPIC only topic is set and for FILTER only matchQueryString; the combined
         * constructor sets both and leaves criteria null.
         */
        final String topic;
        final String matchQueryString;

        /**
         * This class represents a REST based push request for remote server to
         * send notification, The notification can be topic based only or query
         * based only
         *
         * @param userInfo user info
         * @param type event type
         * @param criteria subscription criteria, formed based on subType
         * @param subType whether is topic only or match query string only support
         */
        public SubReq(final UserInfo userInfo, final String type,
                      final String criteria, final SubType subType) {
            this.userInfo = userInfo;
            this.eventType = type;
            // One criteria string fills exactly one of topic or matchQueryString, and the other
            // stays null.
            if (subType == SubType.TOPIC) {
                this.topic = criteria;
                this.matchQueryString = null;
            } else if (subType == SubType.FILTER) {
                this.matchQueryString = criteria;
                this.topic = null;
            } else {
                // Also reached when subType is null, because neither comparison matches.
                throw new IllegalArgumentException("Param subType should not be SubType.TOPIC_FILTER");
            }
            this.criteria = criteria;
            this.subType = subType;
        }

        /**
         * This class represents a REST based push request for remote server to
         * send notification, The notification is topic based and query based
         *
         * @param userInfo user info
         * @param type event type
         * @param topic topic
         * @param matchQueryString match query string
         */
        public SubReq(final UserInfo userInfo, final String type,
                      final String topic, final String matchQueryString) {
            this.userInfo = userInfo;
            this.eventType = type;
            this.topic = topic;
            this.matchQueryString = matchQueryString;
            // A combined request has no single criteria; read it through getTopic and
            // getMatchQueryString.
            this.criteria = null;
            this.subType = SubType.TOPIC_FILTER;
        }

        public String getTopic() {
            return topic;
        }

        public String getMatchQueryString() {
            return matchQueryString;
        }
    }

    /**
     * The constructor is package-private, so only the subclasses in this package can extend it.
     * Every instance has a non-empty event type.
     */
    abstract class Subscription {
        private final SubscriptionType mSubscriptionType;
        private final String mEventType;

        Subscription(SubscriptionType subscriptionType, String eventType) {
            // Runs before any subclass check, so a bad event type is reported first.
            if (eventType == null || eventType.isEmpty()) {
                throw new IllegalArgumentException("Event type can not be null or empty");
            }

            mSubscriptionType = subscriptionType;
            mEventType = eventType;
        }

        public SubscriptionType getSubscriptionType() {
            return mSubscriptionType;
        }

        public String getEventType() {
            return mEventType;
        }

        /**
         * Only UserSubscription returns values for the cookie and YID; the other kinds return
         * null.
         */
        public String getYTcookie() {
            return null;
        }

        public String getYID() {
            return null;
        }

        public abstract String getQuery();

        public abstract String getTopic();
    }

    class UserSubscription extends Subscription {
        private final String mYTcookie;
        private final String mYid;
        private final String mTopic;

        /**
         * An empty topic stands for a user subscription without a topic. It keeps getTopic
         * non-null, which equals and toString depend on.
         */
        public UserSubscription(String eventType, String YTcookie, String Yid) {
            this(eventType, YTcookie, Yid, "");
        }

        public UserSubscription(String eventType, String YTcookie, String Yid, String topic) {
            super(SubscriptionType.USER, eventType);

            if (YTcookie == null || YTcookie.isEmpty()) {
                throw new IllegalArgumentException("Y&T cookie can not be null or empty");
            }
            if (Yid == null || Yid.isEmpty()) {
                throw new IllegalArgumentException("YID can not be null or empty");
            }
            // Null is rejected, but an empty topic is accepted.
            if (topic == null) {
                throw new IllegalArgumentException("Topic can not be null, use constructor without topic parameter for user " +
                                                   "subscription without topic");
            }

            mYTcookie = YTcookie;
            mYid = Yid;
            mTopic = topic;
        }

        @Override
        public String getYTcookie() {
            return mYTcookie;
        }

        @Override
        public String getYID() {
            return mYid;
        }

        @Override
        public String getTopic() {
            return mTopic;
        }

        @Override
        public String getQuery() {
            return null;
        }

        /**
         * The Y&T cookie takes no part in equality. Two user subscriptions with the same event
         * type, YID and topic are equal even when their cookies differ. Instances of other
         * Subscription kinds are never equal to this one.
         */
        @Override
        public boolean equals(Object object) {
            boolean isEqual = false;

            if (object instanceof UserSubscription) {
                UserSubscription userSubscription = (UserSubscription) object;

                if (getEventType().equals(userSubscription.getEventType()) &&
                    getYID().equals(userSubscription.getYID()) &&
                    getTopic().equals(userSubscription.getTopic())) {
                    isEqual = true;
                }
            }

            return isEqual;
        }

        /**
         * Equal objects give equal hashes, because toString joins exactly the fields equals
         * compares plus the fixed type name.
         */
        @Override
        public int hashCode() {
            return toString().hashCode();
        }

        @Override
        public String toString() {
            // Fields are joined with no separator. UserSubscription("news", c, "y1") gives
            // "USERnewsy1", the same string as event "new" with YID "sy1". Such pairs share a
            // hash, but equals still tells them apart.
            return getSubscriptionType().toString() + getEventType() + getYID() + getTopic();
        }
    }

    class TopicSubscription extends Subscription {
        private final String mTopic;

        public TopicSubscription(String eventType, String topic) {
            super(SubscriptionType.TOPIC, eventType);

            // Unlike a user subscription, a topic subscription needs a non-empty topic.
            if (topic == null || topic.isEmpty()) {
                throw new IllegalArgumentException("Topic can not be null or empty");
            }

            mTopic = topic;
        }

        @Override
        public String getTopic() {
            return mTopic;
        }

        @Override
        public String getQuery() {
            return null;
        }

        @Override
        public boolean equals(Object object) {
            boolean isEqual = false;

            if (object instanceof TopicSubscription) {
                TopicSubscription topicSubscription = (TopicSubscription) object;

                // Both fields are non-null by construction, so no null checks are needed.
                if (getEventType().equals(topicSubscription.getEventType()) &&
                    getTopic().equals(topicSubscription.getTopic())) {
                    isEqual = true;
                }
            }

            return isEqual;
        }

        @Override
        public int hashCode() {
            return toString().hashCode();
        }

        @Override
        public String toString() {
            // TopicSubscription("news", "sports") gives "TOPICnewssports".
            return getSubscriptionType().toString() + getEventType() + getTopic();
        }
    }

    class QuerySubscription extends Subscription {
        private final String mQuery;

        public QuerySubscription(String eventType, String query) {
            super(SubscriptionType.QUERY, eventType);

            if (query == null || query.isEmpty()) {
                throw new IllegalArgumentException("Query can not be null or empty");
            }

            mQuery = query;
        }

        /**
         * A query subscription has no topic, so callers must handle null here.
         */
        @Override
        public String getTopic() {
            return null;
        }

        @Override
        public String getQuery() {
            return mQuery;
        }

        @Override
        public boolean equals(Object object) {
            boolean isEqual = false;

            if (object instanceof QuerySubscription) {
                QuerySubscription querySubscription = (QuerySubscription) object;

                // Queries are compared as exact strings, so a difference in spacing or letter case
                // makes them unequal.
                if (getEventType().equals(querySubscription.getEventType()) &&
                    getQuery().equals(querySubscription.getQuery())) {
                    isEqual = true;
                }
            }

            return isEqual;
        }

        @Override
        public int hashCode() {
            return toString().hashCode();
        }

        @Override
        public String toString() {
            return getSubscriptionType().toString() + getEventType() + getQuery();
        }
    }

    /**
     * Carries the same checks as Subscription, but its accessors are package-private and visible
     * only inside this package.
     */
    abstract class GetType {
        private final SubscriptionType mSubscriptionType;
        private final String mEventType;

        GetType(SubscriptionType subscriptionType, String eventType) {
            if (eventType == null || eventType.isEmpty()) {
                throw new IllegalArgumentException("Event type can not be null or empty");
            }

            mSubscriptionType = subscriptionType;
            mEventType = eventType;
        }

        SubscriptionType getSubscriptionType() {
            return mSubscriptionType;
        }

        String getEventType() {
            return mEventType;
        }

        String getYTcookie() {
            return null;
        }

        String getYID() {
            return null;
        }
    }

    class GetUserType extends GetType {
        private final String mYTcookie;
        private final String mYid;

        public GetUserType(String eventType, String YTcookie, String Yid) {
            super(SubscriptionType.USER, eventType);

            // Same rules as UserSubscription: the cookie and YID must both be non-empty.
            if (YTcookie == null || YTcookie.isEmpty()) {
                throw new IllegalArgumentException("Y&T cookie can not be null or empty");
            }
            if (Yid == null || Yid.isEmpty()) {
                throw new IllegalArgumentException("YID can not be null or empty");
            }

            mYTcookie = YTcookie;
            mYid = Yid;
        }

        @Override
        String getYTcookie() {
            return mYTcookie;
        }

        @Override
        String getYID() {
            return mYid;
        }
    }

    /**
     * Topic lookups are keyed by event type alone; the cookie and YID stay null.
     */
    class GetTopicType extends GetType {

        public GetTopicType(String eventType) {
            super(SubscriptionType.TOPIC, eventType);
        }
    }
}
