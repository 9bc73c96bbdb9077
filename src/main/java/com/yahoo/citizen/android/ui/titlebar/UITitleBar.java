/*
 * Base for title bars. Subclasses supply a progress bar, a no-connectivity view and a back-action
 * view, which onCreate fetches once and hides; the back action is hidden only if
 * setBackActionHiddenAtStart(true) was called before onCreate. The loading indicator is
 * reference-counted, so nested show/hide pairs keep it visible until the last hide. A null view
 * makes its related methods do nothing.
 */
package com.yahoo.citizen.android.ui.titlebar;

import android.view.View;
import android.widget.ProgressBar;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Utility base for a common layout title bar
 *
 */
public abstract class UITitleBar extends UIViewComponent2 {
	protected boolean hiddenAtStart = false;
	private ProgressBar progressBar;
	private View noConnectivity;
	protected View backAction;
	/**
	 * Counts outstanding showLoadingSymbol calls; it stays at zero or above because
	 * hideLoadingSymbol decrements only while it is positive.
	 */
	private AtomicInteger progressCounter = new AtomicInteger(0);
	
	public UITitleBar(SportacularActivity context, int titleBarResId) {
		super(context, titleBarResId);
	}
	
	
	public void setBackActionHiddenAtStart(boolean hiddenAtStart) {
		this.hiddenAtStart = hiddenAtStart;
	}
	
	protected abstract ProgressBar obtainProgressBar();
	protected abstract View obtainNoConnectivity();
	protected abstract View obtainBackAction();
	
	
	@Override
	protected void onCreate() {
		super.onCreate();
		// If an obtain call throws, the error is logged and the views after it keep their previous
		// value, null on first creation, so their methods skip them.
		try {
			progressBar = obtainProgressBar();
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			
	        noConnectivity = obtainNoConnectivity();
	        if (noConnectivity != null) {
		        noConnectivity.setVisibility(View.GONE);
	        }
			backAction = obtainBackAction();
			if (hiddenAtStart && backAction != null) {
				log().debug("ATH ROOT: - hiding");
				backAction.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			log().error(ex);
		}
	}

	

	
	/**
	 * Two shows followed by one hide leave the count at 1 and the bar visible. Nothing is counted
	 * while there is no progress bar.
	 */
	public synchronized void showLoadingSymbol() {
		if (progressBar != null) {
			int old = progressCounter.get();
			int incd = progressCounter.incrementAndGet();
			log().debug("LIFECYCLE-COMPONENT: showLoadingSymbol: countchange %s -> %s", old, incd);
			if (incd > 0 && progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public synchronized void hideLoadingSymbol() {
		// Extra hides at zero are ignored, so the next show makes the bar visible again.
		if (progressBar != null && progressCounter.get() > 0) {
			int old = progressCounter.get();
			int decd = progressCounter.decrementAndGet();
			log().debug("LIFECYCLE-COMPONENT: hideLoadingSymbol: countchange %s -> %s", old, decd);
			if (decd <= 0) {
				progressBar.setVisibility(View.GONE);
			}
		}
	}
	
	public void showNoConnectivity() {
		if (noConnectivity != null) {
			noConnectivity.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideNoConnectivity() {
		if (noConnectivity != null) {
			noConnectivity.setVisibility(View.GONE);
		}
	}
}
