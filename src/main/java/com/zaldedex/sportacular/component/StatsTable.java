/*
 * Builds a player stats table inside a module frame, with one column per StatHeaderDef. Each
 * definition supplies the header abbreviation, the alignment, a function that turns a player into
 * cell text, and a value that is shown dimmed. The constructor picks the basic or verbose
 * definition list from the screen width in dips and builds the header row. renderPlayerStats or
 * renderPlayerStat then rebuild the rows under that header. On a configuration change everything
 * is rebuilt for the new width and the last stats are rendered again.
 */
package com.zaldedex.sportacular.component;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;
import com.yahoo.citizen.vdata.data.StatHeaderDef;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.activity.PlayerPageActivity;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;

import java.util.Collection;
import java.util.List;

/**
 * Dynamically add column / header definitions to the table.
 */
public class StatsTable<T extends BasicPlayerInfo> extends ModuleComponent2 {

    private final Lazy<SportFactory>        sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<ScreenEventManager>  screenEventManager = Lazy.attain(this, ScreenEventManager.class);

    /**
     * Kept for rebuilding on configuration changes and for the sport passed to player pages.
     */
    private GameYVO                     game;
    private Sport                       sport;
    /**
     * Holds either dataDefBasic or dataDefVerbose, chosen by width; the header and every row use
     * this same list, so their column counts match.
     */
    private List<StatHeaderDef<T>>      currDefs;
    private List<StatHeaderDef<T>>      dataDefBasic;
    private List<StatHeaderDef<T>>      dataDefVerbose;
    /**
     * Replaced by a fresh inflation on each init call, and getInnerLayout returns the current one.
     */
    private ViewGroup                   statsLayout;
    private TableLayout                 table;
    /**
     * Built once per init and re-added to the table each time the rows are rebuilt.
     */
    private TableRow                    headerRow;

    /**
     * Minimum screen width in dips for the verbose columns.
     */
    private final int                   verboseWidth;
    /**
     * The collection last passed to renderPlayerStats, which is rendered again after a
     * configuration change; renderPlayerStat does not update it.
     */
    private Collection<T>               lastStats   = null;
    /**
     * When true, each data row opens that player's page on click.
     */
    private boolean                     playerCardEnabled = true;

    public StatsTable(SportacularActivity sActivity, GameYVO game, String title, List<StatHeaderDef<T>> dataDefBasic,
            List<StatHeaderDef<T>> dataDefVerbose, int verboseWidth) {
        super(sActivity, title);
        this.dataDefBasic = dataDefBasic;
        this.dataDefVerbose = dataDefVerbose;
        this.verboseWidth = verboseWidth;
        // The width is read from the activity at construction; later width changes come through
        // onConfigurationChanged.
        int dpWidth = (int) ViewTK.getScreenWidthInDip(getActivity());
        init(dpWidth, sActivity, game);
    }

    public StatsTable(SportacularActivity sActivity, GameYVO game, String title, List<StatHeaderDef<T>> dataDef) {
        // Integer.MAX_VALUE with no verbose list means the basic columns are always used.
        this(sActivity, game, title, dataDef, null, Integer.MAX_VALUE);
    }
    
    public StatsTable(SportacularActivity sActivity, GameYVO game, String title, List<StatHeaderDef<T>> dataDef, boolean playerCardEnabled) {
        this(sActivity, game, title, dataDef, null, Integer.MAX_VALUE);
        // Set after delegation, so init has already run with the default; the flag is only read
        // later, when rows are built.
        this.playerCardEnabled = playerCardEnabled;
    }
    
    public StatsTable(SportacularActivity sActivity, GameYVO game, String title, List<StatHeaderDef<T>> dataDefBasic,
            List<StatHeaderDef<T>> dataDefVerbose, int verboseWidth, boolean playerCardEnabled){
        this(sActivity, game, title, dataDefBasic, dataDefVerbose, verboseWidth );
        this.playerCardEnabled = playerCardEnabled;
    }

    private List<StatHeaderDef<T>> getStatDefinitions(int dpWidth) {
        List<StatHeaderDef<T>> selectedDef;
        // Verbose needs both a wide enough screen and a verbose list: with verboseWidth 600, a 640
        // dip screen gets verbose columns and a 360 dip screen gets basic ones.
        if (dpWidth >= verboseWidth && dataDefVerbose != null) {
            selectedDef = dataDefVerbose;
        } else {
            selectedDef = dataDefBasic;
        }
        return selectedDef;
    }

    private void init(int dpWidth, SportacularActivity sActivity, GameYVO game) {
        currDefs = getStatDefinitions(dpWidth);
        this.game = game;
        sport = sActivity.getSport();
        statsLayout = inflateLinearLayout(R.layout.default_stats_table);
        table = (TableLayout) statsLayout.findViewById(R.id.stats_table);
        // All columns shrink or stretch to fit the width, except column 0, which is kept from
        // shrinking.
        table.setShrinkAllColumns(true);
        table.setStretchAllColumns(true);
        table.setColumnShrinkable(0, false);

        headerRow = (TableRow) this.getLayoutInflater().inflate(R.layout.dynamic_stat_header_row, null);
        int totalColumns = currDefs.size();
        for (int i = 0; i < totalColumns; i++) {
            StatHeaderDef<T> statHeaderDef = currDefs.get(i);

            // Each header cell uses a left or right aligned layout and a gravity matching its
            // column's data cells.
            TextView h = (TextView) this.getLayoutInflater().inflate(
                            getHeaderCellLayoutByAlignment(statHeaderDef.getAlignment()), null);
            h.setText(this.getResources().getString(statHeaderDef.getAbbrevRes()));
            h.setGravity(getCellGravityByAlignment(statHeaderDef.getAlignment()));
            padOnlyRightColumn(totalColumns, i, h);
            headerRow.addView(h);
        }
    }

