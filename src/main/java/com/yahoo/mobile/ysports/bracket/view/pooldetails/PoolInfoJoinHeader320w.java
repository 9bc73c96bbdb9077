/*
 * Shows the join controls for a bracket pool and performs the join. The constructor inflates the
 * layout and then does one of two things: if the pool has room, it wires the join button to
 * doJoin; if not, it hides the button and shows a max-brackets notice. The keyboard Go action on
 * the password box is wired to doJoin in both cases. doJoin checks the password when one is
 * required and runs the join on a progress task. On success it sets a done result and passes the
 * group standings intent, with a join confirmation flag, to startActivityFinish.
 */
package com.yahoo.mobile.ysports.bracket.view.pooldetails;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupYql;
import com.yahoo.mobile.ysports.analytics.SportacularTracker;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupStandingsActivity;
import com.yahoo.mobile.ysports.bracket.util.BracketCenterToastService;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class PoolInfoJoinHeader320w extends BaseRelativeLayout {

  private Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);
  private Lazy<BracketWebDao> bracketDao = Lazy.attain(this, BracketWebDao.class);
  private Lazy<Activity> activity = Lazy.attain(this, Activity.class);
  private Lazy<BracketCenterToastService> centerToast = Lazy.attain(this, BracketCenterToastService.class);
  private Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);
  private Lazy<SportacularTracker> tracker = Lazy.attain(this, SportacularTracker.class);


  private final String groupKey;
  /**
   * Controls both whether the password header is made visible and whether doJoin insists on a
   * non-empty password.
   */
  private final boolean showPasswordSection;
  /**
   * May be empty; in that case a successful join also logs a second analytics event.
   */
  private final String joinBracketKey;

  private final EditText passwordField;
  private final LinearLayout passwordHeader;
  private final TextView maxBracketsText;
  private final TextView joinButton;


  public PoolInfoJoinHeader320w(Context context, AttributeSet attrs, final String groupKey, final boolean showPasswordSection, final String joinBracketKey, final boolean notAtMaxNumberOfTeams) {
    super(context, attrs);

    this.groupKey = groupKey;
    this.showPasswordSection = showPasswordSection;
    this.joinBracketKey = joinBracketKey;


    LayoutInflater.from(getContext()).inflate(R.layout.merge_pooldetails_join_header, this, true);


    passwordField = (EditText)findViewById(R.id.password_box);
    // Caps typed input at the maximum password length held by the bracket state.
    passwordField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(bracketState.get().getMaxPasswordLength())});
    passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
          // Returning true only for the Go action consumes it; any other editor action returns
          // false and gets default handling.
          boolean ret = false;
          if(actionId == EditorInfo.IME_ACTION_GO) {
            doJoin();
            ret = true;
          }
          return ret;
        }
    });
    passwordHeader = (LinearLayout)findViewById(R.id.password_entry_header);
    maxBracketsText = (TextView)findViewById(R.id.max_number_of_brackets);
    joinButton = (TextView)findViewById(R.id.join_button);

    // When the pool is full, the button is collapsed with GONE and the notice is shown instead;
    // the password header keeps the visibility the layout gave it.
    if(notAtMaxNumberOfTeams) {
      // The header is only ever made visible here; without a required password it stays as
      // inflated.
      if(showPasswordSection) {
        passwordHeader.setVisibility(View.VISIBLE);
      }
      joinButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          doJoin();
        }
      });
    } else {
      joinButton.setVisibility(View.GONE);
      maxBracketsText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Joins the group, optionally with the password entered in the view
   */
  private void doJoin() {
    final String joinPassword;
    // With a password section, an empty entry stops the join with a toast before any request is
    // made; without one, null is sent as the password.
    if(showPasswordSection) {
      joinPassword = passwordField.getText().toString();
      if(StrUtl.isEmpty(joinPassword)) {
        // You must enter a group password!
        centerToast.get().showCenterToast(R.string.bracket_join_group_password_missing, Toast.LENGTH_SHORT);
        return;
      }
    } else {
      joinPassword = null;
    }

    // doInBackground does the join and refresh; onPostExecute then reports the outcome using the
    // joining text as the progress message.
    new SimpleProgressTask(getContext(), getResources().getString(R.string.bracket_join_group_joining), true) {

      // Written by doInBackground and read only in the success branch of onPostExecute, where it
      // supplies the joined group's name and key.
      private TourneyGroupYql joinGroup;

      @Override
      protected void doInBackground() throws Exception {
        // The bracket key is turned into an id before the call; if joinGroup throws, neither
        // analytics event is logged and the bracket refresh is skipped.
        joinGroup = bracketDao.get().joinGroup(groupKey, BracketUtil.keyToId(joinBracketKey), joinPassword);
        tracker.get().logEvent("Pool Joined");
        if (StrUtl.isEmpty(joinBracketKey)) {
          tracker.get().logEvent("Non-Contest Bracket Created");
        }

        // Refresh the brackets; a failure here is only logged.
        try {
          bracketDao.get().getBrackets();
        } catch (Exception e) {
          SLog.w(e);
        }

      }

      @Override
      protected void onPostExecute(Exception ex){
        // A non-null ex goes to the shared error handler with the join-failed message; otherwise
        // the activity result is set to the done-job id before navigating away.
        if(ex != null) {
          BracketUtil.handleError(ex, PoolInfoJoinHeader320w.this.getResources().getString(R.string.bracket_join_group_join_failed), activity.get());
        } else {
          activity.get().setResult(R.id.sportacular_result_done_job);
          // The standings screen is opened for the joined group using the name and key returned by
          // joinGroup, flagged to show the join confirmation.
          BracketGroupStandingsActivity.BracketGroupStandingsActivityIntent i = new BracketGroupStandingsActivity.BracketGroupStandingsActivityIntent(joinGroup.getName(), joinGroup.getGroupKey(), BracketGroupStandingsActivity.BracketPoolUserMessage.SHOW_JOIN_CONFIRM);
          app.get().startActivityFinish(activity.get(), i);
        }
      }

    }.execute();
  }
}
