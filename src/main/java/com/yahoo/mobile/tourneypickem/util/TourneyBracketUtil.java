package com.yahoo.mobile.tourneypickem.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.TopBottom;
import com.yahoo.mobile.tourneypickem.TourneyBracketGameTeamBaseView.TeamState;
import com.yahoo.mobile.tourneypickem.TourneyState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Slot arithmetic, tracking and view helpers for the bracket.
 * <p>
 * Slot ids are "region_slot". Regions 1 to 4 number their games 1 to 15 like a heap: slot n is fed
 * by slots 2n (top) and 2n+1 (bottom), so slots 8 to 15 are the first round and slot 1 is the
 * region final. Region 0 holds the semifinals 0_2 (fed by regions 1 and 2) and 0_3 (fed by regions
 * 3 and 4) and the championship 0_1.
 */
public class TourneyBracketUtil {

    public enum HostApp {
        SPORTS, FANTASY;
    }

    public static final String CHAMPIONSHIP_SLOT_ID = "0_1";
    public static final int NUM_ROUNDS = 6;

    private static final int NUM_REGIONS = 4;
    private static final int FADE_DURATION_MILLIS = 300;
    private static final int MAX_TEAM_IMAGE_SIZE = 300;

    private static List<List<String>> sSlotIdsByRound;

    private static synchronized List<List<String>> getSlotIdsByRound() {
        if (sSlotIdsByRound == null) {
            List<List<String>> rounds = new ArrayList<List<String>>();
            // rounds 0 to 3 are inside the regions: 8 to 15, 4 to 7, 2 to 3, 1
            for (int round = 0; round < 4; round++) {
                List<String> slots = new ArrayList<String>();
                int first = 8 >> round;
                for (int region = 1; region <= NUM_REGIONS; region++) {
                    for (int slot = first; slot < first * 2; slot++) {
                        slots.add(region + "_" + slot);
                    }
                }
                rounds.add(slots);
            }
            List<String> semis = new ArrayList<String>();
            semis.add("0_2");
            semis.add("0_3");
            rounds.add(semis);
            List<String> finals = new ArrayList<String>();
            finals.add(CHAMPIONSHIP_SLOT_ID);
            rounds.add(finals);
            sSlotIdsByRound = rounds;
        }
        return sSlotIdsByRound;
    }

    private static int getRegion(String slotId) {
        return Integer.parseInt(slotId.substring(0, slotId.indexOf('_')));
    }

    private static int getSlotNumber(String slotId) {
        return Integer.parseInt(slotId.substring(slotId.indexOf('_') + 1));
    }

    /**
     * The slots of one round, round 0 being the first round and 5 the championship, top to
     * bottom. A new list each call.
     */
    public static List<String> getSlotIdsByRoundIndex(int roundIndex) {
        return new ArrayList<String>(getSlotIdsByRound().get(roundIndex));
    }

    /**
     * Every slot, round by round from the first round to the championship.
     */
    public static List<String> getSlotIdsFromStart() {
        List<String> out = new ArrayList<String>();
        for (List<String> round : getSlotIdsByRound()) {
            out.addAll(round);
        }
        return out;
    }

    /**
     * The round index of a slot: 0 for the first round up to 5 for the championship.
     */
    public static int getRound(String slotId) {
        int region = getRegion(slotId);
        int slot = getSlotNumber(slotId);
        if (region == 0) {
            return slot == 1 ? 5 : 4;
        }
        if (slot >= 8) {
            return 0;
        } else if (slot >= 4) {
            return 1;
        } else if (slot >= 2) {
            return 2;
        }
        return 3;
    }

    /**
     * The slot the winner of this slot advances to, or null for the championship.
     */
    public static String getFutureSlotId(String slotId) {
        if (StrUtl.equals(slotId, CHAMPIONSHIP_SLOT_ID)) {
            return null;
        }
        int region = getRegion(slotId);
        int slot = getSlotNumber(slotId);
        if (region == 0) {
            return CHAMPIONSHIP_SLOT_ID;
        }
        if (slot == 1) {
            return "0_" + (region <= 2 ? 2 : 3);
        }
        return region + "_" + (slot / 2);
    }

