/*
 * Shows a soccer game's extra facts (venue, match type, attendance and referees) in four rows,
 * each shown only when its value is present. setDataContext(String) turns a game id into a DataKey
 * through GameDetailsDataSvc and hands it to the inherited setDataContext. onGetData then fetches
 * the soccer game details for that key into the gameDetails field, and onRender reads that field
 * to fill or hide the rows. onRender therefore relies on onGetData having run with a key; until
 * then gameDetails is null and rendering reports FAIL_GONE_WAIT.
 */
package com.yahoo.mobile.ysports.view.gamedetails.soccer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsSoccerYVO;
import com.yahoo.kiwi.base.Joiner;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

import java.text.NumberFormat;
import java.util.Locale;

public class SoccerMoreInfo320w extends BaseDataLinearLayout
{

    // Services
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);

    // Data
    private DataKey gameDetailsDataKey;
    /**
     * Set only by onGetData, which casts the service result to GameDetailsSoccerYVO; a null here
     * makes onRender report FAIL_GONE_WAIT.
     */
    private GameDetailsSoccerYVO gameDetails;

    // Views
    private final LinearLayout matchTypeRow;
    private final LinearLayout venueRow;
    private final LinearLayout refRow;
    private final LinearLayout attendanceRow;
    private final TextView matchType;
    private final TextView venue;
    private final TextView ref;
    private final TextView attendance;

    //-------------------- CONSTRUCTOR -----------------------------

    public SoccerMoreInfo320w(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Inflating with attachToRoot true adds the merge layout's rows directly into this
        // LinearLayout, which is why the findViewById calls below find them on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_moreinfo_soccer_320w, this, true);

        // Find views
        matchTypeRow = (LinearLayout) findViewById(R.id.gamedetails_boxscore_moreinfo_soccer_320w_matchtype_row);
        venueRow = (LinearLayout) findViewById(R.id.gamedetails_boxscore_moreinfo_soccer_320w_venue_row);
        refRow = (LinearLayout) findViewById(R.id.gamedetails_boxscore_moreinfo_soccer_320w_ref_row);
        attendanceRow = (LinearLayout) findViewById(R.id.gamedetails_boxscore_moreinfo_soccer_320w_attendance_row);
        matchType = (TextView) findViewById(R.id.gamedetails_boxscore_moreinfo_soccer_320w_matchtype);
        venue = (TextView) findViewById(R.id.gamedetails_boxscore_moreinfo_soccer_320w_venue);
        ref = (TextView) findViewById(R.id.gamedetails_boxscore_moreinfo_soccer_320w_ref);
        attendance = (TextView) findViewById(R.id.gamedetails_boxscore_moreinfo_soccer_320w_attendance);
    }

    // Setters

    public void setDataContext(final String gameCsnId)
    {
        // The key is kept in a field because onGetData needs it for every later fetch.
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        setDataContext(gameDetailsDataKey);
    }

    //-------------------- INTERFACE METHODS -----------------------

    @Override
    protected RenderStatus onRender()
    {
        RenderStatus status;

        try
        {
            if (!isShown() || gameDetails == null)
            {
                status = RenderStatus.FAIL_GONE_WAIT;
            }
            else
            {
                // Referees count only when the list is non-empty, and attendance only when it is
                // above zero, so a reported attendance of 0 hides its row just as a missing value
                // does.
                final boolean hasRefs = (gameDetails.getReferees() != null && gameDetails.getReferees().size() > 0);
                final boolean hasAttendance = (gameDetails.getAttendance() != null && gameDetails.getAttendance() > 0);
                final boolean hasVenue = (gameDetails.getVenue() != null);
                final boolean hasGameType = (gameDetails.getGameType() != null);
                final boolean dataToShow = (hasRefs || hasAttendance || hasVenue || hasGameType);

                // When none of the four values is present, the whole block stays hidden rather
                // than showing empty rows.
                if (!dataToShow)
                {
                    status = RenderStatus.FAIL_GONE_WAIT;
                }
                else
                {
                    // Each row is set VISIBLE or GONE on every render, so a row filled by an
                    // earlier render is hidden again if its value is missing from newer data.
                    if (hasVenue)
                    {
                        venueRow.setVisibility(VISIBLE);
                        venue.setText(gameDetails.getVenue());
                    }
                    else
                    {
                        venueRow.setVisibility(GONE);
                    }

                    if (hasGameType)
                    {
                        matchTypeRow.setVisibility(VISIBLE);
                        matchType.setText(gameDetails.getGameType());
                    }
                    else
                    {
                        matchTypeRow.setVisibility(GONE);
                    }

                    if (hasAttendance)
                    {
                        attendanceRow.setVisibility(VISIBLE);
                        // The count is grouped by the device's default locale; for example, 45000
                        // becomes "45,000" under a US English locale.
                        NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
                        attendance.setText(nf.format(gameDetails.getAttendance()));
                    }
                    else
                    {
                        attendanceRow.setVisibility(GONE);
                    }

                    if (hasRefs)
                    {
                        refRow.setVisibility(VISIBLE);
                        // Names are joined with a bare comma and no space; for example, a list of
                        // "A" and "B" shows as "A,B".
                        ref.setText(Joiner.on(",").join(gameDetails.getReferees()));
                    }
                    else
                    {
                        refRow.setVisibility(GONE);
                    }
                    status = RenderStatus.SUCCESS;
                }
            }
        }
        catch (Exception e)
        {
            // Any exception while filling the rows is logged and turned into FAIL_GONE_RETRY
            // instead of leaving the render method.
            SLog.e(e);
            status = RenderStatus.FAIL_GONE_RETRY;
        }

        return status;
    }

    @Override
    public boolean onGetData(boolean allowRefresh)
    {
        gameDetails = (GameDetailsSoccerYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, allowRefresh);
        // Returns false when the service has no data for the key, which leaves gameDetails null
        // for the next render.
        return (gameDetails != null);
    }

    //-------------------- Getters ---------------------------

    public TextView getMatchType()
    {
        return matchType;
    }

    public TextView getVenue()
    {
        return venue;
    }

    public TextView getRef()
    {
        return ref;
    }

    public TextView getAttendance()
    {
        return attendance;
    }
}
