package com.yahoo.citizen.android.ui.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.core.adapter.SpinnerListAdapter;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.SLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.hockeyapp.android.R;

/**
 * Component that allows the user to drill down, between one and four times. The component will reset the subsequent
 * spinners should the user change them.
 * 
 */
public abstract class MultiDrillDownComp<TYPE> extends UIViewComponent2 {

	/**
	 * Matches the four spinner ids. getSpinnerCount above 4 would make getSpinner throw.
	 */
	private static final int MAX_SPINNER_COUNT = 4;
	/**
	 * Selections are held per 1-based spinner number. Null means nothing or the blank item is
	 * selected.
	 */
	private TYPE selected1 = null;
	private TYPE selected2 = null;
	private TYPE selected3 = null;
	private TYPE selected4 = null;
	private final ProgressHelper progress;

	public MultiDrillDownComp(SportacularActivity activity) {
		super(activity, com.zaldedex.sportacular.R.layout.drill_down_bar);
		this.progress = new ProgressHelper(getActivity().getYActionBar(),
                getResources().getString(R.string.loading));
	}

	/**
	 * How many spinners are there that should be offered to user
	 * 
	 * @return
	 */
	protected int getSpinnerCount() {
		return 1;
	}

	/**
	 * Layout resource for the spinner in its closed state
	 * 
	 * @param spinnerNumber
	 * @return
	 */
	protected int getSpinnerSelectedResource(int spinnerNumber) {
		return com.zaldedex.sportacular.R.layout.spinner_selected;
	}

	protected int getSpinnerOptionResource(int spinnerNumber) {
		return com.zaldedex.sportacular.R.layout.spinner_option;
	}

	/**
	 * Indicated that this spinner has a blank option
	 * 
	 * @param spinnerNumber
	 * @return
	 */
	protected boolean hasBlankOption(int spinnerNumber) {
		return true;
	}

	/**
	 * Specifies the blank option
	 * 
	 * @param spinnerNumber
	 * @return
	 */
	protected TYPE getBlankOption(int spinnerNumber) {
		return null;
	}

	/**
	 * Returns true if at a level > 1, should not show a spinner that was not selected
	 * 
	 * @return
	 */
	protected boolean hideSecondaryUnselectedDrills() {
		return false;
	}

	/**
	 * Must return a list of items from the current drilldown
	 * 
	 * @param forSpinnerNumber
	 * @param fromSelected
	 * @return
	 */
	protected abstract Collection<TYPE> getSpinnerItems(int forSpinnerNumber,
			TYPE fromSelected);

	/**
	 * Allows subclass to do something else based on the drill down
	 * 
	 * @param spinnerNumberOfChange
	 *            -- spinner number that caused the change
	 * @param selectedItems
	 *            -- selected items in all the spinners, including the one just changed, possible to have a null value
	 *            if an item in the middle
	 */
	protected abstract void onMainViewContextChange(int spinnerNumberOfChange,
			List<TYPE> selectedItems);

	/**
	 * Spinners without a blank option never report blank, not even for null. Otherwise null or an
	 * equals match with getBlankOption counts as blank.
	 */
	private boolean itemIsBlankForSpinner(int spinnerNumber, Object item) {
		return hasBlankOption(spinnerNumber) ? item == null ? true : item
				.equals(getBlankOption(spinnerNumber)) : false;
	}

	/**
	 * Spinner number 0 acts as a root. Remembering it is a no-op, and the call resets spinner 1
	 * and loads its items with a null parent selection.
	 */
	@Override
	protected void onCreate() {
		super.onCreate();

		// Reset and load items for 1st item
		onSpinnerItemChange(0, null);
	}
	/**
	 * Returns the selected item
	 * 
	 * @param spinnerNumber
	 * @return
	 */
	protected TYPE getSelected(int spinnerNumber) {
		// Any number outside 1..4, including the root 0, yields null.
		return spinnerNumber == 1 ? selected1 : spinnerNumber == 2 ? selected2
				: spinnerNumber == 3 ? selected3 : spinnerNumber == 4 ? selected4
						: null;
	}
	/**
	 * Remember this for the future
	 * 
	 * @param spinnerNumber
	 * @param value
	 */
	protected void rememberSelected(int spinnerNumber, TYPE value) {
		// Numbers outside 1..4 are ignored.
		if (spinnerNumber == 1) {
			selected1 = value;

		} else if (spinnerNumber == 2) {
			selected2 = value;
		} else if (spinnerNumber == 3) {
			selected3 = value;
		} else if (spinnerNumber == 4) {
			selected4 = value;
		}
	}
	/**
	 * Returns -- or null if this particular spinner doesn't exist/not accessible
	 * 
	 * @param spinnerNumber
	 * @return
	 */
	protected Spinner getSpinner(int spinnerNumber) {
		// Throws rather than returning null for numbers outside 1..4, so callers must stay within
		// that range.
		int spinnerResId;
		switch (spinnerNumber) {
		case 1:
			spinnerResId = com.zaldedex.sportacular.R.id.spinner1;
			break;
		case 2:
			spinnerResId = com.zaldedex.sportacular.R.id.spinner2;
			break;
		case 3:
			spinnerResId = com.zaldedex.sportacular.R.id.spinner3;
			break;
		case 4:
			spinnerResId = com.zaldedex.sportacular.R.id.spinner4;
			break;
		default:
			throw new IllegalStateException("Spinner number was not mapped");
		}
		return this.vtk().findSpinnerById(spinnerResId);

	}

