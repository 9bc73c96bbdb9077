/*
 * Lists the client-side alert kinds. Each one pairs a server alert type with a string resource id
 * used as its label. Several kinds share one server type; for example GAME_PERIOD_CHANGE,
 * GAME_QUARTER_CHANGE, GAME_HALF_CHANGE and MATCH_HALF_TIME all map to GamePeriodChange. The
 * static predicates and the function filter or convert kinds through that server type.
 */
package com.yahoo.citizen.vdata.data.alerts;

import com.zaldedex.sportacular.R;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.base.Predicate;

/**
 * all different types of alerts
 */
public enum AlertType
{
    GAME_PRESTART3HR        (AlertTypeServer.GamePrestart3Hr,           R.string.alert_message_prestart_3hour),
    GAME_START              (AlertTypeServer.GameStart,                 R.string.alert_message_game_start),
    GAME_END                (AlertTypeServer.GameEnd,                   R.string.alert_message_game_end),
    GAME_CLOSE              (AlertTypeServer.GameCloseGame,             R.string.alert_message_close_game),
    GAME_SCORECHANGE        (AlertTypeServer.GameScoreChange,           R.string.alert_message_score_change),
    GAME_PERIOD_CHANGE      (AlertTypeServer.GamePeriodChange,          R.string.alert_message_period_change),
    GAME_RED_ZONE           (AlertTypeServer.GameRedZone,               R.string.alert_message_red_zone),
    GAME_INNING_CHANGE      (AlertTypeServer.GameInningChange,          R.string.alert_message_inning_change),
    /**
     * Same server type as GAME_PERIOD_CHANGE; only the label resource differs.
     */
    GAME_QUARTER_CHANGE     (AlertTypeServer.GamePeriodChange,          R.string.alert_message_quarter_change),
    GAME_HALF_CHANGE        (AlertTypeServer.GamePeriodChange,          R.string.alert_message_half_change),
    GAME_ENTER_OVERTIME     (AlertTypeServer.GameOvertime,              R.string.alert_message_overtime),
    GAME_EVERY_3_INNINGS    (AlertTypeServer.GameInningChange3,         R.string.alert_message_third_inning_change),
    GAME_RECAP              (AlertTypeServer.GameRecap,                 R.string.alert_message_highlights),
    GAME_LINEUP             (AlertTypeServer.GameLineup,                R.string.alert_message_lineup),

    /**
     * Maps to GameOvertime, like GAME_ENTER_OVERTIME and MATCH_EXTRA_TIME.
     */
    EXTRA_INNINGS           (AlertTypeServer.GameOvertime,              R.string.alert_message_extra_innings),

    MATCH_START             (AlertTypeServer.GameStart,                 R.string.alert_message_match_start),
    MATCH_END               (AlertTypeServer.GameEnd,                   R.string.alert_message_match_end),
    MATCH_CLOSE             (AlertTypeServer.GameCloseGame,             R.string.alert_message_match_close),
    MATCH_EXTRA_TIME        (AlertTypeServer.GameOvertime,              R.string.alert_message_match_extra_time),
    ALL_GOALS               (AlertTypeServer.GameScoreChange,           R.string.alert_message_goal_scored),
    /**
     * The only kind with a null server type, so any code reading getServerAlertType must allow
     * null.
     */
    @Deprecated DRAFT               (null,                                      R.string.alert_message_draft),
    MATCH_HALF_TIME         (AlertTypeServer.GamePeriodChange,          R.string.alert_message_half_time),

    BREAKING_NEWS           (AlertTypeServer.BreakingNews,              R.string.alerts_breaking_news),
    BET_LINE_MOVE           (AlertTypeServer.BetLineMove,               R.string.alert_message_line_moved),
	TEAM_NEWS				(AlertTypeServer.TeamNews,					R.string.team_news);
	
    final private AlertTypeServer serverAlertType;
    final private int             labelRes;

    private AlertType(AlertTypeServer type, int labelRes)
    {
        this.serverAlertType = type;
        this.labelRes = labelRes;
    }

    public int getLabelRes()
    {
        return labelRes;
    }

    public AlertTypeServer getServerAlertType()
    {
        return serverAlertType;
    }

    /**
     * Checks for null first so that DRAFT yields false instead of throwing. For example,
     * GAME_RECAP gives true because GameRecap is GCM-required, while GAME_START gives false.
     */
    final public static Predicate<AlertType> PREDICATE_requiresGcm = new Predicate<AlertType>()
    {
        @Override
        public boolean apply(AlertType alertType)
        {
            return alertType.getServerAlertType() != null && alertType.getServerAlertType().isGcmRequired();
        }
    };

    /**
     * Matches every kind whose server type is the given one. For GamePeriodChange that is four
     * kinds, and a null argument matches DRAFT.
     */
    public static class PredicateHasServerAlertType implements Predicate<AlertType>
    {
        final private AlertTypeServer alertTypeNew;

        public PredicateHasServerAlertType(AlertTypeServer alertTypeNew)
        {
            this.alertTypeNew = alertTypeNew;
        }

        @Override
        public boolean apply(AlertType alertType)
        {
            // Identity comparison is enough here because both sides are enum constants or null.
            return alertType.getServerAlertType() == alertTypeNew;
        }

    }

    /**
     * Returns null for DRAFT, so results of this mapping may contain null.
     */
    final public static Function<AlertType, AlertTypeServer> FUNCTION_toServerAlertType = new Function<AlertType, AlertTypeServer>()
    {
        @Override
        public AlertTypeServer apply(final AlertType in)
        {
            return in.getServerAlertType();
        }
    };

}
