/*
 * Shows an outage banner on resume when the runtime config reports an outage. The banner is hidden
 * first. A background task then fetches the outage message and sets the shared showIt and message
 * fields, which the post-execute step reads on completion to fill and show the text. Subclasses
 * supply the fallback text and the debuggable flag.
 */
package com.yahoo.citizen.android.ui.common;

import android.view.View;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.data.webdao.CoreWebDao;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.OutageMessageMVO;
import com.yahoo.citizen.vdata.data.OutageMessageMVO.OutageState;

/**
 * Component that shows an outage message if there is an outage
 * 
 * 
 */
public abstract class OutageMessageComp extends UIViewComponent2 {
	private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);
	boolean showIt;
	String message;

	public OutageMessageComp(SportacularActivity context) {
		super(context, R.layout.outage_message_comp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showOrHide();
	}

	public void showOrHide() {
		// Hiding first means the banner stays hidden unless a later post-execute step sets it
		// visible.
		this.vtk().getRootView().setVisibility(View.GONE);
		OutageState outageState = rtConf.get().getOutageState();

		// With no outage recorded, no fetch is made.
		if (outageState == OutageState.NO_OUTAGE) {
			return;
		}

		try {

			new SimpleProgressTask(getContext()) {
				private final Lazy<CoreWebDao> webDao = Lazy.attain(this, CoreWebDao.class);

				@SuppressWarnings("synthetic-access")
				@Override
				protected void onPreExecute() {
				}

				@Override
				protected void doInBackground() throws Exception {
					try {
						SLog.d("checking outage message config file");
						OutageMessageMVO outageMessage = webDao.get()
								.getOutageMessage();
						if (doesOutageServerSayToShowIt(outageMessage)) {
							showIt = true;
							message = outageMessage.getOutageMessage();
						} else {
							// Recording NO_OUTAGE makes later calls return early without fetching.
							showIt = false;
							rtConf.get().setOutageState(OutageState.NO_OUTAGE);
						}
					} catch (Exception e) {
						SLog.w(e, "could not talk to outage server, outageState = %s,",
								outageState);
						// When the fetch fails, the stored state decides the result: OUTAGE shows
						// the subclass default text, and SERVER_NOT_REACHABLE hides the banner.
						if (outageState == OutageState.OUTAGE) {
							showIt = true;
							message = getDefaultMessage();
						} else if (outageState == OutageState.SERVER_NOT_REACHABLE) {
							showIt = false;
						} else {
							SLog.e("this should not happen, outage state: %s", outageState);
							showIt = false;
						}
					}
				}

				@SuppressWarnings("synthetic-access")
				@Override
				protected void onPostExecute(Exception exception) {

					// Reads the showIt and message values that were set by doInBackground.
					if (showIt) {
						vtk().findTextViewById(R.id.outageText).setText(message);
						vtk().getRootView().setVisibility(View.VISIBLE);
					}
				}

				/**
				 * In debuggable builds the message is shown whenever the outage is enabled; otherwise the outage
				 * must also be marked for production
				 * 
				 * @return
				 */
				@SuppressWarnings("synthetic-access")
				private boolean doesOutageServerSayToShowIt(
						OutageMessageMVO outageMessage) {
					boolean doesOutageServerSayToShowIt = false;
					// An empty message is never shown. For example, with enabled true and
					// production false, the message shows only in a debuggable build.
					if (StrUtl.isNotEmpty(outageMessage.getOutageMessage())) {
						if (isDebuggable()) {
							doesOutageServerSayToShowIt = outageMessage
									.getOutageEnabled();
						} else {
							doesOutageServerSayToShowIt = outageMessage
									.getOutageEnabled()
									&& outageMessage.getOutageProduction();
						}
					}
					return doesOutageServerSayToShowIt;
				}
			}.execute();
		} catch (Exception e) {
			SLog.e(e);
		}
	}

	protected abstract String getDefaultMessage();

	protected abstract boolean isDebuggable();
}
