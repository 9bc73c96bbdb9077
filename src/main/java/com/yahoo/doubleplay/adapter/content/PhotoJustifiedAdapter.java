/*
 * Lays out event thumbnails for a list view in rows of cells, each cell sized by
 * JustifiedViewAlgorithm. Images enter through append, which drops repeated uuids, wraps each new
 * image in a cell holding its thumbnail size, then measures only that new batch and adds the
 * resulting rows after the existing ones. The list view reads the row list: getCount is its size,
 * and getJustifiedView fills a horizontal LinearLayout per row, sizing one child per cell and
 * loading its thumbnail through ImageFetcher. imageList and idSet keep every accepted image across
 * appends until clearAdapter empties them together with the rows.
 */
package com.yahoo.doubleplay.adapter.content;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.justifiedview.Dimension;
import com.yahoo.doubleplay.justifiedview.JustifiedViewAlgorithm;
import com.yahoo.doubleplay.justifiedview.JustifiedViewCellInfo;
import com.yahoo.doubleplay.justifiedview.JustifiedViewRowInfo;
import com.yahoo.doubleplay.model.content.EventsImages;
import com.yahoo.mobile.common.util.ImageFetcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An ArrayAdapter that keeps records of added items List for justified view It implements a justify
 * algorithm to measure the dimensions of all images and add rows and columns relation accordingly
 */
public class PhotoJustifiedAdapter extends ArrayAdapter<EventsImages> {
    private static final String TAG = PhotoJustifiedAdapter.class.getSimpleName();
    private View.OnClickListener onClickListener;
    private int screenWidth;
    private int padding;
    private DisplayMetrics dm;

    // Justified View Algorithm
    private static final int MINIMUM_NUMBER_OF_COLUMNS_IN_EACH_ROW = 1;
    private static final int
            ROW_WIDTH_CUT_OFF = 0;

    /**
     * Scaled by display density in initJustfiedView, so a density of 2.0 gives an 8 px gap between
     * cells and rows.
     */
    public static final int PADDING_PX = 4;

    /**
     * Every measured row so far, in display order; each append adds rows for its own batch only,
     * so earlier rows keep their layout.
     */
    private ArrayList<JustifiedViewRowInfo> justifiedDimensionList;

    /**
     * Cells still to be measured; append swaps in a fresh list before adding, so it only ever
     * holds the current batch.
     */
    private ArrayList<JustifiedViewCellInfo> originalDimensionList = new ArrayList<JustifiedViewCellInfo>();

    private List<EventsImages> imageList = new ArrayList<EventsImages>();
    private Context context;
    /**
     * Uuids accepted since the last clearAdapter; drives the duplicate check and getRealCount.
     */
    private Set<String> idSet = null;

    /**
     * Read by getLastItem; updated only when an image is accepted, so a batch of all duplicates
     * leaves it unchanged.
     */
    private String lastUuid;

    public PhotoJustifiedAdapter(Context context, int resid) {
        super(context, resid);
        this.context = context;
        idSet = new HashSet<String>();
        initJustfiedView();
    }

    private void initJustfiedView() {
        Log.d(TAG, "initJustfiedView");
        WindowManager wmg = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        dm = new DisplayMetrics();
        wmg.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Truncated to whole pixels, for example 4 * 2.625 = 10.5 becomes 10.
        padding = (int) (PADDING_PX * dm.density);

        justifiedDimensionList = new ArrayList<JustifiedViewRowInfo>();
    }

    public List<EventsImages> getAllItems() {
        return imageList;
    }

    /**
     * Rows appear only after measureViews runs, which append does right after this; null input is
     * ignored.
     */
    public void addImagesForJustified(List<EventsImages> contents) {
        if (contents != null) {
            for (EventsImages image : contents) {
                // check for duplicates
                if (!idSet.contains(image.getUuid())) {
                    imageList.add(image);
                    JustifiedViewCellInfo cellInfo = new JustifiedViewCellInfo();

                    cellInfo.setOriginalDimension(new Dimension(image.getThumbailWidth(), image
                            .getThumbailHeight()));

                    cellInfo.setImageData(image);

                    originalDimensionList.add(cellInfo);

                    idSet.add(image.getUuid());
                    // remember the uuid of the last added image
                    lastUuid = image.getUuid();
                }
            }
        }

    }

    /**
     * A position past the last row yields null rather than a row view.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        return justifiedDimensionList != null && position >= justifiedDimensionList.size() ? null
                : getJustifiedView(position, convertView, parent);
    }

    /**
     * Counts distinct images, unlike getCount, which counts rows.
     */
    public int getRealCount() {
        return idSet.size();
    }


