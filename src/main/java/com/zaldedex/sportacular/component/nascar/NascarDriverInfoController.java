/*
 * Loads one NASCAR driver's details and binds them into an inflated info layout. The constructor
 * inflates the layout. render then runs a worker that fetches the driver info for the activity's
 * sport by id and writes each field into its view. The outcome reaches the caller's delegate, if
 * one is given, as a boolean. getView returns the layout before render completes, so a caller can
 * keep it and show it once the delegate fires.
 */
package com.zaldedex.sportacular.component.nascar;

import android.widget.RelativeLayout;

import com.zaldedex.android.activities.base.Component;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.NascarWebDao;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.RenderFinishedDelegate;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.DriverInfoMVO;

public class NascarDriverInfoController extends Component {

    private final SportacularActivity sActivity;
    /**
     * The web data access object is attained lazily and is first resolved inside the worker's run
     * method.
     */
    private final Lazy<NascarWebDao> nascarWebDao = Lazy.attain(this, NascarWebDao.class);
    private RelativeLayout layout;

    public NascarDriverInfoController(SportacularActivity sActivity) {
        super(sActivity);
        this.sActivity = sActivity;
        init();
    }

    private void init() {
        try {
            // If inflation throws, the error is only logged and layout stays null.
            layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.nascar_driver_info, null);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public void render(final RenderFinishedDelegate delegate, final String driverCsnId) {

        try {
            super.render();
            Worker.execInProgress(sActivity, new Worker.WorkerDelegate() {
                @Override
                public void run() throws Exception {
                    // An error while fetching or binding is logged by the worker, which then
                    // reports false.
                    Sport sport = sActivity.getSport();
                    DriverInfoMVO mvo = nascarWebDao.get().getDriverInfo(sport, driverCsnId);

                    // car number
                    ViewTK.setText(layout, R.id.carNumber, getResources().getString(R.string.hash)
                            + mvo.getCarNumber(), "");

                    // driver name
                    ViewTK.setText(layout, R.id.driverName, mvo.getDriverName(), "");

                    // height
                    ViewTK.setText(layout, R.id.height, Formatter.getHeightString(mvo.getHeight()), "");

                    // weight
                    String weight = "";
                    // A null weight leaves the text empty; otherwise its integer value is
                    // formatted into the pounds string resource.
                    if (mvo.getWeight() != null) {
                        weight = getResources().getString(R.string.weight_lbs,
                                mvo.getWeight().intValue());
                    }
                    ViewTK.setText(layout, R.id.weight, weight, "");

                    // rookie year
                    ViewTK.setText(layout, R.id.rookieYear, mvo.getRookieYear(), "");

                    // car manufacturer
                    ViewTK.setText(layout, R.id.manufacturer, mvo.getCarMake(), "");

                    // A null owner hides the whole team row instead of showing an empty value.
                    if (mvo.getCarOwner() == null) {
                        ViewTK.setGone(layout, R.id.teamRow);
                    } else {
                        ViewTK.setText(layout, R.id.team, mvo.getCarOwner(), "");
                    }

                    // With both city and state, the city gets a trailing comma and the state goes
                    // in the second view. With only a state, the state fills the first view and
                    // the second is cleared. With no state, neither view is set, so a city on its
                    // own is never shown.
                    if (!StrUtl.isEmpty(mvo.getBirthCity()) && !StrUtl.isEmpty(mvo.getBirthState())) {
                        ViewTK.setText(layout, R.id.birthPlace, mvo.getBirthCity() + ",");
                        ViewTK.setText(layout, R.id.birthPlace2, mvo.getBirthState());

                    } else if (!StrUtl.isEmpty(mvo.getBirthState())) {
                        ViewTK.setText(layout, R.id.birthPlace, mvo.getBirthState());
                        ViewTK.setText(layout, R.id.birthPlace2, "");
                    }
                }
            }, new Worker.FinishedDelegate() {
                public void finished(boolean success) {
                    if (delegate != null) {
                        // This reports true only when the fetch and binding both completed.
                        delegate.finished(success);
                    }
                }
            });
        } catch (Exception e) {
            SLog.e(e);
            if (delegate != null) {
                // False is also reported when the worker could not be started.
                delegate.finished(false);
            }
        }
    }

    @Override
    public RelativeLayout getView() {
        return layout;
    }

}
