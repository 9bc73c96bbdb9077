/*
 * Attaches scope data to a view: a sport, a column scope, a topic scope and keyed topic fields,
 * all kept in one bundle stored under a single fixed view tag id. Every setter goes through
 * attainBundle, which creates and tags an empty bundle the first time, so repeated calls add keys
 * to the same bundle. The bundle overload of associateData replaces that bundle outright. The
 * view-based obtainAction fetches the same bundle and passes it to the int/bundle overload.
 */
package com.yahoo.mobile.ysports;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.citizen.android.core.lang.YCSBundle;
import com.yahoo.citizen.common.Sport;
import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.mobile.ysports.view.ScopedView;

/**
 * Associates scope data (sport, column, topic) with views by storing it in a view tag.
 */
@ContextSingleton
public class UIScopeManager {

    public enum ColumnScope {
        UNDEF, SCORES, GAME_DETAILS, NEWS, TEAM
    }

    public enum TopicScope {
        UNDEF, GAME, PLAYER, TEAM
    }

    public enum TopicField {
        UNDEF, GAME_ID, PLAYER_ID, TEAM_ID
    }

    /**
     * Groups a view id with a sport, a column scope and a topic scope. It is the type obtainAction
     * hands back.
     */
    private static class ScopeDefinition {
        private int viewId;
        private Sport sport;
        private ColumnScope column;
        private TopicScope topic;
    }

    private static final int META_DATA_ID = R.id.sportacular_viewscope_metadata;

    public static final String KEY_SPORT = "ActionManager.SPORT";
    public static final String KEY_COLUMN = "ActionManager.COLUMN";
    public static final String KEY_TOPIC = "ActionManager.TOPIC";
    /**
     * This prefix ends in a dot and the TopicField name is appended to it, so PLAYER_ID gives
     * "ActionManager.TOPIC_FIELD.PLAYER_ID".
     */
    public static final String KEY_TOPIC_FIELD = "ActionManager.TOPIC_FIELD.";

    protected ScopeDefinition obtainAction(int viewId, YCSBundle bundle) {
        return null;
    }

    /**
     * Reads the bundle from the view's tag. When there is none yet, it creates an empty bundle and
     * stores it on the view first, so callers always get the bundle that is actually attached.
     */
    private YCSBundle attainBundle(ScopedView view) {

        YCSBundle bundle = (YCSBundle) view.getTag(META_DATA_ID);
        if (bundle == null) {
            bundle = new YCSBundle();
            view.setTag(META_DATA_ID, bundle);
        }

        return bundle;
    }

    /**
     * Replaces whatever bundle the view carried, so keys set earlier through the other setters are
     * lost unless the given bundle holds them.
     */
    protected void associateData(ScopedView view, YCSBundle bundle) {
        view.setTag(META_DATA_ID, bundle);
    }

    //--------------------------------------------------------------------------
    // * Scope Setters
    //--------------------------------------------------------------------------
    public void associateData(ScopedView view, Sport sport) {
        Preconditions.checkNotNull(sport, "Sport was null");
        attainBundle(view).putEnum(KEY_SPORT, sport);
    }

    public void associateData(ScopedView view, ColumnScope columnScope) {
        Preconditions.checkNotNull(columnScope, "ColumnScope was null");
        attainBundle(view).putEnum(KEY_COLUMN, columnScope);
    }

    public void associateData(ScopedView view, UIScopeManager.TopicScope topic) {
        Preconditions.checkNotNull(topic, " TopicScope null");
        attainBundle(view).putEnum(KEY_TOPIC, topic);
    }

    /**
     * Stores the three values one at a time. If a later argument is null, its check throws after
     * the earlier values have already been written to the tag.
     */
    public void associateData(ScopedView view, Sport sport, ColumnScope columnScope, TopicScope topic) {
        associateData(view, sport);
        associateData(view, columnScope);
        associateData(view, topic);
    }

    /**
     * The String and long overloads build the same key, so one field name holds only one value.
     * The topic must be non-null because its name() is read.
     */
    public void associateData(ScopedView view, TopicField topic, String data) {
        attainBundle(view).putString(KEY_TOPIC_FIELD + topic.name(), data);
    }

    public void associateData(ScopedView view, TopicField topic, long data) {
        attainBundle(view).putLong(KEY_TOPIC_FIELD + topic.name(), data);
    }

    //--------------------------------------------------------------------------
    // * Scope Getters
    //--------------------------------------------------------------------------
    public ScopeDefinition obtainAction(int viewId, ScopedView view) {
        // Creates and attaches an empty bundle if the view has none, so even a read leaves a tag
        // on the view.
        return obtainAction(viewId, attainBundle(view));
    }
}