    public void renderPlayerStats(Collection<T> stats) {
        lastStats = stats;
        // Null or empty input replaces all rows, header included, with one centered no-data row
        // and leaves the layout's visibility as it was.
        if (stats == null || stats.isEmpty()) {
            buildNoStatsRow();
        } else {
            initTable();
            int i = 0;
            // Row indices start at 0, so the first, third and every later even-indexed row get the
            // shaded background.
            for (T playerStat : stats) {
                buildRowAndRender(playerStat, i++);
            }
            statsLayout.findViewById(R.id.stats_table).setVisibility(View.VISIBLE);
            statsLayout.setVisibility(View.VISIBLE);
        }
    }

    public void renderPlayerStat(T player) {
        // Null hides the whole stats layout instead of showing a no-data row.
        if (player == null) {
            statsLayout.setVisibility(View.GONE);
        } else {
            initTable();
            buildRowAndRender(player, 0);
            statsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initTable() {
        // Removing all rows also detaches the reused header row, which lets it be added again
        // without a parent conflict.
        table.removeAllViews();
        table.addView(headerRow);
    }

    private void buildNoStatsRow() {
        table.removeAllViews();
        TableRow row = (TableRow) this.getLayoutInflater().inflate(R.layout.dynamic_stat_row, null);
        TextView nostats = new TextView(getContext());
        nostats.setText(R.string.def_no_data);
        nostats.setTextAppearance(getContext(), R.style.font_12a);
        nostats.setGravity(Gravity.CENTER);
        row.addView(nostats);
        table.addView(row);
    }

    private void buildRowAndRender(final T player, int index) {
        TableRow row = (TableRow) this.getLayoutInflater().inflate(R.layout.dynamic_stat_row, null);

        if (index % 2 == 0) {
            row.setBackgroundColor(getResources().getColor(R.color.background_med_dark));
        }
        int totalColumns = currDefs.size();
        for (int i = 0; i < totalColumns; i++) {
            StatHeaderDef<T> statHeaderDef = currDefs.get(i);
            String val = statHeaderDef.getContentFunction().apply(player);

            TextView tv = (TextView) this.getLayoutInflater().inflate(
                getDataCellLayoutByAlignment(statHeaderDef.getAlignment()), null);

            tv.setGravity(getCellGravityByAlignment(statHeaderDef.getAlignment()));
            tv.setText(val);

            // Text equal to the column's unimportant value is drawn in the secondary color.
            if (StrUtl.equals(val, statHeaderDef.getUnimportantValue())) {
                tv.setTextColor(getResources().getColor(R.color.secondary));
            }

            padOnlyRightColumn(totalColumns, i, tv);
            row.addView(tv);
        }

        if (playerCardEnabled) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Failures while building or firing the player page intent are logged rather
                    // than thrown from the click handler.
                    try {
                        Formatter fmt = new Formatter(getContext());
                        PlayerPageActivity.PlayerPageActivityIntent intent = new PlayerPageActivity.PlayerPageActivityIntent.Builder(game.getSport(),
                                player.getPlayerCsnId()).playerName(fmt.getPlayerFullName(player)).build();
                        screenEventManager.get().firePlayerPageOpen(intent);
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }
            });
        }

        table.addView(row);
    }

    private void padOnlyRightColumn(int totalColumns, int i, TextView tv) {
        // With 5 columns, only the cell at index 4 gets the right padding.
        if (i == totalColumns - 1) {
            tv.setPadding(0, 0, this.getResources().getDimensionPixelSize(R.dimen.spacing_2x), 0);
        }
    }

    @Override
    protected View getInnerLayout() {
        return statsLayout;
    }

    private static int getCellGravityByAlignment(StatHeaderDef.Alignment alignment) {
        // Anything but LEFT, including null, is right aligned.
        return alignment == StatHeaderDef.Alignment.LEFT ? Gravity.LEFT : Gravity.RIGHT;
    }

    private static int getHeaderCellLayoutByAlignment(StatHeaderDef.Alignment alignment) {
        return alignment == StatHeaderDef.Alignment.LEFT ? R.layout.dynamic_stat_header_cell_left
                : R.layout.dynamic_stat_header_cell_right;
    }

    private static int getDataCellLayoutByAlignment(StatHeaderDef.Alignment alignment) {
        return alignment == StatHeaderDef.Alignment.LEFT ? R.layout.dynamic_stat_cell_left : R.layout.dynamic_stat_cell_right;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        int dpWidth = (int) ViewTK.getScreenWidthInDip(newConfig, getContext());
        // Rebuilding and re-rendering must come before super, whose refresh swaps the newly
        // inflated layout into the module's middle layout.
        init(dpWidth, getActivity(), this.game);
        renderPlayerStats(lastStats);
        super.onConfigurationChanged(newConfig);
    }

}
