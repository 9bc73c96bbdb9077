/*
 * Holds a bracket group, its settings, its list of scoring entries and a seed bonus type in final
 * fields, and turns the scoring list into comma-separated strings. Both CSV getters delegate to
 * one private helper. It maps each scoring entry to an integer through a supplied function and
 * joins the integers with commas in list order. The two getters differ only in the function they
 * pass: one reads points and the other reads seed bonuses.
 */
package com.yahoo.citizen.android.core.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupSettingsScoringYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupSettingsYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupYql;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.base.Joiner;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketGroupSettings320w;

import java.util.List;

public class BracketGroupSettingsVo extends BaseObject {
    private final TourneyGroupYql group;
    private final TourneyGroupSettingsYql settings;
    /**
     * Stored as passed in, not copied. getScoring and both CSV helpers read this same list, so
     * later changes to it show up in their results.
     */
    private final List<TourneyGroupSettingsScoringYql> scoring;
    private final BracketGroupSettings320w.SeedBonusType seedBonusType;

    public BracketGroupSettingsVo(TourneyGroupYql group,
                                  TourneyGroupSettingsYql settings,
                                  List<TourneyGroupSettingsScoringYql> scoring,
                                  BracketGroupSettings320w.SeedBonusType seedBonusType) {
        this.group = group;
        this.settings = settings;
        this.scoring = scoring;
        this.seedBonusType = seedBonusType;
    }

    public TourneyGroupYql getGroup() {
        return group;
    }

    public TourneyGroupSettingsYql getSettings() {
        return settings;
    }

    public List<TourneyGroupSettingsScoringYql> getScoring() {
        return scoring;
    }

    public BracketGroupSettings320w.SeedBonusType getSeedBonusType() {
        return seedBonusType;
    }

    @Override
    public String toString() {
        return "BracketGroupSettingsVo [group=" + group + ", settings=" + settings + ", scoring=" + scoring
            + ", seedBonusType=" + seedBonusType + "]";
    }

    /**
     * Gives one value per scoring entry; for example, entries whose points are 1, 2 and 4 yield
     * "1,2,4".
     */
    public String getScoringSystemCsv() {
        return getPointCsv(new TourneyGroupSettingsScoringYql.PointsFunction());
    }

    public String getBonusPointsCsv() {
        return getPointCsv(new TourneyGroupSettingsScoringYql.SeedBonusFunction());
    }

    /**
     * The integers are copied into a list before being joined. The output keeps the order of the
     * scoring list and has no spaces, for example 0, 0, 1 becomes "0,0,1".
     */
    private String getPointCsv(Function<TourneyGroupSettingsScoringYql, Integer> pointsFunction) {
        Iterable<Integer> points = Iterables.transform(scoring, pointsFunction);
        return Joiner.on(",").join(Lists.newArrayList(points));
    }
}
