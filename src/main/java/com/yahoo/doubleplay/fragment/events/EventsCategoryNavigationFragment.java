/*
 * Shows event category names in a list and hands the index of the tapped row to the hosting
 * activity. newInstance stores the current category in the arguments, and onAttach reads it back
 * and obtains the content provider, so both are ready before onCreateView builds the adapter.
 * Names come from a cached cursor when it has rows; otherwise a background query fills the same
 * adapter when it completes. A blank 16dp header sits above the rows, so each list position is one
 * greater than its cursor and adapter index. A tap logs a select_section event with the category
 * name and then calls finishCategoryNavigation on the host.
 */
package com.yahoo.doubleplay.fragment.events;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.EventsCategoryItemsAdapter;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

/**
 * {@link EventsCategoryNavigationFragment}
 * Displays the list of event categories.
 * On click of a navigation item, the selected index is handed
 * to the host activity.
 */
public class EventsCategoryNavigationFragment extends Fragment {

    private static final String ARG_CURRENT_CATEGORY = "key_current_category";
    public static final int RESULT_CATEGORY_OK = 200;
    public static final String KEY_CATEGORY_CHANGED = "key_category_changed";
    private ListView lv;
    private EventsCategoryItemsAdapter adapter;
    /**
     * Cursor behind the adapter rows. The click handler reads it again to get the tapped name, and
     * getAllCategories reassigns it on its background thread.
     */
    private Cursor cursor;
    private String currentCategory;
    private ContentProviderHelper contentProvider;
    private boolean isnomineeDetailActivity;

    /**
     * Callers must create the fragment through this factory: onAttach reads the bundle set here,
     * and getArguments() returns null for an instance built with the bare constructor.
     */
    public static EventsCategoryNavigationFragment newInstance(String currentCategory) {
        EventsCategoryNavigationFragment frag = new EventsCategoryNavigationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CURRENT_CATEGORY, currentCategory);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.events_category_navigation, container, false);

         adapter = new EventsCategoryItemsAdapter(getActivity(),0,currentCategory);
        // Rows already fetched are reused. A null or empty cursor falls through to the
        // asynchronous query, which fills the same adapter later.
        cursor = contentProvider.getCategoyIfAlreadyFetched();
        if((cursor!=null) && (cursor.getCount()!=0))
        {
            // Column 0 of each row is the category name. The do/while after moveToFirst visits
            // every row, including the first.
            cursor.moveToFirst();
            do{
                adapter.add(cursor.getString(0));
            }while(cursor.moveToNext());
            adapter.notifyDataSetChanged();
        }
        else
        {
            getAllCategories();
        }

        lv = (ListView) view.findViewById(R.id.lvEventsCategoryNavigation);
        //Disable listview dividers from 2.3 and below
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            lv.setDivider(null);
        }
       //Adding top padding for the listview
        View topPadding = new View(getActivity());
        // Converts 16dp to pixels for the current screen, so the gap keeps the same physical
        // height on every device; at density 2.0 it is 32 pixels.
        int paddingHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, paddingHeight );
        topPadding.setLayoutParams(lp);
        // The header is added before setAdapter, which older ListView versions require. It shifts
        // every row down by one position.
        lv.addHeaderView(topPadding);
        lv.setHeaderDividersEnabled(false);

        lv.setAdapter(adapter);

        //Click listener for the list view
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                //Position 0 is the top padding header
                if(position > 0) {
                    // Subtracting one maps the list position past the header back to the cursor
                    // row; tapping the third category (position 3) reads row 2.
                    cursor.moveToPosition(position - 1);
                    // The host activity must implement EventsCategoryNavigationFragmentHost, or
                    // the cast below throws ClassCastException. The host receives the zero-based
                    // category index.
                    PageParams pageParams = new PageParams();
                    pageParams.put("content",cursor.getString(0));
                    YI13N.getInstance().logEvent("select_section", pageParams);
                    ((EventsCategoryNavigationFragmentHost) EventsCategoryNavigationFragmentHost.class.cast(getActivity())).finishCategoryNavigation(position-1);
                }
            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so contentProvider and currentCategory are set by the
        // time the adapter and cursor are created there.
        contentProvider = ContentProviderFactory.getContentProvider(activity);
        Bundle args = getArguments();
        currentCategory = args.getString(ARG_CURRENT_CATEGORY);
    }

    /**
     * This Function retrieves cursor for local DB and populates the List
     */
    public void getAllCategories()
    {

        AsyncTask<Void,Void,Cursor> updateCursorAsync = new AsyncTask<Void,Void,Cursor>() {

            @Override
            protected Cursor doInBackground(Void... voids) {
                // The query runs off the main thread. The result is also kept in the cursor field,
                // so the click handler reads the same rows the adapter shows.
                cursor = contentProvider.getEventsCategoryCursor();
                return cursor;
            }

            @Override
            protected void onPostExecute(Cursor cursor)
            {
                // onPostExecute runs on the main thread, where the adapter may be changed. On an
                // empty cursor moveToFirst fails and the count check skips the loop.
                cursor.moveToFirst();
                if(cursor.getCount()>0) {
                    do {
                        adapter.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // The three nulls fill the Void varargs; doInBackground ignores them.
        updateCursorAsync.execute(null, null, null);
    }

}
