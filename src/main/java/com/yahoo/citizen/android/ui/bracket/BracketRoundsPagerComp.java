/*
 * Shows a swipeable set of bracket round pages for one region and highlights the marker of the
 * selected round above the pager. onCreate finds the pager and the six round markers, selects the
 * starting page and calls render. render starts a background load for the bracket or the picks
 * when either is missing, and each load's completion calls renderWhenDataComplete, which waits
 * until both are present. The first complete pass builds the page components and the adapter, and
 * later passes re-render those pages with a flag saying whether picks changed. Pages report edits
 * back through onPageChanged, and subclasses decide where the picks are kept.
 */
package com.yahoo.citizen.android.ui.bracket;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.yahoo.citizen.android.core.Colors;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.vdata.BracketRegion;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabTournamentDataMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabTournamentUserInputMVO;

import java.util.List;

/**
 * Subclasses hold the picks through getPicks and setPicks, and a null from getPicks is what makes
 * render fetch them again.
 */
public abstract class BracketRoundsPagerComp extends UIViewComponent2 {

    /**
     * FINALS selects the two-page layout with markers 5 and 6, and every other region uses four
     * pages with markers 1 to 4.
     */
    private BracketRegion region;
    private final String bracketId;
 
    /**
     * Set once by the background load in render; while it is non-null, render starts no further
     * bracket load.
     */
    private NcaabTournamentDataMVO bracket;
    
    // has user made modifications to bracket since last commit
    private int modifyCount = 0;

    // indicates whether the user picks have been saved
    private boolean hasBeenSaved = false;
    
    /**
     * As an Android colour int, -1 is 0xFFFFFFFF, which is opaque white; it is applied to every
     * marker before the selected one is recoloured.
     */
    private int defaultTextColor = -1;
    private int selectedTextColor = Colors.DARK_YELLOW;
    
    private ViewPager pager;
    private RoundsPagerAdapter adapter;

    @Inject
    private BracketWebDao bracketWebDao;

    /**
     * All are created together on the first complete render, but for FINALS only round1page and
     * round2page are set and the other two stay null.
     */
    private BracketRoundsPagerPageComp round1page;
    private BracketRoundsPagerPageComp round2page;
    private BracketRoundsPagerPageComp round3page;
    private BracketRoundsPagerPageComp round4page;
    
    private TextView roundMarker1;
    private TextView roundMarker2;
    private TextView roundMarker3;
    private TextView roundMarker4;
    private TextView roundMarker5;
    private TextView roundMarker6;
    
