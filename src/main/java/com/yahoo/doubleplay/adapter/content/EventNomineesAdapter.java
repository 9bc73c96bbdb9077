/*
 * Flattens a list of nominee records into two kinds of rows: one title row per category, and
 * nominee rows that each hold one or two nominees packed as a JSONArray and drawn by
 * DenseNomineeRow. append rebuilds the rows only when the set of uuid/md5 pairs changes. It tracks
 * these pairs in static maps that all instances share. While rebuilding, it also records, for each
 * category, which adapter row holds the title and which input index holds the first nominee.
 * getItemViewType chooses the row kind from whether a nomination list is present, and
 * getNomineeView builds or binds the matching view.
 */
package com.yahoo.doubleplay.adapter.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.model.content.EventsImages;
import com.yahoo.doubleplay.model.content.EventsNominees;
import com.yahoo.doubleplay.view.content.DenseNomineeRow;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventNomineesAdapter extends ArrayAdapter<EventsNominees> {
	private TextView nomineeCategory;
	private static final int ROW_TITLE = 0;
	private static final int ROW_NOMINEE = 1;
	/**
	 * Keyed by category index in order of first appearance. The value is the adapter row of that
	 * category's title row, which equals the category index plus the number of nominee rows added
	 * before it.
	 */
	public static final HashMap<Integer, Integer> categorySelectionPositions = new HashMap<Integer, Integer>();
	/**
	 * Keyed by category index. The value is the index in the list passed to append of that
	 * category's first nominee.
	 */
	public static final HashMap<Integer, Integer> categorySelectionPositionsDetail = new HashMap<Integer, Integer>();
	/**
	 * Maps uuid to md5 for the items last loaded. It is static, so it outlives any one adapter
	 * instance.
	 */
	public static final HashMap<String, String> adapterUpdate = new HashMap<String, String>();
	private View.OnClickListener mOnClickListener;
	private Context mContext;
	private List<EventsImages> mImageList;

	public static class ViewHolder {
		public LinearLayout firstItemContainer;
		public ImageView thumbnailImageViewFirst;
		public TextView tvMovieTitleFirst;
		public TextView tvDescriptorFirst;
		public LinearLayout secondItemContainer;
		public ImageView thumbnailImageViewSecond;
		public TextView tvMovieTitleSecond;
		public TextView tvDescriptorSecond;
	}

	public EventNomineesAdapter(Context context, int resid) {
		super(context, resid);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getNomineeView(position, convertView, parent);
	}

	public int getRealCount() {
		return mImageList == null ? 0 : mImageList.size();
	}

	@Override
	public int getItemViewType(int position) {
		EventsNominees nominee = getItem(position);
		JSONArray nomineeList = nominee.getNominationList();
		// A non-empty nomination list means a nominee row; a null or empty list means a title row.
		return (nomineeList != null && nomineeList.length() > 0) ? ROW_NOMINEE : ROW_TITLE;
	}

	@Override
	public int getViewTypeCount() {
		// Declaring two types makes ListView hand back only a convertView of the same type as the
		// row being drawn.
		return 2;
	}

	public View getNomineeView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder mViewHolder = null;

		LayoutInflater vi = LayoutInflater.from(mContext);

		EventsNominees nominee = getItem(position);
		JSONArray nomineeList = nominee.getNominationList();

		if (v == null) {
			switch (getItemViewType(position)) {
			case ROW_NOMINEE:
				mViewHolder = new ViewHolder();
				v = new DenseNomineeRow(getContext(), mViewHolder);
				v.setTag(mViewHolder);
				break;
			case ROW_TITLE:
				v = vi.inflate(R.layout.content_nominee_row, parent, false);
				break;
			}
		}
		if (nomineeList != null && nomineeList.length() > 0) {
			// The tag is the ViewHolder attached when the DenseNomineeRow was created, so recycled
			// rows reuse it.
			if (v.getTag() != null) {
				mViewHolder = (ViewHolder) v.getTag();
			}

			((DenseNomineeRow) v).bind(nomineeList, mViewHolder, mOnClickListener);
		} else {
			nomineeCategory = (TextView) v.findViewById(R.id.categoryName);
			nomineeCategory.setText(nominee.getTitle());
		}

		return v;
	}

	public void setNomineeClickListener(View.OnClickListener l) {
		mOnClickListener = l;
	}

	/**
	 * Example with titles A,A,A,B: row 0 is title A, row 1 is the pair [0,1], and row 2 is the
	 * single [2], flushed when B starts. Row 3 is title B, and row 4 is [3], flushed after the
	 * loop. This gives positions {0:0, 1:3} and detail {0:0, 1:3}.
	 */
	public void append(List<EventsNominees> items) {
		String oldTitle = "";
		JSONArray nominee = new JSONArray();
		int categoryPosition = 0;
		int categoryPositionValue = 0;
		EventsNominees nom = new EventsNominees();
		// Determine if we need to update the UI. If UUIDs are same and MD5 is
		// same, we don't need to update
		Boolean updateAdapter = false;
		// A change in item count, or any uuid with a missing or different md5, clears the rows and
		// forces a rebuild.
		if (!adapterUpdate.isEmpty()) {
			if (items.size() != adapterUpdate.size()) {
				updateAdapter = true;
				this.clear();
			}
			for (int i = 0; i < items.size(); i++) {
				EventsNominees nomination = items.get(i);
				String storedMd5 = adapterUpdate.get(nomination.getUuid());
				if (storedMd5 == null || !(nomination.getMd5Value().matches(storedMd5))) {
					updateAdapter = true;
					this.clear();
					break;
				}
			}
		} else {
			// With no stored pairs, as on the first load, the adapter always rebuilds.
			updateAdapter = true;
		}

		// If a refresh is needed, or adapter has no data, store the
		// information in the adapter
		if (updateAdapter || this.isEmpty()) {
			// The rebuild also runs when the hashes match but this adapter holds no rows, for
			// example a new instance, since the static map survives.
			adapterUpdate.clear();
			for (int i = 0; i < items.size(); i++) {
				EventsNominees nomination = items.get(i);

				adapterUpdate.put(nomination.getUuid(), nomination.getMd5Value());
				String newTitle = nomination.getTitle();

				JSONObject eachNominee = new JSONObject();
				int type = nomination.getType();

				// Types 1, 3 and 4 use the movie thumbnail; other types use the actor's. An
				// exception leaves only the fields put before it, and the nominee is still added.
				try {
					eachNominee.put("nominee_name", nomination.getNomineeName());
					// Stores the nominee's index in the input list, not its adapter row.
					eachNominee.put("position", i);
					if (type == 1 || type == 3 || type == 4) {
						eachNominee.put("thumbnail", nomination.getMovie().getThumbnail());
					} else {
						eachNominee.put("thumbnail", nomination.getActor().getThumbnail());
					}
					eachNominee.put("movie_title", nomination.getMovie().getMovieTitle());
					eachNominee.put("type", type);
					eachNominee.put("winner", nomination.isWinner());
					eachNominee.put("category_name", nomination.getTitle());
				} catch (Exception ex) {

				}

				// On a new category, a pending single nominee is flushed as its own row before the
				// title row is added.
				if (!(oldTitle.equals(newTitle))) {
					if (nominee.length() > 0) {
						nom = new EventsNominees();
						nom.setNominationList(nominee);

						categoryPositionValue++;
						this.add(nom);
					}

					nom = new EventsNominees();
					categorySelectionPositionsDetail.put(categoryPosition, i);
					categorySelectionPositions.put(categoryPosition, categoryPosition + categoryPositionValue);
					categoryPosition++;
					nom.setTitle(newTitle);
					this.add(nom);

					oldTitle = newTitle;

					nominee = new JSONArray();
					nominee.put(eachNominee);
				} else {
					nominee.put(eachNominee);

					// Nominees are flushed in pairs, so a nominee row never holds more than two.
					if (nominee.length() > 1) {
						nom = new EventsNominees();
						nom.setNominationList(nominee);

						categoryPositionValue++;
						this.add(nom);
						nominee = new JSONArray();
					}
				}
			}

			// Flushes a trailing single nominee from the last category.
			if (nominee.length() > 0) {
				nom = new EventsNominees();
				nom.setNominationList(nominee);
				this.add(nom);
			}

			notifyDataSetChanged();
		}
	}
}
