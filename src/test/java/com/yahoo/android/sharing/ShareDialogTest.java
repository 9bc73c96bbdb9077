package com.yahoo.android.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.yahoo.android.sharing.services.AppIntentServiceProvider;
import com.yahoo.mobile.common.util.ShareOverlayHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The share dialog lists the apps that take a shared text, and hands the link to the one picked. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void shareDialogListsShareTargets() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, target("org.example.mail", "Mail"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, target("org.example.chat", "Chat"));

        // As the news screens share an article.
        new ShareOverlayHelper(activity, activity.getSupportFragmentManager())
                .showShareFragment("a1", "http://127.0.0.1/news/a1", "Gulls win");
        shadowOf(Looper.getMainLooper()).idle();

        ShareDialogFragment dialog = (ShareDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ShareDialogFragment.class.getSimpleName());
        assertNotNull(dialog);
        View root = dialog.getDialog().getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        assertTrue(texts.toString(), texts.contains("Gulls win"));
        assertTrue(texts.toString(), texts.contains("Mail"));
        assertTrue(texts.toString(), texts.contains("Chat"));

        // Picking a target sends the link to that app.
        GridView grid = find(root, GridView.class);
        assertNotNull(grid);
        int pos = 0;
        while (!"Mail".equals(((AppIntentServiceProvider) grid.getAdapter().getItem(pos)).getActionLabel())) {
            pos++;
        }
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.example.mail", sent.getComponent() != null ? sent.getComponent().getPackageName() : sent.getPackage());
        assertTrue(String.valueOf(sent.getStringExtra(Intent.EXTRA_TEXT)).contains("http://127.0.0.1/news/a1"));
    }

    private static ResolveInfo target(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Share";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        return info;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof GridView) {
            GridView g = (GridView) v;
            for (int i = 0; g.getAdapter() != null && i < g.getAdapter().getCount(); i++) {
                collect(g.getAdapter().getView(i, null, g), out);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
