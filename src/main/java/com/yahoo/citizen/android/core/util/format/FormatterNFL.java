/*
 * Football formatter that labels the playoff race by conference and keeps everything else from
 * FormatterFootball.
 */
package com.yahoo.citizen.android.core.util.format;

import android.content.Context;

import com.zaldedex.sportacular.R;

public class FormatterNFL extends FormatterFootball {

    public FormatterNFL(Context context) {
        super(context);
    }
    
    @Override
    public int getPlayoffsRaceName() {
        return R.string.conference;
    }
}
