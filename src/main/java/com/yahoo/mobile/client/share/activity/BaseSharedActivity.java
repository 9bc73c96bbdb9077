/*
 * Base activity that connects the standard header buttons of a screen to overridable hooks. On
 * start it looks up the header root, asks it to lay out again, and attaches click listeners to
 * whichever header buttons exist in the current layout. The back button goes to onUpPressed, which
 * by default calls onBackPressed. Both cancel buttons go to onCancelPressed, which finishes the
 * activity, and the right nav button goes to onEditPressed, which does nothing unless overridden.
 * Search key presses are swallowed.
 */
package com.yahoo.mobile.client.share.activity;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.yahoo.mobile.client.android.libs.yapps.R;

public class BaseSharedActivity extends FragmentActivity {
    static Toast sDialog = null;

    protected View _root = null;

    private boolean mIsVisible = false;

    protected void onResume() {
        super.onResume();

        mIsVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        mIsVisible = false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The lookup runs on every onStart, after the layout is set; it gives null when the layout
        // has no HeaderRoot, and then invalidateLayout does nothing.
        _root = findViewById(R.id.HeaderRoot);

        invalidateLayout();

        // Wire up header event handlers.
        Button btn;
        // Each getter returns null when the layout lacks that id, so a screen without a given
        // button simply gets no listener for it.
        btn = getBackButton();
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { onUpPressed(); }
            });
        }

        btn = getLeftCancelButton();
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { onCancelPressed(); }
            });
        }

        btn = getEditButton();
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { onEditPressed(); }
            });
        }

        btn = getCancelButton();
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { onCancelPressed(); }
            });
        }

    }

    /**
     * Empty hooks that HeaderClickListener and the two left-image listeners call; subclasses
     * override them to react.
     */
    protected void onHeaderClicked() {
    }

    protected void onHeaderLeftImageClicked() {
    }

    public Button getBackButton() {
        // The view with this id must be a Button, otherwise the cast throws ClassCastException.
        return (Button) findViewById(R.id.leftNavButton);
    }

    public Button getLeftCancelButton() {
        return (Button) findViewById(R.id.leftCancelButton);
    }

    /**
     * Routing through onBackPressed means a subclass that overrides back handling, as
     * CommChannelActivity does, gets the same behaviour from the header back button.
     */
    protected void onUpPressed() {
        onBackPressed();
    }

    public Button getEditButton() {
        return (Button) findViewById(R.id.rightNavButton);
    }

    protected void onEditPressed() {
    }

    public Button getCancelButton() {
        return (Button) findViewById(R.id.rightCancelButton);
    }

    protected void onCancelPressed() {
        finish();
    }

    private void invalidateLayout() {
        if (this._root != null)
            this._root.requestLayout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the search key on both down and up, so it never reaches the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
            return true;
        return super.onKeyUp(keyCode, event);
    }

}
