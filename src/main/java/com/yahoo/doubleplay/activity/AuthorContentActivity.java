/*
 * Activity that hosts one AuthorContentFragment filling the whole content area. The fragment is
 * built from the author data and the author id found in the launching intent's extras.
 */
package com.yahoo.doubleplay.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.yahoo.doubleplay.fragment.AuthorContentFragment;
import com.yahoo.doubleplay.model.content.AuthorData;

/**
 * Shows the stream of one author. The intent carries the author under "key_author_data" and the
 * author id under "extra_key_author_id".
 */
public class AuthorContentActivity extends FragmentActivity {

    private static final String KEY_AUTHOR_DATA = "key_author_data";
    private static final String EXTRA_KEY_AUTHOR_ID = "extra_key_author_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start; after recreation the fragment manager restores the fragment
        // already added, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
            // With no intent or no extras there is nothing to show, so the activity closes at
            // once.
            if (extras == null) {
                finish();
                return;
            }
            AuthorData authorData = extras.getParcelable(KEY_AUTHOR_DATA);
            String authorId = extras.getString(EXTRA_KEY_AUTHOR_ID);
            // An extra missing from the bundle is passed on as null; the third argument is always
            // null here.
            AuthorContentFragment fragment = AuthorContentFragment.newInstance(authorData, authorId, null);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }
}
