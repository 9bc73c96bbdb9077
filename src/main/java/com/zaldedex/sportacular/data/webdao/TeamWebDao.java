package com.zaldedex.sportacular.data.webdao;

import com.google.gson.reflect.TypeToken;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.webdao.CoreTeamWebDao;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.net.ContentTransformer;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.vdata.data.PlayerMVO;
import com.yahoo.citizen.vdata.data.SportMVO;
import com.yahoo.citizen.vdata.data.TeamIdMVO;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@AppSingleton
public class TeamWebDao extends CoreTeamWebDao {

    /**
     * Each Lazy resolves its dependency on first get(), so none is looked up while the singleton
     * is being built.
     */
    private final Lazy<IWebLoader> webLoader = Lazy.attain(this, IWebLoader.class);
    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<StartupValuesManager> startupValuesManager = Lazy.attain(this, StartupValuesManager.class);
    private final Lazy<ContentTransformerHelper> transformerHelper = Lazy.attain(this, ContentTransformerHelper.class);

    @Override
    public TeamMVO getTeamByCsnId(String teamCsnId) throws Exception {
        final String path = String.format("/%s", teamCsnId);
        ContentTransformer<TeamMVO> contentTransformer = transformerHelper.get().forClass(TeamMVO.class);

        final WebRequest.Builder<TeamMVO> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getTeamSportServiceURL() + path);
        wrb.setContentTransformer(contentTransformer);

        WebResponse<TeamMVO> response = webLoader.get().loadOrFail(wrb.build());

