/*
 * Compound view that inflates the sport_radio_button layout into itself and shows the
 * select-sports icon of the given SportConfig. It exposes the inner RadioButton and the config, so
 * a caller can handle selection and map a checked button back to its sport.
 */
package com.zaldedex.sportacular.activities.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.sportcfg.SportConfig;

public class SportRadioButton extends RelativeLayout {

    private final RadioButton radioButton;
    private final SportConfig config;

    public SportRadioButton(Context context, SportConfig config) {
        super(context);
        this.config = config;
        // Passing this as root attaches the layout's children to this view, so the findViewById
        // calls below only work after this line.
        LayoutInflater.from(context).inflate(R.layout.sport_radio_button, this);
        radioButton = (RadioButton) findViewById(R.id.sport_radio);
        ImageView imageIcon = (ImageView) findViewById(R.id.sport_icon);
        imageIcon.setImageResource(config.getSelectSportsIcon());
    }

    public SportConfig getConfig() {
        return config;
    }

    public RadioButton getRadioButton() {
        return radioButton;
    }
}
