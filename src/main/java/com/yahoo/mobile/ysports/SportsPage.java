/*
 * Support-library Fragment subtype with no added behavior.
 */
package com.yahoo.mobile.ysports;

import android.support.v4.app.Fragment;

public class SportsPage extends Fragment {
}