        return response.getContent();
    }

    public TeamIdMVO getTeamId(String yahooIdFull) throws Exception {
        final String path = String.format("/%s/yahooIdFull", yahooIdFull);
        ContentTransformer<TeamIdMVO> contentTransformer = transformerHelper.get().forClass(TeamIdMVO.class);

        final WebRequest.Builder<TeamIdMVO> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getTeamSportServiceURL() + path);
        wrb.setContentTransformer(contentTransformer);

        WebResponse<TeamIdMVO> response = webLoader.get().loadOrFail(wrb.build());

        return response.getContent();
    }
    
    /**
     * Get the team's prev, curr, and next games
     * 
     * @param teamCsnId
     * @return list of team's games (either as length 1 or 2 or 3)
     */
    public List<GameMVO> getPrevCurrNextGame(String teamCsnId) throws Exception {
        final String path = String.format("/%s/games", teamCsnId);
        // The anonymous subclass keeps the generic List<GameMVO> type for deserialization, which a
        // plain class literal would lose.
        ContentTransformer<List<GameMVO>> contentTransformer = transformerHelper.get().forType(new TypeToken<List<GameMVO>>() {});

        final WebRequest.Builder<List<GameMVO>> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getTeamSportServiceURL() + path);
        wrb.setContentTransformer(contentTransformer);
        // One game back and one ahead, plus any current game, so the result holds one to three
        // games.
        wrb.addQueryParam("last_x", 1);
        wrb.addQueryParam("next_x", 1);

        WebResponse<List<GameMVO>> response = webLoader.get().loadOrFail(wrb.build());

        return response.getContent();
    }

    /**
     * Gets team's schedule. For week based sports, games are loaded from the regular season start (or the sport's
     * min date if the season has not started yet) to the sport's max date. For date based sports, games are loaded
     * from the previous month to 2 months in the future.
     * 
     * @param team
     * @throws Exception - indicates general data load error
     */
    public List<GameMVO> getTeamSchedule(TeamMVO team) throws Exception {
        String start;
        String end;
        // Every branch below sets both start and end before the query parameters are added.
        String path = String.format("/%s/games", team.getCsnid());

        WebRequest.Builder<List<GameMVO>> builder = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getTeamSportServiceURL() + path);
        builder.setContentTransformer(transformerHelper.get().forType(new TypeToken<List<GameMVO>>() {}));

        Calendar cal = DateUtil.newCal();
        if (team.getSomeSport().isWeekBased()) {
            // Week-based: Schedule from beginning of season to end
            SportMVO sportMvo = startupValuesManager.get().getSportMVO(team.getSomeSport());
            // When the regular season is still ahead, the window opens at the sport's min date so
            // preseason games are included.
            if (DateUtil.isFutureDay(sportMvo.getRegularSeasonStartDate())) {
                // Week-based bounds carry time and zone, unlike the date-only bounds of the other
                // branch.
                start = DateUtil.format(sportMvo.getMinDate(), "yyyy-MM-dd'T'HH:mm:ss Z");
            } else {
                start = DateUtil.format(sportMvo.getRegularSeasonStartDate(), "yyyy-MM-dd'T'HH:mm:ss Z");
            }
            end = DateUtil.format(sportMvo.getMaxDate(), "yyyy-MM-dd'T'HH:mm:ss Z");
        } else {
            // Date-based: Schedule from previous month to 2 months in future

            // convenience it out as if all 12 months in all years are continuous numbers from a number line
            // this makes incrementing months very easy
            int month = cal.get(Calendar.MONTH); // 0 to 11
            int year = cal.get(Calendar.YEAR);
            // Months are counted on one line as year * 12 + month, so stepping across a year
            // boundary is plain integer arithmetic.
            int currMonthSum = (year * 12) + month;
            // The -2 and +1 offsets make up for the helpers returning months 1 to 12 while
            // Calendar.MONTH is 0-based. For March of year Y (month 2) the sum is 12Y+2. The start
            // sum 12Y gives Calendar month 1, February of Y, and the end sum 12Y+3 gives month 4,
            // May of Y.
            int prevMonthSum = currMonthSum - 2;
            // For December (12Y+11) this is 12Y+12, which gives year Y+1 and Calendar month 1,
            // February.
            int nextNextMonthSum = currMonthSum + 1;

            // Flooring the month before changing YEAR and MONTH keeps a late day of month from
            // rolling over into the following month.
            DateUtil.floorMonth(cal);

            cal.set(Calendar.YEAR, getYearFromMonthSum(prevMonthSum));
            cal.set(Calendar.MONTH, getMonthFromMonthSum(prevMonthSum));
            start = DateUtil.format(cal.getTime(), "yyyy-MM-dd");

            cal.set(Calendar.YEAR, getYearFromMonthSum(nextNextMonthSum));
            cal.set(Calendar.MONTH, getMonthFromMonthSum(nextNextMonthSum));
            end = DateUtil.format(cal.getTime(), "yyyy-MM-dd");
        }
        // The device's zone id is sent along with the date bounds.
        builder.addQueryParam("tz", TimeZone.getDefault().getID());
        builder.addQueryParam("startDate", start);
        builder.addQueryParam("endDate", end);

        WebResponse<List<GameMVO>> response = webLoader.get().loadOrFail(builder.build());

        // The response list is copied into a new ArrayList before it is returned.
        return Lists.newArrayList(response.getContent());

    }

    /** Convert monthSum into a month */
    private static int getMonthFromMonthSum(int monthSum) {
        // Returns 1 to 12, one more than the 0-based Calendar month of this sum; callers rely on
        // that offset.
        return (monthSum % 12) + 1;
    }

    /** Convert monthSum into a year */
    private static int getYearFromMonthSum(int monthSum) {
        // Assumes a non-negative sum, which holds for current years.
        return monthSum / 12;
    }

    public List<PlayerMVO> getTeamRoster(String teamId) throws Exception {
        String path = String.format("/%s/roster", teamId);
        WebRequest.Builder<List<PlayerMVO>> builder = webLoader.get().newBuilderByBaseUrl(
                urlHelper.get().getTeamSportServiceURL() + path);
        builder.setContentTransformer(transformerHelper.get().forType(new TypeToken<List<PlayerMVO>>() {
        }));
        WebResponse<List<PlayerMVO>> response = webLoader.get().loadOrFail(builder.build());
        return Lists.newArrayList(response.getContent());
    }

    /**
     * Get the specified team's next X games; a negative count loads the last X games instead
     * 
     * @param team
     * @param nextXGames
     * @return list of team's games, empty if nextXGames is 0
     */
    public List<GameMVO> getNextXGamesForTeam(TeamMVO team, int nextXGames) throws Exception {
        String path = String.format("/%s/games", team.getCsnid());
        ContentTransformer<List<GameMVO>> contentTransformer = transformerHelper.get().forType(new TypeToken<List<GameMVO>>() {});

        WebRequest.Builder<List<GameMVO>> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getTeamSportServiceURL() + path);
        wrb.setContentTransformer(contentTransformer);
        // The sign of the count picks the direction: positive asks for upcoming games, negative
        // for past ones.
        if (nextXGames > 0) {
            wrb.addQueryParam("next_x", nextXGames);
        } else if (nextXGames < 0) {
            wrb.addQueryParam("last_x", Math.abs(nextXGames));
        } else {
            // A count of zero makes no request and returns an immutable empty list.
            return Collections.emptyList();
        }

        WebResponse<List<GameMVO>> response = webLoader.get().loadOrFail(wrb.build());

        return response.getContent();
    }
}
