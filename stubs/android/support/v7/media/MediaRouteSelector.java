// Stand-in for android.support.v7.media.MediaRouteSelector (the support library media router (mediarouter-v7)), which no registry serves: only the members this app calls.
package android.support.v7.media;

public class MediaRouteSelector {
    public static class Builder {
        public Builder() {
        }
        public Builder(String p0) {
        }
        public static Object addControlCategory(Object p0) {
            return null;
        }
        public Object build() {
            return null;
        }
    }
}
