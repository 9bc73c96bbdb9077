/*
 * Enumerates the kinds of football play-by-play entries and defines two fixed groupings,
 * extra-point and two-point-conversion plays, for membership checks.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum FootballTextPlayType{

    Pass,
    IncompletePass,
    Sack,
    Rush,
    Kickoff,
    KickoffReturn,
    Punt,
    PuntReturn,
    Interception,
    PenaltyOffense,
    PenaltyDefense,
    Fumble,
    FieldGoalMadeOrMissed,
    BlockedPunt,
    Safety,
    ExtraPointMadeOrMissed,
    Lateral,
    BlockedFieldGoal,
    OnsideKickoff,
    MadeFieldGoal,
    ExtraPointBlocked,
    TwoPointConversionMadePass,
    TwoPointConversionFailedPass,
    TwoPointConversionFailedSack,
    TwoPointConversionFailedOrMadeRush,
    TwoPointConversionFailedInterception,
    TimeOutOffense,
    TimeOutDefense;

    /**
     * An EnumSet wrapped as unmodifiable: contains is a cheap bit test, and add or remove throws
     * UnsupportedOperationException.
     */
    public static final Set<FootballTextPlayType> EXTRA_POINT_PLAY_TYPES = Collections.unmodifiableSet(EnumSet.of(FootballTextPlayType.ExtraPointMadeOrMissed
            , FootballTextPlayType.ExtraPointBlocked));

    /**
     * Holds the five TwoPointConversion constants; a new two-point constant is not included until
     * it is added to this list.
     */
    public static final Set<FootballTextPlayType> TWO_POINT_CONVERSION_PLAY_TYPES = Collections.unmodifiableSet(EnumSet.of(FootballTextPlayType.TwoPointConversionFailedInterception
            , FootballTextPlayType.TwoPointConversionFailedOrMadeRush, FootballTextPlayType.TwoPointConversionFailedPass
            , FootballTextPlayType.TwoPointConversionFailedSack, FootballTextPlayType.TwoPointConversionMadePass));
}
