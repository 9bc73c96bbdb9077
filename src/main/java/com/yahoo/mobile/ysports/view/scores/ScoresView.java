/*
 * Container for the scores screen. It subscribes to the scores context manager, and on each
 * context change it stores the context and asks a renderer to build its content. In the layout
 * editor a preview renderer draws a placeholder nav bar and text instead. The default renderer
 * builds the scores list only once, with the nav bar inflated as its list header and, when
 * allowed, a daily fantasy footer. After that, renders leave the content alone and refreshes are
 * passed on to the list.
 */
package com.yahoo.mobile.ysports.view.scores;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.android.ui.scores.ScoresListView;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.manager.ScoresContext;
import com.yahoo.mobile.ysports.manager.ScoresContextManager;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;
import com.yahoo.mobile.ysports.view.IRefreshableView;
import com.yahoo.mobile.ysports.view.fantasy.DailyFantasyFooter320w;

import java.util.Locale;

public class ScoresView extends BaseLinearLayout implements IRefreshableView {
    private ScoresContext scoresContext;
    /**
     * Created on the first setData and never replaced afterward.
     */
    private ScoresViewRenderer renderer;
    
    final Lazy<ScoresContextManager> scoresContextManager;
    final Lazy<SportacularActivity> sActivity;
    final Lazy<RTConf> rtConf;
    
    public ScoresView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scoresContextManager = Lazy.attain(context, ScoresContextManager.class);
        sActivity = Lazy.attain(context, SportacularActivity.class);
        rtConf = Lazy.attain(context, RTConf.class);
        
        // Inflates the merge container into this view; both renderers later call removeAllViews
        // and add their own content.
        LayoutInflater.from(context).inflate(R.layout.merge_container_mm, this, true);
        if (isInEditMode()) {
            renderer = new ScoresViewRendererViewIsInEditMode(this);
            renderer.render();
        } else {
            try {
                // Errors while handling a change are logged and not passed back to the manager.
                scoresContextManager.get().subscribeAsap(new ScoresContextManager.OnScoresContextChangedListener() {
    
                    @Override
                    public void onChanged(ScoresContext scoresContextCopy, boolean asap) {
                        try {
                            setData(scoresContextCopy);
                            render();
                        } catch (Exception ex) {
                            SLog.e(ex);
                        }
                    }
                });
                
            
            } catch (Exception ex) {
                SLog.e(ex);
                throw new IllegalStateException(ex);
            }
        }
    }
    
    /**
     * Creates the default renderer on the first context. Later calls replace only the view's
     * stored context, and the renderer keeps the first copy as its own context.
     */
    public void setData(ScoresContext scoresContext) {
        this.scoresContext = scoresContext.copy();
        if(renderer == null) {
            renderer = new ScoresViewRendererDefault(this, this.scoresContext);
        }
    }
    
    /**
     * Nothing happens on show; drawing is driven only by context changes.
     */
    @Override
    protected void onShown(boolean firstTime) {
    }
    
    /**
     * Passes the refresh to the current renderer: the preview renderer ignores it, and the default
     * one refreshes its list.
     */
    @Override
    public void doRefresh() {
        renderer.doRefresh();
    }
    

    private void render() throws Exception {
        if (needsRefresh()) {
            renderer.render();
        }
    }
        
    /**
     * Hook for subclasses; here it always returns true, so every context change reaches the
     * renderer.
     */
    protected boolean needsRefresh() {
        return true;
    }
    
    /**
     * Base for the two renderers, holding the host view and the context given at creation.
     */
    public static abstract class ScoresViewRenderer {
        private final ScoresContext scoresContext;
        protected final ScoresView scoresView;
        
        public ScoresViewRenderer(final ScoresView scoresView, final ScoresContext scoresContext) {  
            this.scoresContext = scoresContext;
            this.scoresView  = scoresView;
        }
        
        public abstract void render();
        
        public abstract void doRefresh();
        
        protected Context getContext() {
            return scoresView.getContext();
        }
        
        protected ScoresContext getScoresContext() {
            return scoresContext;
        }
    }
    
    /**
     * Editor preview: builds a full-width layout holding the inflated nav bar and a 200dp centered
     * placeholder text, then swaps it in as the only child. Its context is null.
     */
    private static class ScoresViewRendererViewIsInEditMode extends ScoresViewRenderer {
        
        public ScoresViewRendererViewIsInEditMode(final ScoresView scoresView) {
            super(scoresView, null);
        }
        
        @Override
        public void render() {
            ViewGroup vg = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.linearlayout_fw, null); 
            View view = LayoutInflater.from(getContext()).inflate(R.layout.include_scores_nav_view, null);
            vg.addView(view);
            
            TextView tv = new TextView(getContext());
            tv.setText("Scores Go Here");
            tv.setLayoutParams(LayoutUtlOld.newLFW());
            tv.setGravity(Gravity.CENTER);
            tv.setHeight(ViewTK.dipToPixel(getContext(), 200.));
            vg.addView(tv);
            
            scoresView.removeAllViews();
            scoresView.addView(vg);
        }

        @Override
        public void doRefresh() {
        }
    }
    
    /**
     * Non-static so it can read the host's current context, rtConf and sActivity.
     */
    private class ScoresViewRendererDefault extends ScoresViewRenderer {
        private ScoresListView scoresListView;
        
        public ScoresViewRendererDefault(final ScoresView scoresView, final ScoresContext scoresContext) {
            super(scoresView, scoresContext);
        }

        @Override
        public synchronized void render() {
            // Builds content only on the first render; later renders leave the existing list in
            // place.
            if (scoresListView == null) {
                // The list's sport is taken from the host's stored context at the moment of the
                // first render.
                scoresListView = ScoresListView.newInstance(getContext(), ScoresView.this.scoresContext.getSport());
                
                View navView = LayoutInflater.from(getContext()).inflate(R.layout.include_scores_nav_view, null);
                scoresListView.setListViewHeader(navView);
                scoresView.removeAllViews();
                scoresView.addView(scoresListView);
                
                // Enable DFS footer ad for specified sports
                try {
                    // The footer is added only when the remote config flag is on, the activity's
                    // sport is one of the four listed, and the default locale equals Locale.US.
                    // For example, en_CA fails the check. Any failure here is logged and leaves
                    // the list without a footer.
                    if (rtConf.get().isDailyFantasyPromoEnabled()) {
                        Sport sport = sActivity.get().getSport();
                        boolean eligible = sport.equals(Sport.Y_NFL) || sport.equals(Sport.MLB) || sport.equals(Sport.NHL) || sport.equals(Sport.NBA);
                        boolean dfsIsLegal = Locale.getDefault().equals(Locale.US);
                        if (eligible && dfsIsLegal) {
                            scoresListView.setListViewFooter(new DailyFantasyFooter320w(getContext(), null));
                        }
                    }
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
            
        }

        @Override
        public void doRefresh() {
            // Passes the refresh to the list that render created.
            scoresListView.doRefresh();
        }
    }
}
