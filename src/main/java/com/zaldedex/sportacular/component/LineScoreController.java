/*
 * Contract for view controllers that redraw a line score from supplied game details.
 */
package com.zaldedex.sportacular.component;

import com.yahoo.citizen.android.core.IViewController;
import com.yahoo.citizen.vdata.data.GameDetails;

public interface LineScoreController extends IViewController {

    public void render(GameDetails gameDetails);

}
