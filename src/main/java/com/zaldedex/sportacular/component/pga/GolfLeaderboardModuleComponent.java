/*
 * Builds the golf leaderboard list. init places a tournament details block and a column header
 * above the rows, and a footer below them that opens the PGA leaderboard URL in the mini browser,
 * then attaches the adapter. Rows come from getResultsFromEvent, which keeps only the first ten
 * golfers while a PGA tournament is in progress. A Ryder Cup check on the tourney id hides the
 * four round columns and the total-shots column, both in the header and in each row.
 * updateTournamentDetails uses the details component that init creates, so init must run first.
 */
package com.zaldedex.sportacular.component.pga;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.LeaderboardModuleComponent;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.OldSimpleListAdapter;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.GolfTournamentMVO;
import com.yahoo.citizen.vdata.data.GolfTournamentResultsMVO;
import com.yahoo.citizen.vdata.data.GolferResultMVO;
import com.yahoo.mobile.client.share.sidebar.MiniBrowserHelper;

import java.util.List;

public class GolfLeaderboardModuleComponent extends LeaderboardModuleComponent<GolfTournamentResultsMVO, GolferResultMVO> {

  /**
   * Set by updateTournamentDetails; it is true only for a PGA tournament that is in progress, and
   * getResultsFromEvent reads it.
   */
  private boolean mLimitNumRows;
  private final int NUM_ROWS_WHEN_IN_PROGRESS = 10;
  /**
   * Tourney id that isRyderCup compares against.
   */
  private final int RYDER_CUP_ID = 329841445;
  /**
   * Created in init; before init runs, updateTournamentDetails fails on it and only logs the
   * error.
   */
  private GolfDetailsNoPlayersModuleComponent mDetailsComponent;

  private Lazy<MiniBrowserHelper> mMiniBrowser = Lazy.attain(this, MiniBrowserHelper.class);
  private Lazy<URLHelper> mUrlHelper = Lazy.attain(this, URLHelper.class);
  
  public GolfLeaderboardModuleComponent(SportacularActivity sActivity) {
      super(sActivity);
  }

