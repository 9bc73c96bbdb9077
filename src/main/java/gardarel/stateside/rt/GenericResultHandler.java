/*
 * Holds the activity weakly, so a pending command does not keep it alive. Calls the chosen method
 * reflectively, with or without the result depending on how many parameters it declares.
 * Exceptions thrown by that method are rethrown as unchecked. Progress is ignored, and a failed
 * command is only logged.
 */
package gardarel.stateside.rt;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Hands results to a method of an activity, found through {@link HandleResultFrom}. Once the
 * activity is gone, results are dropped.
 */
class GenericResultHandler<T> implements ResultHandler<T> {

    private final WeakReference<Activity> activity;
    private final Method method;

    GenericResultHandler(Activity activity, Method method) {
        this.activity = new WeakReference<Activity>(activity);
        this.method = method;
        // Lets private handler methods be invoked.
        this.method.setAccessible(true);
    }

    @Override
    public void handleResult(T result) {
        Activity a = activity.get();
        if (a == null) {
            return;
        }
        try {
            // A method with no parameters is called without the result, so the result is
            // discarded.
            if (method.getParameterTypes().length == 0) {
                method.invoke(a);
            } else {
                method.invoke(a, result);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so that a RuntimeException from the handler reaches
            // the caller unchanged; a checked cause is wrapped instead.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    @Override
    public void handleProgress(float progress) {
    }

    @Override
    public void handleException(Exception e) {
        Log.e("stateside", "Command failed, result for " + method.getName() + " not delivered", e);
    }
}
