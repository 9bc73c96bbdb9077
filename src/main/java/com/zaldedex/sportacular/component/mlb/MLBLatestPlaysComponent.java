/*
 * Fills a caller-supplied view group with one text row per latest play of a baseball game, and
 * colors each row through a play color selector. The same group is returned as the component's
 * view.
 */
package com.zaldedex.sportacular.component.mlb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.android.activities.base.Component;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.PlayColorSelector;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsBaseballYVO;
import com.yahoo.citizen.vdata.data.v2.game.PlayDetailYVO;

import java.util.List;

public class MLBLatestPlaysComponent extends Component {

    private final ViewGroup layout;
    private final PlayColorSelector colorSelector;

    public MLBLatestPlaysComponent(SportacularActivity activity, ViewGroup latestPlaysLayout) {
        super(activity);
        this.layout = latestPlaysLayout;
        this.colorSelector = new PlayColorSelector();
    }

    public void render(GameDetailsBaseballYVO details) {
        List<PlayDetailYVO> latestPlays = details.getLatestPlaysGeneric();

        // A null or empty list returns without touching the layout, so rows from an earlier render
        // stay on screen.
        if (latestPlays != null && latestPlays.isEmpty() == false) {
            // Clearing first keeps repeated renders from appending duplicate rows.
            layout.removeAllViews();
            int spacing1x = getResources().getDimensionPixelSize(R.dimen.spacing_1x);
            for (PlayDetailYVO generic : latestPlays) {
                TextView item = new TextView(getActivity());
                item.setText(generic.getDetails());
                item.setTextAppearance(getActivity(), R.style.font_12b);
                // Padding is applied on the left and bottom only, one spacing unit each.
                item.setPadding(spacing1x, 0, 0, spacing1x);
                item.setTextColor(colorSelector.getPlayColor(generic));
                layout.addView(item);
            }
        }
    }

    @Override
    public View getView() {
        return layout;
    }
}
