/*
 * Shows a title-less dialog with a title, a message and a vertical list of tappable items, each
 * reported to a listener by its index. newInstance packs the three values into the arguments,
 * onCreate reads them back, and onCreateView inflates the header once and then rebuilds the item
 * rows on every call. Each row is a one-pixel divider followed by a flat button whose background
 * is tinted by hand while it is pressed. Setting the listener is optional; clicks without one are
 * ignored.
 */
package com.yahoo.doubleplay.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.R;

public class GenericTitleMessageItemsDialogFragment extends DialogFragment {

	/**
	 * Argument keys shared by newInstance and onCreate.
	 */
	private static final String KEY_MESSAGE_STRING = "MessageString";
	private static final String KEY_TITLE_STRING = "TitleString";
	private static final String KEY_ITEMS_ARRAY = "ItemsArray";
	// dip values to pad items properly
	private static final int ITEM_LEFT_PADDING_DIPS = 20;
	// dips for space between items and above the first one
	private static final int ITEM_VERTICAL_PADDING_DIPS = 16;
	// dips for additional space below the end of the list
	private static final int ITEM_FINAL_ITEM_BOTTOM_PADDING = 24;

	private String title;
	private String message;
	private String[] items;

	/**
	 * Set only through setListener and not stored in the arguments, so a recreated fragment needs
	 * it set again.
	 */
	private GenericTitleMessageItemsDialogFragmentListener listener;

	// ui elements and listeners
	private View headerView;
	private TextView titleTextView;
	private TextView messageTextView;
	private LinearLayout itemContainer;

	public static GenericTitleMessageItemsDialogFragment newInstance(String titleString, String messageString, String[] itemsArray) {

		Bundle args = new Bundle();
		args.putString(KEY_TITLE_STRING, titleString);
		args.putString(KEY_MESSAGE_STRING, messageString);
		args.putStringArray(KEY_ITEMS_ARRAY, itemsArray);

		GenericTitleMessageItemsDialogFragment instance = new GenericTitleMessageItemsDialogFragment();
		instance.setArguments(args);

		return instance;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle args = getArguments();

		// Relies on the arguments bundle set in newInstance.
		this.title = args.getString(KEY_TITLE_STRING);
		this.message = args.getString(KEY_MESSAGE_STRING);
		this.items = args.getStringArray(KEY_ITEMS_ARRAY);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The header is inflated only once per instance; later calls reuse it and its child views.
		if (headerView == null) {

			// inflate view if first time
			headerView = inflater.inflate(R.layout.fragment_generic_title_message_items_dialog, container,
			        false);

			titleTextView = (TextView) headerView.findViewById(R.id.title_textview);
			messageTextView = (TextView) headerView.findViewById(R.id.message_textview);
			itemContainer = (LinearLayout) headerView.findViewById(R.id.item_container);
			titleTextView.setText(this.title);
			messageTextView.setText(this.message);
			TextFontUtils.setFont(getActivity(), titleTextView, TextFontUtils.Font.ROBOTO_REGULAR);
			TextFontUtils.setFont(getActivity(), messageTextView, TextFontUtils.Font.ROBOTO_LIGHT);
		}

		// Cleared first so that repeated onCreateView calls don't duplicate the rows.
		itemContainer.removeAllViews();

		// An empty items array yields a dialog with only the title and message.
		for (int i = 0; i < items.length; i++) {

			final String currentItem = items[i];

			// Create the divider bar above each item
			View dividerView = new View(getActivity());

			// The height is 1 pixel, not 1 dp, so the divider stays one pixel thick at every
			// density.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			        ViewGroup.LayoutParams.MATCH_PARENT, 1);

			dividerView.setLayoutParams(layoutParams);

			// Light grey, the same color used for the pressed state below.
			dividerView.setBackgroundColor(Color.argb(255, 233, 232, 239));

			itemContainer.addView(dividerView);

			// Create the button for the item
			final Button currentButton = new Button(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			currentButton.setLayoutParams(lp);

			currentButton.setText(currentItem);

			// For example, at density 2.0 the left padding becomes 40 px and the vertical padding
			// 32 px.
			DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
			int leftPaddingPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
			        ITEM_LEFT_PADDING_DIPS, metrics);
			int verticalPaddingPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
			        ITEM_VERTICAL_PADDING_DIPS, metrics);

			// give the final item more padding on the bottom
			int bottomPaddingPixels = (int) ((i == items.length - 1) ? TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, ITEM_FINAL_ITEM_BOTTOM_PADDING, metrics)
			        : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_VERTICAL_PADDING_DIPS,
			                metrics));

			// Only the last row gets 24 dp at the bottom (48 px at density 2.0, against 32 px for
			// the others); the right padding is 0.
			currentButton.setPadding(leftPaddingPixels, verticalPaddingPixels, 0, bottomPaddingPixels);

			// The button shows no background until pressed.
			currentButton.setBackgroundColor(Color.TRANSPARENT);

			currentButton.setGravity(Gravity.LEFT);

			// set up a touch listener here to show the pressed state of the
			// cell
			currentButton.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// The coordinates are relative to the button, so inside means strictly between
					// 0 and its width and height.
					float currentX = event.getX();
					float currentY = event.getY();

					if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {

						// keep the pressed color while the finger is inside the
						// button, de-select once it has moved outside
						if (currentX > 0
						        && currentX < currentButton.getWidth()
						        && currentY > 0 && currentY < currentButton.getHeight()) {
							currentButton.setBackgroundColor(Color.argb(255, 233, 232, 239));

						} else {
							currentButton.setBackgroundColor(Color.TRANSPARENT);
						}

					}
					if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
						// set color when finger goes down
						currentButton.setBackgroundColor(Color.argb(255, 233, 232, 239));

					} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
						// reset color when finger comes up
						currentButton.setBackgroundColor(Color.TRANSPARENT);

					}

					// Returning false leaves the event unconsumed, so the button's own click
					// handling still runs.
					return false;

				}
			});

			// Copied into a final local so each click listener reports its own row index.
			final int buttonIndex = i;

			// set up an onclick event for the button
			currentButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClickedAtIndex(buttonIndex);
					}

				}
			});

			itemContainer.addView(currentButton);

		}

		return headerView;

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		// remove the title bar
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		return dialog;

	}

	/**
	 * The index passed to the listener matches the item's position in the array given to
	 * newInstance.
	 */
	public interface GenericTitleMessageItemsDialogFragmentListener {
		public void onItemClickedAtIndex(int index);

	}

	public void setListener(GenericTitleMessageItemsDialogFragmentListener aListener) {
		listener = aListener;
	}

}
