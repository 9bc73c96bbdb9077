/*
 * Shows a baseball game's pitch sequence as numbered rows in a caller-supplied view group. render
 * splits the comma-separated sequence string and reverses it so the latest pitch comes first. It
 * stores the list, then renderPitches either hides the group or rebuilds its rows. setPitches must
 * run before renderPitches, because renderPitches reads the stored list directly.
 */
package com.zaldedex.sportacular.component.mlb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.Component;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsBaseballYVO;
import com.yahoo.kiwi.base.Splitter;
import com.yahoo.kiwi.collect.Lists;

import java.util.Collections;
import java.util.List;

public class MLBPitchByPitchComponent extends Component {

    private final LayoutInflater layoutInflator;
    private final ViewGroup layout;
    private List<String> pitches;

    public MLBPitchByPitchComponent(SportacularActivity activity, ViewGroup pitchesLayout) {
        super(activity);
        this.layoutInflator = activity.getLayoutInflater();
        this.layout = pitchesLayout;
    }

    public void render(GameDetailsBaseballYVO details) {
        setPitches(getPitchesAsArrayOfStrings(details));
        renderPitches();
    }

    private List<String> getPitchesAsArrayOfStrings(GameDetailsBaseballYVO details) {

        String pitches = details.getPitchSequence();
        List<String> list;

        if (StrUtl.isNotEmpty(pitches)) {
            list = Lists.newArrayList(Splitter.on(",").split(pitches));
            // Reversing puts the most recent pitch first; for "B,S,F" the list becomes F, S, B.
            Collections.reverse(list);
        } else {
            // An empty or missing sequence gives an empty list, which renderPitches takes as the
            // signal to hide the layout.
            list = Collections.emptyList();
        }

        return list;
    }

    public void setPitches(List<String> xPitches) {
        this.pitches = xPitches;
    }

    public void renderPitches() {
        if (pitches.size() > 0) {
            show();
            addPitchesToView();
        } else {
            // GONE removes the group from its parent's layout entirely.
            layout.setVisibility(View.GONE);
        }
    }

    private void addPitchesToView() {
        layout.removeAllViews();
        // Numbering counts down because the list is newest first: for "B,S,F" the rows read F as
        // 3, S as 2 and B as 1, so each pitch keeps its position from the original sequence.
        int pitchCounter = pitches.size();
        for (String xPitch : pitches) {
            View item = layoutInflator.inflate(R.layout.pitch_by_pitch_row, null);
            ViewTK.setText(item, R.id.pitch_number, getResources().getString(R.string.pitch_num, pitchCounter));
            ViewTK.setText(item, R.id.pitch, xPitch);
            layout.addView(item);
            pitchCounter--;

        }
    }

    @Override
    public View getView() {
        return layout;
    }
}
