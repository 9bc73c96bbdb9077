/*
 * Robolectric test of the share flow: it registers two apps that answer a plain-text ACTION_SEND
 * with the shadow package manager, opens the share dialog through ShareOverlayHelper, and checks
 * that the dialog shows the title and both app labels. It then clicks the grid cell labelled Mail
 * and reads, from the activity's shadow, the intent the click started, checking its action, its
 * target package and that its text extra carries the shared link. The main looper is idled after
 * opening and after clicking, so posted work such as the fragment commit runs before the checks.
 */
package com.yahoo.android.sharing;

import static com.zaldedex.sportacular.activities.Screens.find;
import static com.zaldedex.sportacular.activities.Screens.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.yahoo.android.sharing.services.AppIntentServiceProvider;
import com.yahoo.mobile.common.util.ShareOverlayHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The share dialog lists the apps that take a shared text, and hands the link to the one picked. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void shareDialogListsShareTargets() {
        // setup() drives the activity through create, start and resume, so its fragment manager
        // can show a dialog.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // The dialog sees these two entries when it asks the package manager for activities that
        // match a plain-text send.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, target("org.example.mail", "Mail"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, target("org.example.chat", "Chat"));

        // As the news screens share an article.
        new ShareOverlayHelper(activity, activity.getSupportFragmentManager())
                .showShareFragment("a1", "http://127.0.0.1/news/a1", "Gulls win");
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog is looked up by its simple class name, the tag the helper is expected to show
        // it under; under any other tag this returns null and the next line throws.
        ShareDialogFragment dialog = (ShareDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ShareDialogFragment.class.getSimpleName());
        // The decor view is the root of the whole dialog window, so rowTexts sees the header text
        // as well as the grid cells.
        View root = dialog.getDialog().getWindow().getDecorView();
        List<String> texts = rowTexts(root);
        // Passing the list as the message prints every text found when the check fails.
        assertTrue(texts.toString(), texts.contains("Gulls win") && texts.contains("Mail") && texts.contains("Chat"));

        // Picking a target sends the link to that app.
        GridView grid = find(root, GridView.class);
        // The adapter's order depends on how the dialog arranges targets, so the Mail position is
        // searched for rather than assumed; if no item carries that label, getItem is eventually
        // asked past the end and throws.
        int pos = 0;
        while (!"Mail".equals(((AppIntentServiceProvider) grid.getAdapter().getItem(pos)).getActionLabel())) {
            pos++;
        }
        // A view built by getView serves as the tapped cell; performItemClick hands it to the
        // grid's click listener with pos as both position and id.
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The chosen app may be set either as an explicit component or only as a package, so both
        // forms are accepted.
        assertEquals("org.example.mail", sent.getComponent() != null ? sent.getComponent().getPackageName() : sent.getPackage());
        assertTrue(String.valueOf(sent.getStringExtra(Intent.EXTRA_TEXT)).contains("http://127.0.0.1/news/a1"));
    }

    /**
     * Builds the minimal ResolveInfo for one target: package, activity class name (the package
     * plus ".Share"), application info and a fixed label.
     */
    private static ResolveInfo target(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Share";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        return info;
    }
}
