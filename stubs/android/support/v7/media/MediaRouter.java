// Stand-in for android.support.v7.media.MediaRouter (the support library media router (mediarouter-v7)), which no registry serves: only the members this app calls.
package android.support.v7.media;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.yahoo.mobile.client.android.video.castsdk.YCastManager;

public class MediaRouter {
    public static final String AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE = "availability_flag_ignore_default_route";
    public static final String CALLBACK_FLAG_REQUEST_DISCOVERY = "callback_flag_request_discovery";
    public static final String UNSELECT_REASON_DISCONNECTED = "unselect_reason_disconnected";
    public void addCallback(MediaRouteSelector p0, YCastManager.CastMediaRouterCallback p1, String p2) {
    }
    public static MediaRouter getInstance(Context p0) {
        return null;
    }
    public boolean isRouteAvailable(MediaRouteSelector p0, String p1) {
        return false;
    }
    public void unselect(String p0) {
    }
    public static class Callback {
        public Object getPlayerState() {
            return null;
        }
        public boolean getStatusCode() {
            return false;
        }
        public boolean isSuccess() {
            return false;
        }
        public void onProviderAdded(MediaRouter router, MediaRouter.ProviderInfo provider) {
        }
        public void onProviderChanged(MediaRouter router, MediaRouter.ProviderInfo provider) {
        }
        public void onProviderRemoved(MediaRouter router, MediaRouter.ProviderInfo provider) {
        }
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
        }
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
        }
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
        }
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
        }
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
        }
        public void setActivity(Activity p0) {
        }
        public static class ConnectionResult {
        }
        public static class GoogleApiClient {
        }
        public static class ResultCallback {
            public void onResult(Cast.ApplicationConnectionResult result) {
            }
            public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
            }
            public void onResult(Status result) {
            }
        }
        public static class Status {
        }
    }
    public static class ProviderInfo {
    }
    public static class RouteInfo {
        public Bundle getExtras() {
            return null;
        }
    }
}
