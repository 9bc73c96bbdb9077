/*
 * Shows a DataTableLegend320w in an AlertDialog for the table layout and data given through
 * setData, with a callback that lets the view dismiss this fragment. On any failure it logs the
 * error, tries to dismiss itself and returns DialogFragment's default dialog.
 */
package com.yahoo.citizen.android.core.frag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.table.DataTableMvo;
import com.yahoo.mobile.ysports.adapter.TableLayoutHelper;
import com.yahoo.mobile.ysports.view.stats.DataTableLegend320w;

public class TableLegendDialogFragment extends BaseDialogFragment {
	private DataTableMvo mData;
	private TableLayoutHelper.TableLayout mLayout;
	private DataTableLegend320w mDialogView;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog;

		try {
			DataTableLegend320w.DismissDialog dismissListener = new DataTableLegend320w.DismissDialog() {
				@Override
				public void dismissDialog() throws Exception {
					TableLegendDialogFragment.this.dismiss();
				}
			};

			mDialogView = new DataTableLegend320w(getActivity(), null);
			// Passes whatever setData stored before creation; both values are null if setData was
			// never called.
			mDialogView.setData(mLayout, mData, dismissListener);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setView(mDialogView);
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);

		} catch (Exception e) {
			SLog.e(e);
			try {
				// Guarded on its own, so a failing dismiss still lets the fallback dialog be
				// returned.
				dismiss();
			} catch (Exception e2) {
				SLog.e(e2);
			}
			dialog = super.onCreateDialog(savedInstanceState);
		}


		return dialog;
	}

	public void setData(TableLayoutHelper.TableLayout layout, DataTableMvo data) {
		mLayout = layout;
		mData = data;
	}
}
