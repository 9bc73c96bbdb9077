/*
 * Narrows the inherited news list to one team: onAttach reads the team from the host activity, and
 * retrieveNews fetches that team's news in place of the sport's. Loading, display and clicks stay
 * in SportNewsFragment.
 */
package com.zaldedex.sportacular.activities.news;

import android.app.Activity;
import android.widget.AdapterView;

import com.zaldedex.android.core.data.entity.Team;
import com.zaldedex.android.core.data.entity.news.NewsItem;
import com.zaldedex.sportacular.activities.team.TeamIdentifiable;

import java.util.List;

public class TeamNewsFragment extends SportNewsFragment implements AdapterView.OnItemClickListener {

    private Team team;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement TeamIdentifiable; otherwise the cast fails and is rethrown with
        // a message naming the activity.
        try {
            TeamIdentifiable identifiable = (TeamIdentifiable) activity;
            team = identifiable.getTeam();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement TeamIdentifiable");
        }
    }

    @Override
    protected List<NewsItem> retrieveNews() throws Exception {
        return newsDao.getNews(team);
    }

}
