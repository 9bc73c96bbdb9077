/*
 * Drives the news category editor as a user would: it is opened from the list screen's Edit
 * action, rows are tapped by label, Done is pressed, and the editor is reopened to see what was
 * kept. Each tap and screen change is followed by idling the main looper so queued updates land
 * before the next check.
 */
package com.yahoo.doubleplay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.doubleplay.activity.CategoryEditActivity;
import com.yahoo.doubleplay.activity.CategoryListActivity;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.ysports.extern.doubleplay.DoublePlayHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Editing the news categories: the list screen's Edit action, the editor's rows and Done. */
@RunWith(RobolectricTestRunner.class)
public class CategoryEditTest {

    @Before
    public void startDoublePlay() throws Exception {
        DoublePlayHelper.initDoublePlay((ApplicationBase) RuntimeEnvironment.getApplication());
    }

    private static Activity openEditor() {
        Activity list = Robolectric.buildActivity(CategoryListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity.class)).setup().get();
        // The activity that Edit starts is captured and built from its intent, since Robolectric
        // records started activities instead of launching them.
        NewsStreamTest.text(list, list.getString(R.string.dpsdk_category_edit_title)).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(CategoryEditActivity.class, edit).setup().get();
        // Idling lets the editor fill its rows before callers look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static void tap(Activity editor, String name) {
        ListView rows = (ListView) editor.findViewById(R.id.dragEditCategories);
        TextView row = NewsStreamTest.text(editor, name);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) == row.getParent()) {
                // The ListView holds views only for visible rows, so the adapter position is the
                // first visible one plus the child index; the row is matched as the label's direct
                // parent.
                rows.performItemClick(rows.getChildAt(i), rows.getFirstVisiblePosition() + i, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uncheckedCategoryIsKeptAndLastCheckedOneStays() {
        Activity editor = openEditor();
        // White marks a checked category.
        assertEquals(Color.WHITE, NewsStreamTest.text(editor, "Saved stories").getCurrentTextColor());
        tap(editor, "Saved stories");
        // the last checked category can't be unchecked
        tap(editor, "All stories");
        NewsStreamTest.text(editor, editor.getString(R.string.dpsdk_category_done_title)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After Done, the unchecked Saved stories is kept as unselected rather than dropped, and
        // All stories stays selected because its tap was refused.
        assertEquals("ALL", CategoryManager.getInstance().getSelectedItems());
        assertEquals("SAVED", CategoryManager.getInstance().getUnselectedItems());
        Activity again = openEditor();
        // Reopened, the unchecked row shows grey and the checked one white.
        assertEquals(Color.GRAY, NewsStreamTest.text(again, "Saved stories").getCurrentTextColor());
        assertEquals(Color.WHITE, NewsStreamTest.text(again, "All stories").getCurrentTextColor());
    }
}
