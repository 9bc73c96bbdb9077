package gardarel.stateside.rt;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Makes the command to deliver for a view event. Override the method for the kind of event
 * registered; the others give no command.
 */
public abstract class EventToCommand {

    /** For click and long click events. */
    public Object createCommand(Activity activity, View view, Events.Type type) {
        return null;
    }

    /** For touch events. */
    public Object createCommand(Activity activity, View view, MotionEvent event) {
        return null;
    }

    /** For key events. */
    public Object createCommand(Activity activity, View view, int keyCode, KeyEvent event) {
        return null;
    }
}
