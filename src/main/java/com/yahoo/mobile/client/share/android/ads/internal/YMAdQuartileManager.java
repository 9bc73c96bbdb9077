/*
 * Tracks which of five playback milestones (0, 25, 50, 75 and 100 percent) have already been
 * reported for a video. Each QuartileHistory pairs a Quartile with a fired flag, getQuartileToFire
 * walks them in order and marks the first one reached, and resetQuartileHistory clears every flag
 * so the video can report them all again.
 */
package com.yahoo.mobile.client.share.android.ads.internal;

import java.util.ArrayList;
import java.util.List;

public class YMAdQuartileManager {
  // A list of quartiles to indicate which quartile events have fired
  private List<QuartileHistory> quartileHistoryList = new ArrayList<QuartileHistory>() {{
      add(new QuartileHistory(Quartile.START));
      add(new QuartileHistory(Quartile.FIRST));
      add(new QuartileHistory(Quartile.SECOND));
      add(new QuartileHistory(Quartile.THIRD));
      add(new QuartileHistory(Quartile.COMPLETE));
    }
  };

  /**
   * Returns null when nothing new is due and hands back at most one milestone per call. A jump
   * from 0 to 60 percent gives START now, FIRST on the next call and SECOND on the one after, so a
   * caller has to call again to catch up.
   */
  public Quartile getQuartileToFire(float percentDone) {
    Quartile quartileToFire = null;
    for (QuartileHistory item : quartileHistoryList) {
      if (needToFire(item, percentDone)) {
        quartileToFire = item.quartile;
        item.fire();
        break;
      }
    }
    return quartileToFire;
  }

  public void resetQuartileHistory() {
    for (QuartileHistory item : quartileHistoryList) {
      item.reset();
    }
  }

  private boolean needToFire(QuartileHistory item, float percentDone) {
    // The float is compared with an int percent, so 99.9 never reaches COMPLETE; only 100 or more
    // does.
    return !item.hasFired && percentDone >= item.quartile.getPercent();
  }

  class QuartileHistory {
    private YMAdQuartileManager.Quartile quartile;
    private boolean hasFired;

    QuartileHistory(Quartile q) {
      quartile = q;
      hasFired = false;
    }

    void fire() {
      hasFired = true;
    }

    void reset() {
      hasFired = false;
    }
  }

  public enum Quartile {
    START(0),
    FIRST(25),
    SECOND(50),
    THIRD(75),
    COMPLETE(100);

    private int mPercent;

    Quartile(int percent) {
      mPercent = percent;
    }

    public int getPercent() {
      return mPercent;
    }
  }
}
