/*
 * Builds a two-tab module labelled with the away and home team names, each tab showing one of two
 * subclass-supplied views inside a ViewSwitcher. The constructor inflates the layout, sets the
 * labels and calls setupInnerLayout, which asks the subclass for both views, so tab one (away)
 * starts active. Three shared listeners swap roles on each click: the active tab gets the
 * do-nothing listener and the other tab the switching one, which keeps the shown child and the
 * highlighted header in step.
 */
package com.zaldedex.sportacular.component;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.ComponentOld;
import com.yahoo.citizen.vdata.data.Game;

/**
 * Two tabs, labelled with the away and home team
 */
public abstract class TwoTabModuleComponent extends ComponentOld {

    /**
     * Created once and reused, so reassigning listeners on each click allocates nothing.
     */
    private final Tab1ClickListener tab1Listener = new Tab1ClickListener();
    private final Tab2ClickListener tab2Listener = new Tab2ClickListener();
    private final DoNothingClickListener doNothingListener = new DoNothingClickListener();

    private final ViewGroup layout;

    private final LinearLayout header;
    private final ViewSwitcher viewSwitcher;
    private final TextView label1;
    private final TextView label2;

    public TwoTabModuleComponent(SportacularActivity sActivity, Game game){
        super(sActivity);
        layout = (LinearLayout) getLayoutInflater().inflate(R.layout.tab2_module, null);
        header = (LinearLayout) layout.findViewById(R.id.tab_header_image);
        viewSwitcher = (ViewSwitcher) layout.findViewById( R.id.content );
        label1 = (TextView) layout.findViewById( R.id.tab_1_header );
        label2 = (TextView) layout.findViewById( R.id.tab_2_header );
        label1.setText(game.getAwayTeam());
        label2.setText(game.getHomeTeam());
        setupInnerLayout();
    }

    @Override
    public final View getView() {
        return layout;
    }

    @Override
    public View render() throws Exception {
        super.render();
        return getView();
    }

    protected void setupInnerLayout() {
        // Tab one starts active, so clicking it does nothing and only tab two can switch.
        label1.setOnClickListener( doNothingListener );

        label2.setOnClickListener( tab2Listener );
        // Child order matters: index 0 is the away view and index 1 the home view.
        viewSwitcher.addView( getInnerLayout1() );
        viewSwitcher.addView( getInnerLayout2() );
    }
    protected abstract View getInnerLayout1();
    protected abstract View getInnerLayout2();


    private final class Tab1ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v){
            // With two children, showNext and showPrevious each flip to the other child; disabling
            // the now-active tab stops a repeat click from flipping away from it.
            label1.setOnClickListener( doNothingListener );
            label1.setTextColor( Color.WHITE );
            label2.setOnClickListener( tab2Listener );
            label2.setTextColor( Color.LTGRAY );
            header.setBackgroundResource( R.drawable.tabs2_1active );

            viewSwitcher.setInAnimation( AnimationUtils.makeInAnimation( getActivity(), true ));
            viewSwitcher.setOutAnimation( AnimationUtils.makeOutAnimation( getActivity(), true ));
            viewSwitcher.showNext();
        }
    }

    private final class Tab2ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v){
            label1.setOnClickListener( tab1Listener );
            label1.setTextColor( Color.LTGRAY );
            label2.setOnClickListener( doNothingListener );
            label2.setTextColor( Color.WHITE );
            header.setBackgroundResource( R.drawable.tabs2_2active );

            // Passing false instead of true reverses the slide direction used when returning to
            // tab one.
            viewSwitcher.setInAnimation( AnimationUtils.makeInAnimation( getActivity(), false ));
            viewSwitcher.setOutAnimation( AnimationUtils.makeOutAnimation( getActivity(), false ));
            viewSwitcher.showPrevious();
        }
    }

    /**
     * Assigned to whichever tab is currently active.
     */
    private final class DoNothingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v){
        }
    }
}
