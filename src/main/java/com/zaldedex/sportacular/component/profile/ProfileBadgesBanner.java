/*
 * Adds badge counts to the image banner it extends and keeps them current. On each start it
 * attaches the count text once per layout, sets the title through an FBSupport listener that runs
 * straight away, and when no badge list is held, fetches earned and locked badges on a worker and
 * counts them. setBadgesCollected and setBadgesLocked show a number for zero or more and a dash
 * for any negative value, which is how counts not yet loaded appear.
 */
package com.zaldedex.sportacular.component.profile;

import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.BadgesWebDao;
import com.yahoo.citizen.android.core.data.IdentityManager;
import com.yahoo.citizen.android.core.data.PrefsDao;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.core.support.facebook.FBAuthListener;
import com.yahoo.citizen.android.core.support.facebook.FBSupport;
import com.yahoo.citizen.android.core.util.Functions;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.vdata.data.Badge;

import java.util.List;

/**
 * Top banner above badges
 */
@Deprecated
public class ProfileBadgesBanner extends ProfileImageBanner {

    @Inject
    private IdentityManager identityManager;

    @Inject
    private BadgesWebDao badgesWebDao;

    @Inject
    private Functions functions;

    @Inject
    private URLHelper urlHelper;

    @Inject
    private ImgHelper imgHelper;

    @Inject
    private PrefsDao prefsDao;

    private LinearLayout bannerText;

    private List<Badge> badges;

    public ProfileBadgesBanner() {
        // Null makes the first onStart build and attach the banner text.
        bannerText = null;
    }

    @Override
    public void onStart() {
        try {
            super.onStart();

            // The banner text is added once per layout; later starts reuse it. Counts show "-" until
            // data arrives.
            if (bannerText == null || bannerText.getParent() != getLayout()) {
                bannerText = (LinearLayout) getLayoutInflater().inflate(R.layout.badges_banner_text, null);
                getLayout().addView(bannerText);
                setBadgesCollected(-1);
                setBadgesLocked(-1);
                // Clearing the list forces a new fetch, so the counts on the new text come from
                // fresh data.
                badges = null;
            }
            // A new FBSupport is built on every start, each with its own listener.
            FBSupport fbs = new FBSupport(getSActivity(), functions, prefsDao, urlHelper, imgHelper);
            fbs.setFBAuthListener(new FBAuthListener() {
                @Override
                public void onFbAuth() {
                    // The title is set the same way whether or not the user is signed in, with
                    // "Your Badges" passed to getName.
                    lutl().setText(R.id.text1, getFb().getName("Your Badges"));
                }

                @Override
                public void onFbUnAuth() {
                    lutl().setText(R.id.text1, getFb().getName("Your Badges"));
                }
            });
            // Runs the listener for the current state at once, so the title is set without waiting
            // for a sign-in change.
            fbs.callListenerNow();

            // Do data action
            if (badges == null) {
                // Loaded again whenever the banner text is rebuilt; on failure both counts keep showing "-".
                Worker.execInProgress(getSActivity(), new Worker.WorkerDelegate() {

                    @Override
                    public void run() throws Exception {
                        badges = badgesWebDao.getEarnedAndLockedBadges(identityManager.attainFanID());
                    }
                }, new Worker.FinishedDelegate() {

                    @Override
                    public void finished(boolean success) {
                        if (success) {
                            int collected = 0;
                            int locked = 0;
                            // Each badge counts once, as earned or locked; 5 badges with 3 earned
                            // give collected 3 and locked 2.
                            for (Badge b : badges) {
                                if (b.isEarned()) {
                                    collected++;
                                } else {
                                    locked++;
                                }
                            }
                            setBadgesCollected(collected);
                            setBadgesLocked(locked);
                        }
                    }
                });
            }
        } catch (Exception e) {
            log().error(e);
        }
    }

    public void setBadgesCollected(int badgesCollected) {
        try {
            // Zero shows as "Badges collected: 0"; -1 shows "Badges collected: - ".
            if (badgesCollected >= 0) {
                lutl().setText(R.id.text2, "Badges collected: " + badgesCollected);
            } else {
                lutl().setText(R.id.text2, "Badges collected: - ");
            }
        } catch (Exception e) {
            log().error(e);
        }
    }

    public void setBadgesLocked(int badgesLocked) {
        try {
            // Same rule as the collected count: negative values show a dash.
            if (badgesLocked >= 0) {
                lutl().setText(R.id.text3, "Badges locked: " + badgesLocked);
            } else {
                lutl().setText(R.id.text3, "Badges locked: - ");
            }
        } catch (Exception e) {
            log().error(e);
        }
    }

}
