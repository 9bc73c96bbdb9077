/*
 * Abstract title-bar view. The constructor inflates the subclass's layout into this view, then
 * looks up a debug label and a small progress spinner in it, so each layout returned by
 * getTitleBarView must contain both ids. The debug label is visible only when the app is
 * debuggable. The spinner starts hidden and is toggled through showLoadingSymbol.
 */
package com.zaldedex.sportacular.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;

public abstract class TitleBar extends RelativeLayout {

	private TextView debugText;
	private ProgressBar progressBar;
	
    public TitleBar(Context context) {
		super(context);
		
		if (null == context) {
			throw new NullPointerException("Can't pass null into the context");
		}
		
		// inflate must run before init, because init finds its views inside the inflated layout;
		// getTitleBarView is therefore called while the subclass constructor has not yet run.
		inflate();
		init();
	}
    
    protected void inflate()  {
    	inflate(getContext(), getTitleBarView(), this);
    }
    
	public abstract int getTitleBarView();

    protected void init() {
		final boolean isDebugMode = Sportacular.getAppDebuggable(getContext());
		
		debugText = (TextView) findViewById(R.id.debug_section);
		debugText.setVisibility(isDebugMode ? View.VISIBLE : View.INVISIBLE);
		
		progressBar = (ProgressBar) findViewById(R.id.progress_small_title);
		progressBar.setVisibility(View.INVISIBLE );
	}
	
	public void showLoadingSymbol() {
		showLoadingSymbol(true);
	}
	
	public void hideLoadingSymbol() {
		showLoadingSymbol(false);
	}
	
	public void showLoadingSymbol(boolean show) {
		// progressBar is null only until init has assigned it.
		if (progressBar != null) {
			progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE );
		}
	}
	
}
