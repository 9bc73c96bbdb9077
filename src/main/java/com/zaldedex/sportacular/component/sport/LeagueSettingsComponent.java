/*
 * Lets the user pick and order followed sports in a single drag-sort list. A SeparatedListAdapter
 * joins a "followed sports" section, backed by the favorites adapter, with an untitled section
 * that lists every sport by region along with a followed flag. Dragging reorders favorites.
 * Tapping a followed sport removes it, and tapping a sport in the second section adds or removes
 * it. Each change goes to the favorites DAO and to both adapters and is logged to the tracker.
 * doRefresh rebuilds both sections from the DAO on resume and after a configuration change.
 */
package com.zaldedex.sportacular.component.sport;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortListView;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.sport.LeagueSettingsActivity;
import com.zaldedex.sportacular.adapter.AllSportsAdapter;
import com.zaldedex.sportacular.adapter.FaveSportsAdapter;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.SeparatedListAdapter;
import com.yahoo.citizen.android.core.data.webdao.FavoritesSportsDao;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.android.ui.adapter.FavoriteSportTitleAdapter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.SportRegion;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class LeagueSettingsComponent extends UIViewComponent2 {
    
    // Services
    private final Lazy<FavoritesSportsDao> faveSportsDao = Lazy.attain(this, FavoritesSportsDao.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<StartupValuesManager> startupValuesManager = Lazy.attain(this, StartupValuesManager.class);
    private final Lazy<FaveSportsAdapter> faveSportsAdapter = Lazy.attain(this, FaveSportsAdapter.class);
    private final Lazy<AllSportsAdapter> allSportsAdapter = Lazy.attain(this, AllSportsAdapter.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);

    // UI
    private final SeparatedListAdapter<String> titleAdapter;
    /**
     * Set in onAttach; the click listener reads its scroll position, so clicks can only arrive
     * after attach.
     */
    private DragSortListView listView;
    
    /**
     * The list positions used here put the followed-sports title at 0 and the favorites at 1
     * through numFaves, so from - 1 is the index of the dragged favorite.
     */
    private final DragSortListView.DropListener onDrop =
        new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            try {
                if (from != to) {
                    // Read before the move, so it bounds the target against the current number of
                    // favorites.
                    final int numFaves = faveSportsAdapter.get().getCount();
                    Sport sport = faveSportsAdapter.get().getItem(from - 1);

                    // A drop on the title row (to 0) moves the sport to the top. A drop inside the
                    // favorites moves it to to - 1. A drop below the last favorite moves it to the
                    // end. For example, with 4 favorites, dragging from 2 to 6 moves favorite
                    // index 1 to index 3.
                    if (to <= 0) {
                        moveItemTo(sport, to);
                    } 
                    else if (to > 0 && to <= numFaves) {
                        moveItemTo(sport, to - 1);
                    }
                    else if (to > numFaves) {
                        moveItemTo(sport, numFaves - 1);
                    }

                    // Notifies the wrapping adapter, since the move changed the favorites adapter
                    // behind it.
                    titleAdapter.notifyDataSetChanged();
                    tracker.get().logEventUserAction("edit-sports_league_reorder",
                                "league_id", sport.getSportacularSymbolModern());
                }
            } 
            catch (Exception ex) {
                SLog.e(ex);
            }
        }

        // Updates the DAO first. If the DAO throws, the adapter is left unmoved and the error is
        // logged by drop.
        private void moveItemTo(Sport sport, int to) throws Exception {
            faveSportsDao.get().moveFavoriteSportToIndex(sport, to);
            faveSportsAdapter.get().move(sport, to);
        }
    };

    private final AdapterView.OnItemClickListener onClick =
        new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View parent, int pos, long id) {
            // Saves the first visible position and its pixel offset so the list can be restored to
            // the same spot after the data changes below.
            int firstVisItemIndex =  listView.getFirstVisiblePosition();
            int top = 0;
            View v = listView.getChildAt(0);

            if (v != null) {
                top = v.getTop();
            }

            try {
                // Positions 1 through numFaves are favorites. Anything else is mapped into the
                // all-sports adapter with an offset of numFaves + 2. For example, with 3
                // favorites, a tap at position 6 reads all-sports item 1.
                if (pos > 0 && pos <= faveSportsAdapter.get().getCount()) {
                    Sport sport = faveSportsAdapter.get().getItem(pos - 1);
                    removeSport(sport);
                } 
                else {
                    Object rowObj = allSportsAdapter.get().getItem(
                                pos - faveSportsAdapter.get().getCount() - 2);

                    // Only Pair rows are sports, holding the sport and whether it is followed.
                    // Other rows, such as region headers, are ignored.
                    if (rowObj instanceof Pair<?, ?>) {
                        Pair<?, ?> pair = (Pair<?, ?>) rowObj;
                        Sport sport = (Sport) pair.getFirst();
                        Boolean isFav = (Boolean) pair.getSecond();

                        // A followed sport is removed, which may be refused, and any other sport
                        // is added. Removing drops a row from the favorites section above, so the
                        // saved first-visible index shifts down by one. Adding inserts a row
                        // there, so it shifts up by one. At the very top no shift is needed.
                        if (isFav) {
                            boolean removed = removeSport(sport);
                            if (removed && firstVisItemIndex != 0) {
                                firstVisItemIndex -= 1;
                            }
                        } 
                        else {
                            addSport(sport);

                            if (firstVisItemIndex != 0) {
                                firstVisItemIndex += 1;
                            }
                        }
                    }
                }
            } 
            catch (Exception ex) {
                SLog.e(ex);
            }

            // Redraws and restores the scroll position even when the change failed and was logged.
            titleAdapter.notifyDataSetChanged();
            listView.setSelectionFromTop(firstVisItemIndex, top);
        }

        /** Returns false when the removal is refused because this is the last followed sport. */
        private boolean removeSport(Sport sport) {
            // guard against removing the last sport
            int numFaves = faveSportsAdapter.get().getCount();

            // The last followed sport cannot be removed; the user gets a toast instead and nothing
            // changes.
            if (numFaves > 1) {
                faveSportsAdapter.get().remove(sport);
                allSportsAdapter.get().toggleSport(sport);
                faveSportsDao.get().removeFavoriteSport(sport, true);
            }
            else {
                Toast.makeText(getContext(), getResources().getString(R.string.at_least_one_sport), Toast.LENGTH_SHORT).show();
            }
            
            try {
                Map<String, Object> params = Maps.newHashMap();
                params.put("league_id", sport.getSportacularSymbolModern());
                params.put("action_type", "remove");
                tracker.get().logEventUserAction("edit-sports_league_click", params);
            }
            catch (Exception e) {
                SLog.e(e);
            }
            // Uses the count read before removal, so it is true only when the removal branch ran.
            return numFaves > 1;
        }

        // The sport is appended to the favorites adapter, its followed flag is flipped in the
        // all-sports adapter, and it is saved through the DAO, in that order.
        private void addSport(Sport sport) {
            faveSportsAdapter.get().add(sport);
            allSportsAdapter.get().toggleSport(sport);
            faveSportsDao.get().addFavoriteSport(sport, true);

            try {
                Map<String, Object> params = Maps.newHashMap();
                params.put("league_id", sport.getSportacularSymbolModern());
                params.put("action_type", "add");
                tracker.get().logEventUserAction("edit-sports_league_click", params);
            }
            catch (Exception e) {
                SLog.e(e);
            }
        }
    };

    public LeagueSettingsComponent(LeagueSettingsActivity activity) {
        super(activity, R.layout.dragsort_listview_with_text_mw);
        // The title adapter starts with no sections; doRefresh adds them.
        titleAdapter = new SeparatedListAdapter<String>(new FavoriteSportTitleAdapter(activity));
    }

    @Override
    protected void onAttach(ViewGroup container) {
        super.onAttach(container);

        listView = (DragSortListView) vtk().findViewById(R.id.listview);
        listView.setDropListener(onDrop);
        listView.setOnItemClickListener(onClick);
        listView.setDragEnabled(true);
        // The list gets the title adapter now, but it stays empty until onResume runs doRefresh.
        listView.setAdapter(titleAdapter);
        vtk().setGone(R.id.text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        doRefresh();
    }

    private void doRefresh() {
        try {
            // Copies the favorites into a local list that both fills the followed section and,
            // through contains, sets each sport's followed flag below.
            List<Sport> faveSports = new ArrayList<Sport>(faveSportsDao.get().getFavoriteSports());
            // Clears all three adapters before rebuilding, so repeated refreshes do not pile up
            // sections or rows.
            titleAdapter.removeAllViews();
            faveSportsAdapter.get().clear();
            allSportsAdapter.get().clear();

            // Found faves
            for (Sport sport : faveSports) {
                faveSportsAdapter.get().add(sport);
            }

            titleAdapter.addSection(getResources().getString(R.string.followed_sports), faveSportsAdapter.get());
                    
            // All Sports
            final Collection<SportRegion> sportRegions = startupValuesManager.get().getSportRegionsCopy();
            final Map<SportRegion, List<Sport>> regionToSportsMap = sportFactory.get().getMapOfSportsForAllRegions();

            // Regions come in the order the startup values give them. A region with no entry in
            // the map still gets its header but no sports, and a header that fails to load is
            // logged while its sports are still added.
            for(SportRegion region : sportRegions) {
                final List<Sport> regionSports = regionToSportsMap.get(region);
                
                try {
                    allSportsAdapter.get().addSectionHeader(getResources().getString(region.getStringRes()));
                }
                catch (Exception ex) {
                    SLog.e(ex);
                }
                
                if (regionSports != null) {
                    for(Sport sport : regionSports) {
                        allSportsAdapter.get().addSport(sport, faveSports.contains(sport));
                    }
                }
            }

            // The second section has an empty title; onClick's numFaves + 2 offset counts the rows
            // in front of this section's first item.
            titleAdapter.addSection("", allSportsAdapter.get());
        }
        catch(Exception e) {
            SLog.e(e);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the sections after a configuration change, the same way onResume does.
        doRefresh();
    }
}
