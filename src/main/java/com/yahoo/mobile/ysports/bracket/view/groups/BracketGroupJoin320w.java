/*
 * A view for finding a bracket group by the ID a user types in. A search starts from the GO key on
 * the soft keyboard or from the view button, and both paths run doSearch. An empty ID shows a
 * centred toast. Otherwise the ID becomes a full group key, and a progress task loads that group's
 * members in the background. On failure a not-found error is shown. On success the group-join
 * screen opens with the group's name, its key and the bracket key stored earlier by setData.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupMembersVo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupYql;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupJoinViewActivity;
import com.yahoo.mobile.ysports.bracket.util.BracketCenterToastService;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class BracketGroupJoin320w extends BaseRelativeLayout implements View.OnClickListener {

    private final TextView viewPoolButton;
    private final EditText groupIdText;
    /**
     * Set only by setData and passed unchanged to the join screen; it is null if setData was never
     * called.
     */
    private String bracketKey;
    private Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);
    private Lazy<BracketWebDao> bracketWebDao = Lazy.attain(this, BracketWebDao.class);
    private Lazy<SportacularActivity> activity = Lazy.attain(this, SportacularActivity.class);
    private Lazy<BracketCenterToastService> centerToast = Lazy.attain(this, BracketCenterToastService.class);
    private Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);

    public BracketGroupJoin320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_join_group_320w, this, true);
        viewPoolButton = (TextView) findViewById(R.id.bracket_group_view_button);
        groupIdText = (EditText) findViewById(R.id.bracket_group_create_join_id);
        groupIdText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the GO action, so other editor actions keep their default
                // handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    doSearch();
                    handled = true;
                }
                return handled;
            }
        });
        viewPoolButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bracket_group_view_button: {
                doSearch();
                break;
            }
            // Clicks from any other view are ignored.
            default:
        }
    }

    private void doSearch() {
        // Trimming means input made only of spaces counts as empty and is rejected.
        String groupId = groupIdText.getText().toString().trim();
        if (StrUtl.isEmpty(groupId)) {
            centerToast.get().showCenterToast(R.string.bracket_join_group_id_not_empty, Toast.LENGTH_SHORT);
        } else {
            // The year's game key and the typed ID are joined with ".g."; for example, game key
            // "123" and input " 45 " give "123.g.45".
            final String groupKey = String.format("%s.g.%s", bracketState.get().getCurrentYearGameKey(), groupId);
            new SimpleProgressTask(
                    getContext(),
                    getResources().getString(gardarel.stateside.R.string.loading),
                    true) {

                // Written on the background thread and read in onPostExecute, which the task runs
                // afterwards.
                private TourneyGroupMembersVo groupMembers;

                @Override
                protected void doInBackground() throws Exception {
                    groupMembers = bracketWebDao.get().getGroupMembersAllowStale(groupKey);
                }

                @Override
                protected void onPostExecute(Exception exception) {
                    // A null result with no exception is treated as "not found". The message
                    // re-reads the field's current text rather than the trimmed ID used for the
                    // search.
                    if ((exception != null) || (groupMembers == null)) {
                        BracketUtil.handleError(exception,
                                getResources().getString(R.string.bracket_join_group_not_found, groupIdText.getText().toString()),
                                activity.get());
                    } else {
                        TourneyGroupYql group = groupMembers.getGroup();
                        BracketGroupJoinViewActivity.BracketGroupJoinViewActivityIntent intent = new BracketGroupJoinViewActivity.BracketGroupJoinViewActivityIntent(group.getName(),
                                group.getGroupKey(), bracketKey);
                        app.get().startActivity(activity.get(), intent);
                    }
                }
            }.execute();
        }
    }

    /**
     * Call this before a search starts, because the success path reads bracketKey.
     */
    public void setData(String bracketKey) {
        this.bracketKey = bracketKey;
    }

}
