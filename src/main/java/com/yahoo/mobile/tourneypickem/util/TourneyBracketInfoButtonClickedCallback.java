package com.yahoo.mobile.tourneypickem.util;

/**
 * Told when the info button of a bracket game is tapped.
 */
public interface TourneyBracketInfoButtonClickedCallback {

    void infoButtonClicked();
}
