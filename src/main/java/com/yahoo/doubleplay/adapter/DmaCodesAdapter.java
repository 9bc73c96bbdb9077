/*
 * Backs a list of DMA names. The constructor puts the fixed Reset entry first, then appends every
 * name read from the raw JSON resource and records each name's id in a map. Each row is an
 * inflated text view showing the name, and getDmaId turns a chosen name back into its id. The
 * whole resource is read once, in the constructor, on the calling thread.
 */
package com.yahoo.doubleplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.mobile.client.share.logging.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Debug list of DMA (designated market area) locations read from R.raw.debugdmalist, a JSON array
 * of {"id", "name"} objects. The first row, "Reset", goes back to the location-based DMA. Each
 * row's tag is its name.
 */
public class DmaCodesAdapter extends BaseAdapter {

    private static final String TAG = DmaCodesAdapter.class.getSimpleName();
    private static final String RESET = "Reset";

    private final LayoutInflater inflater;
    /**
     * Row order is Reset at index 0, then the entries in file order; a repeated name becomes a
     * second row while the map keeps its last id.
     */
    private final List<String> names = new ArrayList<String>();
    /**
     * Reset gets no entry here, so getDmaId("Reset") returns null.
     */
    private final Map<String, String> idsByName = new HashMap<String, String>();

    public DmaCodesAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Added before loading so that Reset stays at position 0 even when reading fails.
        names.add(RESET);
        loadDmaList(context);
    }

    private void loadDmaList(Context context) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(R.raw.debugdmalist);
            // Gathers the whole resource in memory in 4096-byte chunks, because the JSON parser
            // needs the full text at once.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // A bad element stops the loop, and the rows added before it stay. A name is added
            // before its id is read, so a missing id leaves a row with no map entry, and getDmaId
            // returns null for that row.
            JSONArray list = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject dma = list.getJSONObject(i);
                String name = dma.getString("name");
                names.add(name);
                idsByName.put(name, dma.getString("id"));
            }
        } catch (IOException e) {
            // Errors are logged rather than thrown, so the adapter is still created and shows at
            // least the Reset row.
            Log.e(TAG, "Could not read the DMA list", e);
        } catch (JSONException e) {
            Log.e(TAG, "Could not parse the DMA list", e);
        } finally {
            // The stream is closed on every path, and a failure while closing is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    public String getDmaId(String name) {
        return idsByName.get(name);
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.dma_item, parent, false);
        }
        String name = getItem(position);
        ((TextView) view).setText(name);
        // Tagging the view with its name lets a click handler read the name, which getDmaId turns
        // into an id.
        view.setTag(name);
        return view;
    }
}