    /**
     * Whether the winner of this slot takes the top or the bottom place of the future slot. Null
     * for the championship.
     */
    public static TopBottom isTopOrBottomInFutureSlot(String slotId) {
        if (StrUtl.equals(slotId, CHAMPIONSHIP_SLOT_ID)) {
            return null;
        }
        int region = getRegion(slotId);
        int slot = getSlotNumber(slotId);
        if (region == 0) {
            return slot == 2 ? TopBottom.TOP : TopBottom.BOTTOM;
        }
        if (slot == 1) {
            return region % 2 == 1 ? TopBottom.TOP : TopBottom.BOTTOM;
        }
        return slot % 2 == 0 ? TopBottom.TOP : TopBottom.BOTTOM;
    }

    /**
     * The slot whose winner fills the top or bottom place of this slot, or null for a first-round
     * slot.
     */
    public static String getPreviousSlotId(String slotId, TopBottom topBottom) {
        int region = getRegion(slotId);
        int slot = getSlotNumber(slotId);
        boolean top = topBottom == TopBottom.TOP;
        if (region == 0) {
            if (slot == 1) {
                return top ? "0_2" : "0_3";
            }
            int firstRegion = slot == 2 ? 1 : 3;
            return (top ? firstRegion : firstRegion + 1) + "_1";
        }
        if (slot >= 8) {
            return null;
        }
        return region + "_" + (top ? slot * 2 : slot * 2 + 1);
    }

    /**
     * This slot and every slot its winner passes through, up to the championship. The list may be
     * changed by the caller.
     */
    public static List<String> getPathToFinals(String slotId) {
        List<String> path = new ArrayList<String>();
        String current = slotId;
        while (current != null) {
            path.add(current);
            current = getFutureSlotId(current);
        }
        return path;
    }

    public static boolean isSportsAppHost(ITourneyBracketDelegate delegate) {
        return delegate != null && delegate.getHostApp() == HostApp.SPORTS;
    }

    public static boolean isFantasyAppHost(ITourneyBracketDelegate delegate) {
        return delegate != null && delegate.getHostApp() == HostApp.FANTASY;
    }

    /**
     * Tracks a user action through the host. Failures are only logged.
     */
    public static void trackEvent(ITourneyBracketDelegate delegate, String key) {
        try {
            delegate.trackEvent(key, new HashMap<String, Object>());
        } catch (Exception e) {
            TLog.e(e, "could not track %s", key);
        }
    }

    /**
     * Colours the text by the team state and strikes it through where the state asks for it.
     */
    public static void setStyleByTeamState(TextView textView, TeamState teamState, Context context) {
        textView.setTextColor(context.getResources().getColor(teamState.getColorResId()));
        if (teamState.isStrikeThru()) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Fades the view out, then sets it GONE.
     */
    public static void animateToGone(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.GONE);
            return;
        }
        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(FADE_DURATION_MILLIS);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(fade);
    }

    /**
     * Loads the team logo, sized by the given dimension, into the image view.
     */
    public static void loadTeamImage(Context context, String teamCsnId, ImageView imageView, int sizeDimenResId) {
        imageView.setImageDrawable(null);
        if (StrUtl.isEmpty(teamCsnId)) {
            return;
        }
        int sizePx = Math.min(MAX_TEAM_IMAGE_SIZE, context.getResources().getDimensionPixelSize(sizeDimenResId));
        String url = String.format("https://%s/api/v6/team/%s/yslogo/%d/%d?failOnErr=true",
                TourneyState.isDebug() ? "ymrest.tourney.example" : "mrest.tourney.example", teamCsnId, sizePx, sizePx);
        loadImage(context, url, imageView, null);
    }

    /**
     * Loads the image at url into the view and tells the callback, if any, how it went. The view's
     * tag remembers the url, so a reused view does not show an older image.
     */
    public static void loadImage(Context context, final String url, final ImageView imageView, final LoadImageCallback callback) {
        if (StrUtl.isEmpty(url)) {
            if (callback != null) {
                callback.onFail(imageView);
            }
            return;
        }
        imageView.setTag(url);
        ImageRequest req = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (!url.equals(imageView.getTag())) {
                    return;
                }
                imageView.setImageBitmap(bitmap);
                if (callback != null) {
                    callback.onSuccess(imageView);
                }
            }
        }, 0, 0, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                TLog.w("could not load image %s", url);
                if (callback != null && url.equals(imageView.getTag())) {
                    callback.onFail(imageView);
                }
            }
        });
        TourneyState.getVolleyRequestQueue(context).add(req);
    }
}