	private Spinner getSpinnerNumber(Spinner spinner) {
		if (spinner.getId() == com.zaldedex.sportacular.R.id.spinner1) {
			return getSpinner(1);
		} else if (spinner.getId() == com.zaldedex.sportacular.R.id.spinner2) {
			return getSpinner(2);
		} else if (spinner.getId() == com.zaldedex.sportacular.R.id.spinner3) {
			return getSpinner(3);
		} else if (spinner.getId() == com.zaldedex.sportacular.R.id.spinner4) {
			return getSpinner(4);
		} else {
			throw new IllegalStateException("The spinner is not mapped");
		}
	}

	/**
	 * The adapter and selection listener are created together when the spinner has none. Until
	 * resetSpinner sets the adapter on the spinner, each call builds a new one.
	 */
	private SpinnerListAdapter<TYPE> getAdapter(final int spinnerNumber) {
		Spinner spinner = getSpinner(spinnerNumber);
		@SuppressWarnings("unchecked")
		SpinnerListAdapter<TYPE> adapter = (SpinnerListAdapter<TYPE>) spinner
				.getAdapter();
		if (adapter == null) {
			adapter = new SpinnerListAdapter<TYPE>(getContext()) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {

					if (convertView == null) {
						LayoutInflater inflater = LayoutInflater
								.from(getContext());
						convertView = inflater.inflate(
								getSpinnerSelectedResource(spinnerNumber), null);
					}

					TYPE item = getItem(position);
					// Blank items reach populateSpinnerSelected as null, so implementations must
					// handle a null item.
					item = itemIsBlankForSpinner(spinnerNumber,
							getItem(position)) ? null : item;
					MultiDrillDownComp.this.populateSpinnerSelected(
							spinnerNumber, convertView, position, item);
					return convertView;
				}

				@Override
				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {

					if (convertView == null) {
						LayoutInflater inflater = LayoutInflater
								.from(getContext());
						convertView = inflater.inflate(
								getSpinnerOptionResource(spinnerNumber), null);
					}

					TYPE item = getItem(position);
					// Same null substitution for drop-down rows.
					item = itemIsBlankForSpinner(spinnerNumber,
							getItem(position)) ? null : item;
					MultiDrillDownComp.this.populateSpinnerOption(
							spinnerNumber, convertView, position, item);
					return convertView;
				}
			};
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Tell success listener
					TYPE item = getAdapter(spinnerNumber).getItem(position);
					// A blank choice clears this level and every later one, then notifies. Nothing
					// is loaded.
					if (itemIsBlankForSpinner(spinnerNumber, item)) {
						rememberSelected(spinnerNumber, null);
						if ((spinnerNumber + 1) <= getSpinnerCount()) {
							resetSpinner(spinnerNumber + 1);
						}
						callOnMainViewContextChange(spinnerNumber);

					} else {

						// A real choice remembers it, resets later levels and loads the next
						// level's items.
						onSpinnerItemChange(spinnerNumber, item);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {// do
																		// nothing
				}
			});
		}
		return adapter;
	}

	private void resetSpinner(int spinnerNumber) {
		Spinner spinner = getSpinner(spinnerNumber);
		if (spinner != null) {
			// For spinner 1 this checks the root level 0, whose selection is always null.
			boolean blank = itemIsBlankForSpinner(spinnerNumber - 1,
					getSelected(spinnerNumber - 1));
			if (this.hideSecondaryUnselectedDrills()) {
				// Spinner 1 is never hidden. A later spinner hides only when its predecessor is
				// blank and the subclass opts in.
				if (spinnerNumber > 1 && blank) {
					spinner.setVisibility(View.GONE);
				}
			}
			SpinnerListAdapter<TYPE> adapter = getAdapter(spinnerNumber);

			// Clears old UI
			spinner.setAdapter(adapter);
			// Emptied after being attached, so the spinner drops old items at once.
			adapter.removeAll();

			// Cleared so that later change notifications report null for this level.
			rememberSelected(spinnerNumber, null);

			if (hasBlankOption(spinnerNumber)) {
				adapter.add(getBlankOption(spinnerNumber));
			}

			// Reset all the spinners forward as well
			if ((spinnerNumber + 1) <= getSpinnerCount()) {
				resetSpinner(spinnerNumber + 1);
			}
		}
	}

	private void onSpinnerItemChange(final int spinnerNumber, final TYPE selectedItem) {
		rememberSelected(spinnerNumber, selectedItem);
		// The next level is loaded only if one exists. With 3 spinners, a change on spinner 3
		// loads nothing.
		if ((spinnerNumber != MAX_SPINNER_COUNT)
				&& spinnerNumber < this.getSpinnerCount()) {
			// Reset all the spinners forward
			resetSpinner(spinnerNumber + 1);

			// Go get new data and repopulate
			new AsyncTaskSafe<Collection<TYPE>>() {
				@Override
				protected void onPreExecute() {
					progress.show();
				}


				@Override
				protected Collection<TYPE> doInBackground(
						Map<String, Object> keyvals) throws Exception {
						// The parent selection passed here is the one captured when the change
						// happened.
						return getSpinnerItems(spinnerNumber + 1, selectedItem);
				}

				@Override
				protected void onPostExecute(Map<String, Object> keyvals,
						AsyncPayload<Collection<TYPE>> payload) {
					try {
						
						Spinner spinner = getSpinner(spinnerNumber+1);
						SpinnerListAdapter<TYPE> adapter = getAdapter(spinnerNumber+1);
						payload.rethrowIfHasException();
						if (payload.getData() == null) {
							// A null result leaves only the blank, if any. Visibility is left as
							// resetSpinner set it.
							adapter.removeAll();
							if (hasBlankOption(spinnerNumber+ 1)) {
								adapter.add(getBlankOption(spinnerNumber+ 1));
							}
						} else {
							// resetSpinner already added a blank, so the list is rebuilt to avoid
							// a duplicate.
							adapter.removeAll();
							if (hasBlankOption(spinnerNumber+ 1)) {
								adapter.add(getBlankOption(spinnerNumber+ 1));
							}
							adapter.addAll(payload.getData());
							// Undoes a hide applied by resetSpinner once real items exist.
							spinner.setVisibility(View.VISIBLE);
						}
					}
					catch (Exception e) {
						SLog.e(e);
						// Load errors are logged and reported. The finally block still clears the
						// progress mask.
						CoreExceptionHandler.handleError(getActivity(), e);
						
						
					}
					finally {
						progress.hide();
					}
				}
			}.execute();
		}
		// Fires immediately, before the async load finishes, so later levels appear as null.
		callOnMainViewContextChange(spinnerNumber);
	}

	/**
	 * The list is 0-based: index i-1 holds spinner i. With 3 spinners and spinner 2 changed, it
	 * holds [sel1, sel2, null].
	 */
	private void callOnMainViewContextChange(int spinnerNumberOfChange) {
		List<TYPE> selectedItems = new ArrayList<TYPE>();
		for (int i = 1; i <= getSpinnerCount(); i++) {
			selectedItems.add(getSelected(i));
		}
		onMainViewContextChange(spinnerNumberOfChange, selectedItems);
	}
	/**
	 * Fill the text view of the spinner in a closed state
	 * 
	 * @param spinnerNumber
	 * @param convertView
	 * @param position
	 * @param item
	 */
	protected abstract void populateSpinnerSelected(int spinnerNumber,
			View convertView, int position, TYPE item);
	/**
	 * Fill the text view of the spinner in a open state
	 * 
	 * @param spinnerNumber
	 * @param convertView
	 * @param position
	 * @param item
	 */
	protected abstract void populateSpinnerOption(int spinnerNumber,
			View convertView, int position, TYPE item);

}
