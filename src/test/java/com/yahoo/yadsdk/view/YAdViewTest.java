/*
 * Drives the Medialets ad test screen against a local server from ClientTestSupport.serve. Each
 * test stores the server's /yad URL under YAdView.CONFIG_AD_URL in the app's config map, builds
 * the screen, clicks the first button of its root layout, then runs the main looper until an
 * outcome shows. The first test expects a visible YAdView holding a WebView, with ad type
 * adInterax_custom_banner, and /yad as the first path asked. The second answers with a plain body
 * tag and expects only a toast.
 */
package com.yahoo.yadsdk.view;

import static com.zaldedex.sportacular.ClientTestSupport.appConfig;
import static com.zaldedex.sportacular.activities.Screens.find;
import static com.zaldedex.sportacular.ClientTestSupport.serve;
import static com.zaldedex.sportacular.ClientTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;
import com.zaldedex.android.activities.test.MedialetsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The ad test screen asks the banner ad server for an ad with its ad call parameters and shows the ad it answers. */
@RunWith(RobolectricTestRunner.class)
public class YAdViewTest {

    @Test
    public void adTestScreenShowsTheServersBanner() throws Exception {
        // The server's handler thread adds entries while the test thread reads them, hence a
        // copy-on-write list.
        List<String> asked = new CopyOnWriteArrayList<>();
        // The answer ignores the path; base is the server's own URL, so the banner's link points
        // back at it, and the body carries an inline style.
        HttpServer server = serve(asked, (path, base) -> "<query><results><ad><custom><![CDATA[<html><body style=\"margin:0px\">"
                + "<a href=\"" + base + "/click\">Playoff tickets</a></body></html>]]></custom></ad></results></query>");
        try {
            // The URL is stored before the click that makes the request.
            appConfig().put(YAdView.CONFIG_AD_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/yad");
            MedialetsActivity screen = Robolectric.buildActivity(MedialetsActivity.class).setup().get();
            // The screen's root view is the first child of the content frame, and its first child
            // is the button.
            ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            ((Button) layout.getChildAt(0)).performClick();
            // asked is passed along so a timeout message lists the paths that did arrive.
            waitFor(() -> find(layout, YAdView.class) != null, asked);

            YAdView ad = find(layout, YAdView.class);
            assertEquals(View.VISIBLE, ad.getVisibility());
            assertTrue(ad.getChildAt(0) instanceof WebView);
            assertEquals("adInterax_custom_banner", ad.getCurrentAd().mActualAdType);
            // serve() appends the request body after the path, so a bare "/yad" also means the
            // request had an empty body.
            assertEquals("/yad", asked.get(0));
        } finally {
            server.stop(0);
        }
    }

    /** A banner whose page has a plain body tag is no crash: the screen says it has no view for the ad. */
    @Test
    public void bannerWithPlainBodyTagIsReportedNotShown() throws Exception {
        // This answer differs from the first test's only in its body tag, which has no style
        // attribute.
        HttpServer server = serve(new CopyOnWriteArrayList<>(), (path, base) ->
                "<query><results><ad><custom><![CDATA[<html><body><a href=\"" + base + "/click\">Playoff tickets</a></body></html>]]></custom></ad></results></query>");
        try {
            appConfig().put(YAdView.CONFIG_AD_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/yad");
            MedialetsActivity screen = Robolectric.buildActivity(MedialetsActivity.class).setup().get();
            ((Button) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).performClick();
            // The wait ends on any toast; the assertion then checks its text.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null, "no answer");
            assertEquals("No view for the ad", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }
}
