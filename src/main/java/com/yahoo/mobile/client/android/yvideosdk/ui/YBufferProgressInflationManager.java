/*
 * Schedules the buffer-progress spinner to be inflated later on a Handler and lets callers cancel
 * that work. The main constructor wraps the inflation arguments, plus the spinner's layout and id,
 * in a lazy-inflation runnable. The second constructor takes a handler and runnable directly.
 * Scheduling first removes any queued copy, so at most one inflation is pending.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.util.YLazyRelativeLayoutManager;

public class YBufferProgressInflationManager {

	public interface YLazyViewInflationCompleteCallback {
		public void onLazyViewInflationComplete(View viewToInflate);
	}

	private Handler handler;
	private Runnable bufferProgressRunnable;

	YBufferProgressInflationManager(ProgressBar bufferProgress,
	                                LayoutInflater inflater,
	                                YLazyRelativeLayoutManager.YLazyRelativeLayoutAdapter lazyRelativeLayoutAdapter,
	                                ViewGroup chromeViewGroup,
	                                YLazyRelativeLayoutManager lazyManager,
	                                YLazyViewInflationCompleteCallback inflationCompleteCallback) {
		// A no-argument Handler binds to the Looper of the thread that constructs it, so the
		// runnable runs on that thread, which must have a Looper.
		this(new Handler(),
				new YLazyViewInflationRunnable(
						bufferProgress,
						inflater,
						lazyRelativeLayoutAdapter,
						chromeViewGroup,
						lazyManager,
						inflationCompleteCallback,
						R.layout.yahoo_videosdk_view_chrome_progress_buffer,
						R.id.yahoo_videosdk_chrome_progress_buffer));
	}

	YBufferProgressInflationManager(Handler handler, Runnable bufferProgressRunnable) {
		this.handler = handler;
		this.bufferProgressRunnable = bufferProgressRunnable;

	}

	void inflateAndAddBufferProgress() {
		cancelInflateAndAddBufferProgress();
		handler.post(bufferProgressRunnable);
	}

	void cancelInflateAndAddBufferProgress() {
		// Removes only callbacks that have not yet run, so an inflation that has already executed
		// is not undone.
		handler.removeCallbacks(bufferProgressRunnable);
	}
}
