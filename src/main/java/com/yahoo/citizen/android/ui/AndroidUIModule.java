/*
 * Guice module that binds the core GameViewPicker interface to the UI package's GameViewPicker
 * class.
 */
package com.yahoo.citizen.android.ui;

import com.google.inject.AbstractModule;
import com.yahoo.citizen.android.ui.widget.GameViewPicker;

public class AndroidUIModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(com.yahoo.citizen.android.core.widget.GameViewPicker.class).to(GameViewPicker.class);
    }

}
