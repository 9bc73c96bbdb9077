package com.zaldedex.sportacular.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.yahoo.citizen.common.Sport;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.settings.AlertSettingsActivity;
import com.zaldedex.sportacular.activities.settings.AppSettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule public final LocalDataService data = new LocalDataService();

    /** The sidebar's settings entry builds an AppSettingsIntent; the screen lists the settings, and the alerts row opens alert settings. */
    @Test
    public void appSettingsListsEntriesAndOpensAlertSettings() {
        Activity activity = Screens.open(new AppSettingsActivity.AppSettingsIntent(Sport.NBA));
        String rotation = activity.getString(R.string.settings_rotation);
        String alerts = activity.getString(R.string.settings_title_alerts);
        String location = activity.getString(R.string.settings_location);
        String shown = Screens.waitForTexts(activity, rotation, alerts, location);
        assertTrue(shown, shown.contains(activity.getString(R.string.settings_title_app)) && shown.contains(rotation)
                && shown.contains(alerts) && shown.contains(location));

        ListView list = activity.findViewById(R.id.listview);
        int row = 0;
        while (!Screens.texts(list.getChildAt(row)).contains(alerts)) {
            row++;
        }
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        Intent next = Screens.nextStarted();
        assertEquals(AlertSettingsActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next, 0).activityInfo.name);
    }
}