  @Override
  protected void init() {
      try {
          super.init();

          // Header
          mDetailsComponent = new GolfDetailsNoPlayersModuleComponent(mActivity);
          View header = mDetailsComponent.getInnerLayout();
          header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
          // Both headers and the footer are added before setAdapter, which ListView requires on
          // older Android versions. The false argument makes them not selectable. The details
          // block is added first, so it sits above the column header.
          getResults().addHeaderView(header, null, false); // Detail
          getResults().addHeaderView(getHeader(), null, false); // Actual header


          // Footer
          getResults().addFooterView(getFooter(), null, false);
          getResults().setAdapter(getAdapter());

          // Removes row dividers, and the transparent selector hides the press highlight, which
          // fits rows whose taps do nothing.
          getResults().setDivider(null);
          getResults().setSelector(R.color.transparent_background);
          
          // Open the PGA leaderboard in the mini browser when the footer is clicked
          getFooter().setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
              	mMiniBrowser.get().loadUrl(mUrlHelper.get().getPgaLeaderboardUrl());
              }
          });
      }
      catch (Exception e) {
          SLog.e(e);
      }
  }

  @Override
  public void renderData() {
      super.renderData();
      ViewGroup header = getHeader(); 

      // Header column visibility is set on every render in both directions, so it stays in step
      // with the rows, which make the same isRyderCup check.
      if (isRyderCup()) {
          ViewTK.setGone(header, R.id.golf_leaderboard_header_r1);
          ViewTK.setGone(header, R.id.golf_leaderboard_header_r2);
          ViewTK.setGone(header, R.id.golf_leaderboard_header_r3);
          ViewTK.setGone(header, R.id.golf_leaderboard_header_r4);
          ViewTK.setGone(header, R.id.golf_leaderboard_header_shot);
      }
      else {
          ViewTK.setVisible(header, R.id.golf_leaderboard_header_r1);
          ViewTK.setVisible(header, R.id.golf_leaderboard_header_r2);
          ViewTK.setVisible(header, R.id.golf_leaderboard_header_r3);
          ViewTK.setVisible(header, R.id.golf_leaderboard_header_r4);
          ViewTK.setVisible(header, R.id.golf_leaderboard_header_shot);
      }
  }

  @Override
  protected OldSimpleListAdapter<GolferResultMVO> buildAdapter() {
      OldSimpleListAdapter<GolferResultMVO> adapter = new OldSimpleListAdapter<GolferResultMVO>(getActivity()) {
          @Override
          public View getView(int position, View convertView, ViewGroup parent) {
              RelativeLayout row = (RelativeLayout) convertView;
              // A recycled row is reused, and a new one is inflated only when none is passed in.
              if (row == null )  {
                  row = (RelativeLayout) GolfLeaderboardModuleComponent.this.getLayoutInflater().inflate(R.layout.golf_leaderboard_row, null);
              }

              GolferResultMVO result = getItem(position);
              ViewTK.setText(row, R.id.golf_leaderboard_row_pos, result.getPosition());
              ViewTK.setText(row, R.id.golf_leaderboard_row_name, result.getPlayerName());
              ViewTK.setText(row, R.id.golf_leaderboard_row_cur, result.getCurrentRoundFormatted());
              ViewTK.setText(row, R.id.golf_leaderboard_row_thr, result.getCurrentRoundHole());
              ViewTK.setText(row, R.id.golf_leaderboard_row_tot, result.getStatusFormatted());

              // Visibility is set in both branches because a recycled row may still carry the
              // state left by its previous use. For the Ryder Cup the round and shot fields are
              // hidden without being rewritten.
              if (isRyderCup()) {
                  ViewTK.setGone(row, R.id.golf_leaderboard_row_r1);
                  ViewTK.setGone(row, R.id.golf_leaderboard_row_r2);
                  ViewTK.setGone(row, R.id.golf_leaderboard_row_r3);
                  ViewTK.setGone(row, R.id.golf_leaderboard_row_r4);
                  ViewTK.setGone(row, R.id.golf_leaderboard_row_shot);
              }
              else {
                  ViewTK.setVisible(row, R.id.golf_leaderboard_row_r1);
                  ViewTK.setVisible(row, R.id.golf_leaderboard_row_r2);
                  ViewTK.setVisible(row, R.id.golf_leaderboard_row_r3);
                  ViewTK.setVisible(row, R.id.golf_leaderboard_row_r4);
                  ViewTK.setVisible(row, R.id.golf_leaderboard_row_shot);

                  ViewTK.setText(row, R.id.golf_leaderboard_row_r1, result.getRound1(), GolfLeaderboardModuleComponent.this.getResources().getString(R.string.dash_padded_with_spaces));
                  ViewTK.setText(row, R.id.golf_leaderboard_row_r2, result.getRound2(), GolfLeaderboardModuleComponent.this.getResources().getString(R.string.dash_padded_with_spaces));
                  ViewTK.setText(row, R.id.golf_leaderboard_row_r3, result.getRound3(), GolfLeaderboardModuleComponent.this.getResources().getString(R.string.dash_padded_with_spaces));
                  ViewTK.setText(row, R.id.golf_leaderboard_row_r4, result.getRound4(), GolfLeaderboardModuleComponent.this.getResources().getString(R.string.dash_padded_with_spaces));
                  ViewTK.setText(row, R.id.golf_leaderboard_row_shot, result.getTotal(), GolfLeaderboardModuleComponent.this.getResources().getString(R.string.dash_padded_with_spaces));
              }

              return row;
          }
      };
      return adapter;
  }

  @Override
  protected List<GolferResultMVO> getResultsFromEvent() {
      List<GolferResultMVO> golfers = getDetails().getGolfers();
      List<GolferResultMVO> out;
      
      // With 72 golfers and the limit on, subList(0, 10) returns the first ten. With 8 golfers, or
      // with the limit off, the whole list is returned. The subList result is a view backed by the
      // golfer list.
      if (mLimitNumRows && golfers.size() > NUM_ROWS_WHEN_IN_PROGRESS) {
          out = golfers.subList(0, NUM_ROWS_WHEN_IN_PROGRESS);
      }
      else {
          out = golfers;
      }
      
      return out;
  }

  @Override
  protected int getHeaderResource() {
      return R.layout.golf_leaderboard_header;
  }

  @Override
  protected int getFooterResource() {
      return R.layout.golf_leaderboard_footer;
  }

  @Override
  protected AdapterView.OnItemClickListener buildOnItemClickListener() {
      // Row taps are wired to a listener whose onItemClick is empty.
      return new UselessListener();
  }

  @Override
  protected boolean hasDetailInfo() {
      // An empty golfer list counts as having no detail info.
      return !getDetails().getGolfers().isEmpty();
  }  

  
  public void updateTournamentDetails(GolfTournamentMVO details) {
      try {
          boolean isPga = getActivity().getSport().equals(Sport.PGA); 
          // For example, a PGA tournament that has finished, or any tournament outside PGA, shows
          // all golfers.
          mLimitNumRows = isPga && details.isInProgress();
          
          // The footer links to the PGA leaderboard, so it is shown only for PGA. INVISIBLE hides
          // it but keeps the space it takes up.
          if (isPga) {
              getFooter().setVisibility(View.VISIBLE);
          }
          else {
              getFooter().setVisibility(View.INVISIBLE);
          }
          
          // This call redraws only the details block. The new row limit takes effect the next time
          // getResultsFromEvent runs, because this method does not reload the list.
          mDetailsComponent.updateTournamentDetails(details);
      }
      catch (Exception e) {
          SLog.e(e);
      }
  }
  
  private static final class UselessListener implements AdapterView.OnItemClickListener {
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
	}    
  }
  
  private boolean isRyderCup() {
      // Defaults to false, so missing details or tourney data, which throw inside the try, are
      // logged and treated as not the Ryder Cup.
      boolean out = false;
      
      try {
          out = getDetails().getTourney().getId() == RYDER_CUP_ID;
      }
      catch (Exception ex) {
          SLog.e(ex);
      }
      
      return out;
  }
}
