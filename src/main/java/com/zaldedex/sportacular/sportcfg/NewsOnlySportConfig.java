package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.actionbar.SportacularActionBarContextItem;
import com.yahoo.citizen.vdata.data.ConferenceMVO;

import java.util.List;

/**
 * Specific {@code SportConfig} settings for a sport that is only applicable to display
 * news for games and has no data interface for data such as teams and standings.
 */
public abstract class NewsOnlySportConfig extends SportConfig {
    /**
     * Replaces the base list entirely. News is the first tab and also the entry page, and video is
     * added only when enabled.
     */
    @Override
    protected void initSportContextItems(List<SportacularActionBarContextItem> sportContextItems, ConferenceMVO conf) {
        sportContextItems.add(new SportacularActionBarContextItem(5, getSportLabel(R.string.news_label)));
        if (isVideoEnabled()) {
            sportContextItems.add(new SportacularActionBarContextItem(23, getSportLabel(R.string.video_label)));
        }
    }

    /**
     * Entry page is the news item (id 5), not the base scores item (id 5000), so getDefaultTabId
     * returns 5 here.
     */
    @Override
    public SportacularActionBarContextItem getSportEntryPageContext() {
        if (startItem == null) {
            this.startItem = new SportacularActionBarContextItem(5, getSportLabel(R.string.news_label));
        }
        return startItem;
    }

}