    private void measureViews() {
        if (originalDimensionList.size() > 0) {
            JustifiedViewAlgorithm justfiedViewAlgorith = new JustifiedViewAlgorithm();
            // Passes the screen width and 80% of it as two separate arguments, for example 1080
            // and 864.0; an empty batch skips the call and adds no rows.
            justifiedDimensionList.addAll(justfiedViewAlgorith
                    .arrayJustifiedRowsArrangementFromJustifiedViewCells(originalDimensionList,
                            screenWidth,
                            0.8 * screenWidth, ROW_WIDTH_CUT_OFF,
                            MINIMUM_NUMBER_OF_COLUMNS_IN_EACH_ROW, padding));
        }
    }

    /**
     * Reuses a recycled row's children by index, inflates only missing ones, and trims extras at
     * the end, so one row view can serve rows with any cell count.
     */
    public View getJustifiedView(int position, View convertView, ViewGroup parent) {
        LinearLayout linearLayout = (LinearLayout) convertView;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (linearLayout == null) {
            linearLayout = (LinearLayout) inflater.inflate
                    (R.layout.image_dense_row, parent, false);
        }
        JustifiedViewRowInfo rowInfo = justifiedDimensionList.get(position);
        AbsListView.LayoutParams linearLayoutParams = (AbsListView.LayoutParams) linearLayout
                .getLayoutParams();
        // The float row height is truncated to whole pixels; this changes the existing params
        // object in place.
        linearLayoutParams.height = (int) rowInfo.getRowHeight();
        int start = 0;
        // start is 0, so this equals the number of cells in the row and columnIndex - start is the
        // cell index.
        int coulumnCount = start + rowInfo.getArrayJustifiedViewInfo().size();
        for (int columnIndex = start; columnIndex < coulumnCount; columnIndex++) {
            View relativeView = linearLayout.getChildAt(columnIndex);
            if (relativeView == null) {
                relativeView = inflater
                        .inflate(R.layout.events_justified_item,
                                linearLayout, false);
                linearLayout.addView(relativeView);
            }
            ImageView imageView = (ImageView) relativeView.findViewById(R.id.thumbimage);
            JustifiedViewCellInfo data = rowInfo.getArrayJustifiedViewInfo().get(columnIndex - start);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Cell sizes come from the justified dimension, not the thumbnail's own size, and are
            // truncated to ints.
            param.width = (int) data.getJustifiedDimension().getWidth();
            param.height = (int) data.getJustifiedDimension().getHeight();

            // Only cells before the last get a right margin, so 3 cells produce 2 gaps and the row
            // ends flush.
            if (columnIndex < coulumnCount - 1) {
                param.rightMargin = padding;
            }
            // Every row but the first gets a top gap, which spaces rows without a gap above the
            // list.
            if (position != 0) {
                param.topMargin = padding;
            }
            // A child without the thumbimage view keeps its old layout params and click listener.
            if (imageView != null) {
                relativeView.setLayoutParams(param);
                // Clears the bitmap a recycled view may still show while the new thumbnail loads.
                imageView.setImageBitmap(null);

                EventsImages image = (EventsImages) data.getImageData();
                // Stores the image on the view as its tag, so it can be read back from the view
                // later.
                imageView.setTag(image);
                ImageFetcher.getInstance().displayImageCheckEventsImage(image.getThumbail(),
                        imageView, image);
                imageView.setVisibility(View.VISIBLE);
                relativeView.setOnClickListener(onClickListener);
            }
        }
        // Drops cells left over when a recycled row had more cells than this one.
        if (linearLayout.getChildCount() > coulumnCount) {
            linearLayout.removeViews(coulumnCount, linearLayout.getChildCount() - coulumnCount);
        }

        return linearLayout;
    }

    public int getCount() {
        return justifiedDimensionList.size();
    }

    public void setImageClickListener(View.OnClickListener l) {
        this.onClickListener = l;
    }

    /**
     * Only this batch is measured; rows for earlier batches stay as they were and the new rows
     * follow them.
     */
    public void append(List<EventsImages> contents) {
        originalDimensionList = new ArrayList<JustifiedViewCellInfo>();
        addImagesForJustified(contents);
        measureViews();
    }

    /**
     * Empties the rows, the image list, the uuid set and the ArrayAdapter's own list.
     */
    public void clearAdapter() {
        justifiedDimensionList = new ArrayList<JustifiedViewRowInfo>();
        imageList.clear();
        idSet.clear();
        clear();
    }

    public String getLastItem() {
        return lastUuid;
    }

    public String getFirstItem() {
        // Empty string when no images have been added.
        return imageList.isEmpty() ? "" : imageList.get(0).getUuid();
    }

    public int getposition(EventsImages image) {
        // Index in insertion order, or -1 when the image is not in the list, matched by equals.
        return imageList.indexOf(image);
    }
}
