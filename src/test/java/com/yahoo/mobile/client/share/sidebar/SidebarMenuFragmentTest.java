/*
 * Builds a sidebar menu with one section in code, hands it to the sports sidebar fragment,
 * attaches the fragment to a bare activity and then checks the rendered list. The first test reads
 * the row texts for their order, finds the row that shows "Trending" and clicks it, expecting the
 * registered listener to receive that item's id. The second collapses a three-item section to two
 * and adds a hidden item again through the fragment, expecting the section to keep its count. Each
 * test idles the main looper after adding the fragment, and after a click, so posted work has run
 * before it asserts.
 */
package com.yahoo.mobile.client.share.sidebar;

import static com.zaldedex.sportacular.activities.Screens.find;
import static com.zaldedex.sportacular.activities.Screens.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.yahoo.mobile.ysports.SportsSidebarMenuItem;
import com.zaldedex.sportacular.SportsSidebarMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The sidebar menu lists the items of its sections in order and reports the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class SidebarMenuFragmentTest {

    @Test
    public void sidebarListsItsItems() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Built as the app's sidebar builds its top section (SportacularSidebar).
        SidebarMenu menu = new SidebarMenu();
        SidebarMenuSection top = new SidebarMenuSection(menu);
        menu.addSection(top);
        top.setSectionId(1);
        top.setOrder(0);
        top.addItem(item(11, "Favorites"));
        top.addItem(item(12, "Trending"));
        // The menu and the click listener are both set before the fragment is committed and its
        // view is created.
        SportsSidebarMenuFragment fragment = SportsSidebarMenuFragment.newInstance();
        fragment.setSidebarMenu(menu);
        final List<Integer> clicked = new ArrayList<>();
        fragment.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override public void onMenuItemClick(SidebarMenuItem item) { clicked.add(item.getItemId()); }
            @Override public void onCopyrightClick() { }
            @Override public void onIdentityClick() { }
            @Override public void onPrivacyClick() { }
            @Override public void onTermsClick() { }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = find(fragment.getView(), ListView.class);
        List<String> texts = rowTexts(list);
        // The message prints the whole row list. indexOf gives -1 for a missing text, so the check
        // fails both when "Favorites" is absent and when "Trending" is absent or comes first.
        assertTrue(texts.toString(), texts.contains("Favorites") && texts.indexOf("Favorites") < texts.indexOf("Trending"));

        // The position of "Trending" is searched for rather than assumed to be 1: each adapter row
        // is built fresh and its texts are read until one contains the title.
        int trending = 0;
        while (!rowTexts(list.getAdapter().getView(trending, null, list)).contains("Trending")) {
            trending++;
        }
        // The click passes the row view, its position and the adapter's id for that position, as a
        // tap on the row would.
        list.performItemClick(list.getAdapter().getView(trending, null, list), trending, list.getAdapter().getItemId(trending));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one click arrived, and it carried item id 12.
        assertEquals(List.of(12), clicked);
    }

    /** A section collapsed to its first items still knows its hidden ones: adding one of them again adds no second. */
    @Test
    public void collapsedSectionTakesNoSecondCopyOfAHiddenItem() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SidebarMenu menu = new SidebarMenu();
        SidebarMenuSection top = new SidebarMenuSection(menu);
        menu.addSection(top);
        top.setSectionId(1);
        top.addItem(item(11, "Favorites"));
        top.addItem(item(12, "Trending"));
        top.addItem(item(13, "Scores"));
        // With show more/less set to 2, the section keeps Favorites and Trending on view and
        // Scores hidden.
        top.enableShowMoreLess(2);
        SportsSidebarMenuFragment fragment = SportsSidebarMenuFragment.newInstance();
        fragment.setSidebarMenu(menu);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        fragment.addMenuItemToSection(1, item(13, "Scores"));
        assertTrue(top.hasItem(13));
        // Three, not four: item 13 was already held, so adding it again left the item list
        // unchanged.
        assertEquals(3, top.getItems().size());
    }

    private static SidebarMenuItem item(int id, String title) {
        SportsSidebarMenuItem item = new SportsSidebarMenuItem();
        item.setItemId(id);
        item.setTitle(title);
        return item;
    }
}
