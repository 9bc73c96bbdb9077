/*
 * Base for sidebar activities that must supply a UI component factory per sport and their own
 * title bar.
 */
package com.yahoo.citizen.android.ui;

import com.yahoo.citizen.android.core.CoreSidebarActivity;
import com.yahoo.citizen.android.ui.titlebar.UITitleBar;
import com.yahoo.citizen.common.Sport;

public abstract class UIActivity extends CoreSidebarActivity {

    public abstract UICompFactory getCompFactory(Sport sport);

    public abstract UITitleBar getTitleBar();

}
