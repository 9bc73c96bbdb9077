/*
 * Lists DMA codes through a DmaCodesAdapter and reacts to row taps. Each row's tag is its label.
 * The row tagged "Reset" clears the DMA switch and asks the stream controller to fetch the
 * location again. Any other row stores its code and label as the selected location, then
 * re-initializes the feature config. Either way the hosting activity is finished.
 */
package com.yahoo.doubleplay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.DmaCodesAdapter;
import com.yahoo.doubleplay.config.DoublePlayFeatureConfig;
import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.manager.DmaManager;

public class DmaSettingsFragment extends Fragment {

    private static final String TAG = DmaSettingsFragment.class.getSimpleName();
    private DmaCodesAdapter dmaCodesAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        View dmaCodesView = inflater.inflate(R.layout.fragment_dma_settings, container, false);
        // Kept in a field so the click listener can map a tapped row's tag to its DMA id.
        dmaCodesAdapter = new DmaCodesAdapter(getActivity());
        ListView lvDmaCodesList = (ListView) dmaCodesView.findViewById(R.id.lvDmaCodeList);
        lvDmaCodesList.setAdapter(dmaCodesAdapter);
        lvDmaCodesList.setClickable(true);
        lvDmaCodesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter resolves the row's tag (its label) to a DMA id.
                String dmaCode = dmaCodesAdapter.getDmaId((String) view.getTag());
                if (TextUtils.equals((String) view.getTag(), "Reset")) {
                    // Reset the DMA code and fetch the location again
                    DmaManager.getInstance().resetDmaSwitchFeature();
                    ControllerFactory.getStreamController(getActivity()).fetchLocation();
                } else {
                    DmaManager.getInstance().setDmaToSelectedLocation(dmaCode, String.valueOf(view.getTag()));
                    // Runs after the new DMA is stored.
                    DoublePlayFeatureConfig.getInstance().initDoublePlayFeatureConfig(getActivity());
                }
                // Both branches end here, so any row tap closes the screen.
                getActivity().finish();
            }
        });
        return dmaCodesView;
    }
}
