/*
 * Hosts an activity's content inside a RootViewComponent and drives that component through the
 * activity lifecycle. Either setContentView form inflates a fixed shell layout and builds the root
 * component from a layout resource or a ViewGroup. It then calls the root's onCreate and places
 * its view wrapper in the shell's container. The start-up callbacks forward to rootComponent after
 * super, and the pause, stop, destroy and configuration callbacks forward before it.
 * setContentView must run before onStart, because the forwards use rootComponent without a null
 * check.
 */
package com.yahoo.android.comp;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.libs.sportscomponent.R;

/**
 * An Activity whose content is hosted by a RootViewComponent.
 * 
 */
public abstract class ComponentActivity extends Activity {
    /**
     * Null until setContentView runs, and replaced by a new root on each later call.
     */
    protected RootViewComponent rootComponent;

    /**
     * 
     * @see android.app.Activity#setContentView(int)
     */
    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, null);
    }

    /**
     * 
     * @see android.app.Activity#setContentView(android.view.View)
     */
    @Override
    public void setContentView(View view) {
        // The view must be a ViewGroup or the cast throws ClassCastException. The null Integer
        // makes the overload below choose the ViewGroup constructor.
        setContentView(null, (ViewGroup)view);
    }

    /**
     * This is not yet supported.
     * @see android.app.Activity#setContentView(android.view.View, android.view.ViewGroup.LayoutParams)
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        throw new UnsupportedOperationException( "setContentView( View, LP ) is not supported yet, use setContentView( int ) for now" );
    }

    private final void setContentView(Integer layoutResId, ViewGroup view) {
        ViewGroup root = (ViewGroup)getLayoutInflater().inflate( R.layout.component_rootviewcomponent, null );
        super.setContentView(root);
        // A non-null id always wins, and the ViewGroup reaches the root component only when the id
        // is null.
        rootComponent = ((layoutResId != null) ? new RootViewComponent(this, layoutResId) : new RootViewComponent(this, view));
        rootComponent.onCreate();
        final ViewGroup compLayout = ViewTK.findViewGroupById(root, R.id.component_rootviewcomponent);

        compLayout.removeAllViews();
        compLayout.addView(rootComponent.getViewWrapper());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        rootComponent.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        rootComponent.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        rootComponent.onResume();
    }

    @Override
    public void onPause() {
        rootComponent.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        rootComponent.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        rootComponent.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        rootComponent.fireConfigurationChangedEvent(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
