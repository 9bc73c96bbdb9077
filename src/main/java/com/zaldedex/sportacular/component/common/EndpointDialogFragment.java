/*
 * A debug dialog for choosing which server environment the app talks to. Five mode buttons set
 * selectedPref and reload the three base-URL fields (mrest, mrest SSL, msite), which are editable
 * only in CUSTOM mode. Save works on a background task: it drops any GCM registration, stores the
 * endpoint and custom URLs, and clears config caches if anything changed. Then, on the UI thread,
 * it either reports that nothing changed or re-runs app initialisation and closes the dialog.
 * Nothing is stored until save.
 */
package com.zaldedex.sportacular.component.common;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.zaldedex.android.activities.base.InitActivity;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.ConfigsDao;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.EndpointViewPref;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.ysports.AppInitializer;

import java.util.Map;

public class EndpointDialogFragment extends DialogFragment {

    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<ConfigsDao> configsDao = Lazy.attain(this, ConfigsDao.class);
    private final Lazy<AlertManager> alertManager = Lazy.attain(this, AlertManager.class);
    /**
     * The save path casts this to InitActivity, so a host of another type ends in the error toast
     * below.
     */
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<AppInitializer> appInit = Lazy.attain(this, AppInitializer.class);

    private Button prodButton;
    private Button qaButton;
    private Button loopButton;
    private Button mulliganButton;
    private Button customButton;
    /**
     * The mode picked in the dialog but not yet stored. It starts as the currently stored
     * endpoint.
     */
    private EndpointViewPref selectedPref;
    private Button saveButton;
    private EditText mrestText;
    private EditText mrestSslText;
    private EditText msiteText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before any Lazy field is used, and the next line reads urlHelper
        // straight away.
        FuelInjector.ignite(getActivity(), this);
        this.selectedPref = urlHelper.get().getEndpoint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getResources().getString(R.string.debug_endpoints_colon));
        // The picker is inflated without a parent and placed inside the scroll view's mainBody.
        // The outer view is what the dialog shows.
        final ViewGroup out = (ViewGroup) inflater.inflate(R.layout.default_scrollview_no_ads, container, false);
        final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.endpoint_picker, null);
        ((ViewGroup) out.findViewById(R.id.mainBody)).addView(layout);
        mrestText = (EditText) layout.findViewById(R.id.editText2);
        mrestSslText = (EditText) layout.findViewById(R.id.editText3);
        msiteText = (EditText) layout.findViewById(R.id.editText4);
        prodButton = (Button) layout.findViewById(R.id.buttonProd);
        qaButton = (Button) layout.findViewById(R.id.buttonQa);
        loopButton = (Button) layout.findViewById(R.id.buttonLoop);
        mulliganButton = (Button) layout.findViewById(R.id.buttonMulligan);
        customButton = (Button) layout.findViewById(R.id.buttonCustom);
        saveButton = (Button) layout.findViewById(R.id.saveButton);
        // Listeners are wired first, then the fields are filled for the starting mode.
        initWidgets();
        setTextFieldsByMode(selectedPref);
        return out;
    }

    /**
     * The mode buttons only change selectedPref and the display. Only the save button writes
     * anything.
     */
    protected void initWidgets() {
        prodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPref = EndpointViewPref.PROD;
                setTextFieldsByMode(selectedPref);
            }
        });

        qaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPref = EndpointViewPref.STAGE;
                setTextFieldsByMode(selectedPref);
            }
        });

        loopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPref = EndpointViewPref.REPLAY;
                setTextFieldsByMode(selectedPref);
            }
        });

        mulliganButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPref = EndpointViewPref.MULLIGAN;
                setTextFieldsByMode(selectedPref);
            }
        });

        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPref = EndpointViewPref.CUSTOM;
                setTextFieldsByMode(selectedPref);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTaskSafe<Boolean>() {
                    @Override
                    protected Boolean doInBackground(Map<String, Object> keyvals) throws Exception {
                        //change the endpoint and notify server
                        String regId = GCMRegistrar.getRegistrationId(getActivity());
                        // This runs on every save, even one that changes nothing. The device's GCM
                        // registration is dropped from the alert server and locally, and marked as
                        // not registered on the server.
                        if (StrUtl.isNotEmpty(regId)) {
                            alertManager.get().unregisterGcmId(regId);
                            alertManager.get().unregisterGcm();
                            GCMRegistrar.setRegisteredOnServer(getActivity(), false);
                        }
                        // changed accumulates by OR across the calls. Example: stored PROD and
                        // selected CUSTOM with unchanged URLs gives true from updateEndpoint, and
                        // the custom URL calls keep it true.
                        Boolean changed = updateEndpoint(selectedPref, false);
                        // Custom URLs are written only in CUSTOM mode. Other modes leave the
                        // stored custom URLs as they were.
                        if (EndpointViewPref.CUSTOM == selectedPref) {
                            changed = updateCustomBaseURL(URLHelper.URLS.MREST, mrestText, changed);
                            changed = updateCustomBaseURL(URLHelper.URLS.MREST_SSL, mrestSslText, changed);
                            changed = updateCustomBaseURL(URLHelper.URLS.MSITE, msiteText, changed);
                        }
                        // Caches are cleared only when the endpoint or a custom URL actually
                        // differs from before.
                        if (changed) {
                            configsDao.get().clearAllCaches();
                        }
                        return changed;
                    }

                    @Override
                    protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<Boolean> payload) {
                        // Any exception in this block shows an error toast and closes the dialog
                        // without re-initialising.
                        try {
                            payload.rethrowIfHasException();
                            Boolean changed = payload.getData();
                            // When nothing changed the dialog stays open and only a toast is
                            // shown.
                            if (!changed) {
                                Toast.makeText(getActivity(), "No changes made to endpoints", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "Saving " + selectedPref + " mode", Toast.LENGTH_SHORT).show();
                                //reinit things
                                appInit.get().requestAppInit((InitActivity) sActivity.get(), sActivity.get().getSport(),
                                        new AppInitializer.AppInitCallback() {
                                            // Re-initialisation runs for the host activity's
                                            // current sport. Errors are logged, toasted and passed
                                            // to the core handler, and the dialog closes whether
                                            // or not initialisation failed.
                                            @Override
                                            public void onFinish(Exception ex) {
                                                if (null != ex) {
                                                    SLog.e(ex);
                                                    Toast.makeText(getActivity(), "Error initializing app.get() in " + selectedPref + " mode", Toast.LENGTH_LONG).show();
                                                    CoreExceptionHandler.handleError(getActivity(), ex);
                                                }
                                                //in all cases do this
                                                EndpointDialogFragment.this.onClose();
                                                EndpointDialogFragment.this.dismiss();
                                            }
                                        });
                            }
                        } catch (Exception ex) {
                            SLog.e(ex);
                            Toast.makeText(getActivity(), "Error saving " + selectedPref + " mode", Toast.LENGTH_LONG).show();
                            EndpointDialogFragment.this.onClose();
                            EndpointDialogFragment.this.dismiss();
                        }
                    }
                }.execute();
            }
        });
    }

    /**
     * Stores pref unconditionally. It returns true if the incoming flag was already true or the
     * stored endpoint differed. Example: stored STAGE, pref STAGE and flag false give false.
     */
    private boolean updateEndpoint(EndpointViewPref pref, boolean changed) {
        EndpointViewPref old = urlHelper.get().getEndpoint();
        urlHelper.get().setEndpoint(pref);
        return changed || !old.equals(pref);
    }

    /**
     * Stores the field's text exactly as typed, with no trimming or validation. It returns true if
     * the flag was already true or the text differs from the previously stored URL for that type.
     */
    private boolean updateCustomBaseURL(URLHelper.URLS type, EditText text, boolean changed) {
        String old = urlHelper.get().getCustomBaseURL(type);
        String url = text.getText().toString();
        urlHelper.get().setCustomBaseURL(type, url);
        return changed || !old.equals(url);
    }

    /* overridden to handle closing the dialog fragment */
    public void onClose() {
        // do nothing
    }

    /**
     * Fills the three fields with the URLs urlHelper gives for pref and enables editing only for
     * CUSTOM. The selected mode's button is shown grey and the others white. Switching modes
     * replaces whatever was typed, so unsaved edits are lost.
     */
    protected void setTextFieldsByMode(EndpointViewPref pref) {
        boolean isProd = EndpointViewPref.PROD == pref;
        boolean isQa = EndpointViewPref.STAGE == pref;
        boolean isLooping = EndpointViewPref.REPLAY == pref;
        boolean isMulligan = EndpointViewPref.MULLIGAN == pref;
        boolean isCustom = EndpointViewPref.CUSTOM == pref;

        mrestText.setText(urlHelper.get().getMrestBaseURL(pref));
        mrestText.setEnabled(isCustom);
        mrestSslText.setText(urlHelper.get().getMrestSslBaseURL(pref));
        mrestSslText.setEnabled(isCustom);
        msiteText.setText(urlHelper.get().getMsiteBaseURL(pref));
        msiteText.setEnabled(isCustom);
        prodButton.setTextColor(isProd ? Color.GRAY : Color.WHITE);
        qaButton.setTextColor(isQa ? Color.GRAY : Color.WHITE);
        loopButton.setTextColor(isLooping ? Color.GRAY : Color.WHITE);
        mulliganButton.setTextColor(isMulligan ? Color.GRAY : Color.WHITE);
        customButton.setTextColor(isCustom ? Color.GRAY : Color.WHITE);
    }
}