    /**
     * The region and bracket id are appended to the component name, so instances for different
     * regions or brackets get distinct names.
     */
    public BracketRoundsPagerComp(SportacularActivity activity, BracketRegion region, String bracketId) {
        super(activity, R.layout.bracket_view_edit_bracket_main);
        this.region = region;
        this.bracketId = bracketId;
        setComponentName(getComponentName() + " "+region+" "+bracketId);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        pager = (ViewPager) vtk().findViewById(R.id.pager);
        // Swiping goes through setPage, so the highlighted marker follows the visible page.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int pageIdx) {
                setPage(pageIdx);
            }
        });
        
        roundMarker1 = vtk().findTextViewById(R.id.viewEditBracket_round1);
        roundMarker2 = vtk().findTextViewById(R.id.viewEditBracket_round2);
        roundMarker3 = vtk().findTextViewById(R.id.viewEditBracket_round3);
        roundMarker4 = vtk().findTextViewById(R.id.viewEditBracket_round4);
        roundMarker5 = vtk().findTextViewById(R.id.viewEditBracket_round5);
        roundMarker6 = vtk().findTextViewById(R.id.viewEditBracket_round6);
      
        // Markers are highlighted before any data exists, while the pager has no adapter yet;
        // setPage runs again once the adapter is attached.
        setPage(getInitialPage());
        
        render();
    }

    /**
     * Maps the current tournament round reported by bracketWebDao to a page of this region. For
     * FINALS, round 5 gives page 0, round 6 gives page 1, and round 4 or lower gives 0. For other
     * regions, rounds below 4 give round minus one and round 4 or later gives page 3, so round 2
     * gives page 1.
     */
    private int getInitialPage() {
        int initialRound = bracketWebDao.getCurrentRound();
        
        int initialPage;
        if(region == BracketRegion.FINALS) {
            initialPage = (initialRound > 4) ? initialRound - 5 : 0;
        }
        else {
            initialPage = (initialRound < 4) ? initialRound - 1 :  3;
        }
        return initialPage;
    }
    
    /**
     * Clears every marker to the default colour, shows this region's marker set, then colours the
     * marker for pageIdx. An index outside the region's pages is reported as an error, but the
     * pager is still moved to it.
     */
    private void setPage(int pageIdx) {
        if(region == BracketRegion.FINALS) {
            showLastTwoRounds();
            switch(pageIdx) {
                case 0:
                    roundMarker5.setTextColor(selectedTextColor);
                    break;
                case 1:
                    roundMarker6.setTextColor(selectedTextColor);
                    break;                    
                default:
                    getActivity().lch().sendErrorResults(new Exception("Unhandled finals pageIdx: "+pageIdx));
            }
        }
        else {
            showFirstFourRounds();
            switch(pageIdx) {
                case 0:
                    roundMarker1.setTextColor(selectedTextColor);
                    break;
                case 1:
                    roundMarker2.setTextColor(selectedTextColor);
                    break;
                case 2:
                    roundMarker3.setTextColor(selectedTextColor);
                    break;
                case 3:
                    roundMarker4.setTextColor(selectedTextColor);
                    break;
                default:
                    getActivity().lch().sendErrorResults(new Exception("Unhandled non-finals pageIdx: "+pageIdx));
            }
        }
        log().debug("vcn set page to %s", pageIdx);
        pager.setCurrentItem(pageIdx);
    }
    
    private void showFirstFourRounds() {
        // The reset runs first so that a marker highlighted earlier does not stay coloured.
        resetRoundMarkers();
        roundMarker1.setVisibility(View.VISIBLE);
        roundMarker2.setVisibility(View.VISIBLE);
        roundMarker3.setVisibility(View.VISIBLE);
        roundMarker4.setVisibility(View.VISIBLE);
        roundMarker5.setVisibility(View.GONE);
        roundMarker6.setVisibility(View.GONE);
    }

    private void showLastTwoRounds() {
        resetRoundMarkers();
        roundMarker1.setVisibility(View.GONE);
        roundMarker2.setVisibility(View.GONE);
        roundMarker3.setVisibility(View.GONE);
        roundMarker4.setVisibility(View.GONE);
        roundMarker5.setVisibility(View.VISIBLE);
        roundMarker6.setVisibility(View.VISIBLE);        
    }
    
    private void resetRoundMarkers() {
        roundMarker1.setTextColor(defaultTextColor);
        roundMarker2.setTextColor(defaultTextColor);
        roundMarker3.setTextColor(defaultTextColor);
        roundMarker4.setTextColor(defaultTextColor);
        roundMarker5.setTextColor(defaultTextColor);
        roundMarker6.setTextColor(defaultTextColor);        
    }
    
    /**
     * Renders at once when the bracket and the picks are both present, and starts a separate load
     * for each one that is missing. Each successful load calls renderWhenDataComplete, so the
     * pages appear when the second load finishes. The root view is returned immediately, before
     * any load completes.
     */
    protected View render() {
        log().debug("rendering and bracket null ? %s, picks null ? %s ", 
                       bracket == null, 
                       getPicks() == null );
        
        if(bracket != null && getPicks() != null) {
            renderWhenDataComplete();
        }
        
        if(bracket == null) {
            Worker.execInProgress(getActivity(), new Worker.WorkerDelegate() {
                @Override
                public void run() throws Exception {
                    // The fetched bracket is kept in the field, so later render calls skip this
                    // load.
                    bracket = bracketWebDao.getBracket(region);
                }
            }, new Worker.FinishedDelegate() {
                @Override
                public void finished(boolean success) {
                    if(!success) {
                        getActivity().lch().sendErrorResults(new Exception("Unable to load bracket"));
                    }
                    else {
                        renderWhenDataComplete();
                    }
                }
            });
        }
        if(getPicks() == null) {
            // Starting a fresh picks load discards earlier edit counts, so pages are not flagged
            // as modified against picks that were just fetched.
            modifyCount = 0;
            Worker.execInProgress(getActivity(), new Worker.WorkerDelegate() {
                @Override
                public void run() throws Exception {
                    setPicks(bracketWebDao.getPicks(bracketId));
                }
            }, new Worker.FinishedDelegate() {
                @Override
                public void finished(boolean success) {
                    if(!success) {
                        getActivity().lch().sendErrorResults(new Exception("Unable to load picks"));
                    }
                    else {
                        renderWhenDataComplete();
                    }
                }
            });            
        }
        return vtk().getRootView();
    }

    /**
     * synchronized, so the two load callbacks cannot run this body at the same time. It returns
     * early until both the bracket and the picks are set, so only the load that finishes second
     * goes on to build or refresh the pages.
     */
    private synchronized void renderWhenDataComplete() {
        if(bracket == null || getPicks() == null) {
            log().debug("still not all data bracket: %s, picks: %s", (bracket == null ? "null" : "ok"), (getPicks() == null ? "null" : "ok"));
            return;
        }
        log().debug("had all data");
        
        List<View> views = Lists.newArrayList();

        // round1page is null only before the first complete pass, so its presence decides between
        // building the pages and refreshing them.
        if(round1page == null) {
            try {
                if(region == BracketRegion.FINALS) {
                    round1page = new FullRoundsPagerPageComp(this, BracketRegion.FINALS, 0);
                    // On this first render, picksModified and hasBeenSaved are both passed as
                    // false.
                    views.add(round1page.render(bracket, false, false));
                    
                    round2page = new FullRoundsPagerPageComp(this, BracketRegion.FINALS, 1);
                    views.add(round2page.render(bracket, false, false));
                }
                else {
                    round1page = new FullRoundsPagerPageComp(this, region, 0);
                    views.add(round1page.render(bracket, false, false));

                    round2page = new FullRoundsPagerPageComp(this, region, 1);
                    views.add(round2page.render(bracket, false, false));

                    round3page = new FullRoundsPagerPageComp(this, region, 2);
                    views.add(round3page.render(bracket, false, false));
                    
                    round4page = new FullRoundsPagerPageComp(this, region, 3);
                    views.add(round4page.render(bracket, false, false));
                }
            } catch (Exception e) {
                // Execution then continues to create the adapter with whatever views were built
                // before the failure.
                log().error(e, "failed rendering rows");
                getActivity().lch().sendErrorResults(e);
            }
            
            adapter = new RoundsPagerAdapter(views);
            pager.setAdapter(adapter);
            // setPage runs again now that the pager has pages to select.
            setPage(getInitialPage());
        }
        else {
            // Pages are told picks were modified only when the bracket still allows changes and at
            // least one edit has been counted since the last picks load. For example, modifyCount
            // 3 with changes locked gives false.
            boolean picksModified = bracket.isAllowPickChanges() && modifyCount > 0;
            try {
                if(round1page != null) {
                    log().debug(" drawing page 1");
                    round1page.render(bracket, picksModified, hasBeenSaved);
                }
                if(round2page != null) {
                    log().debug(" drawing page 2");
                    round2page.render(bracket, picksModified, hasBeenSaved);
                }

                // round3page and round4page stay null for FINALS, so they are checked before use.
                if(round3page != null) {
                    round3page.render(bracket, picksModified, hasBeenSaved);
                }

                if(round4page != null) {
                    round4page.render(bracket, picksModified, hasBeenSaved);
                }
            }
            catch(Exception e) {
                log().error(e, "could not re-render");
                getActivity().lch().sendErrorResults(e);
            }
        }
    }

    /**
     * Serves a fixed list of pre-built views. instantiateItem adds the view to the pager and
     * returns that view as its key, isViewFromObject matches keys by identity, and destroyItem
     * removes the view again. No state is saved or restored.
     */
    private static class RoundsPagerAdapter extends PagerAdapter {
        private List<View> views;
        
        public RoundsPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object view) {
            ((ViewPager) container).removeView((View) view);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = views.get(position);
            ((ViewPager) container).addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
    
    /**
     * Links a page back to this pager component: changes on the page raise the pager's modifyCount
     * and can re-run render, and the page reads its picks from the pager's subclass.
     */
    private static class FullRoundsPagerPageComp extends BracketRoundsPagerPageComp {
        private final BracketRoundsPagerComp roundsPagerComp;
        
        public FullRoundsPagerPageComp(BracketRoundsPagerComp roundsPagerComp, BracketRegion region, int pageIndex) {
            super(roundsPagerComp.getActivity(), region, pageIndex);
            this.roundsPagerComp = roundsPagerComp;
        }

        @Override
        public void onPageChanged(boolean doRender) {
            // Every change is counted, even when no render follows; the count feeds picksModified
            // on the next re-render.
            this.roundsPagerComp.modifyCount++;
            
            if(doRender) {
                // While the bracket and picks are still set, render refreshes the existing pages
                // rather than building new ones.
                roundsPagerComp.render();
            }
        }

        @Override
        public NcaabTournamentUserInputMVO getPagerPicks() {
            return roundsPagerComp.getPicks();
        }
    }

    /**
     * Returning null here makes render reset modifyCount and fetch the picks for bracketId.
     */
    protected abstract NcaabTournamentUserInputMVO getPicks();
    protected abstract void setPicks(NcaabTournamentUserInputMVO picks);
    
}
