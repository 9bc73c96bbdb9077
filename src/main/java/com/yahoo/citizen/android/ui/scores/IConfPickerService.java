/*
 * Declares the contract for a conference picker. Callers can add or remove listeners for the
 * picker opening, for it closing, and for a new conference being chosen; that last listener
 * receives the chosen ConferenceMVO. Callers can also toggle the picker or ask whether it is open.
 * The interface fixes only these signatures, not when the listeners fire.
 */
package com.yahoo.citizen.android.ui.scores;

import com.yahoo.citizen.vdata.data.ConferenceMVO;

public interface IConfPickerService {
    interface OnConfPickerOpenListener {
        public void onClick();
    }

    interface OnConfPickerCloseListener {
        public void onClick();
    }

    interface OnConferenceChangedListener {
        public void onClick(ConferenceMVO conferenceMVO);
    }

    public void addOnOpenListener(OnConfPickerOpenListener listener);

    public void remOnOpenListener(OnConfPickerOpenListener listener);

    public void addOnCloseListener(OnConfPickerCloseListener listener);

    public void remOnCloseListener(OnConfPickerCloseListener listener);

    public void addOnConferenceChangedListener(OnConferenceChangedListener listener);

    public void remOnConferenceChangedListener(OnConferenceChangedListener listener);

    public void doToggle();

    public boolean isOpen();
}
