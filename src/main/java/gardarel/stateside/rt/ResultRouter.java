/*
 * Carries a command's outcome back to the main thread: each route method posts a Runnable to a
 * Handler on the main Looper, so the ResultHandler's callbacks run there in posting order,
 * whichever thread reports.
 */
package gardarel.stateside.rt;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

class ResultRouter<T> {

	private final Handler handler;
	final ResultHandler<T> resultHandler;
	
	ResultRouter(final ResultHandler<T> rh) {
		if (rh == null)
			throw new NullPointerException("ResultHandler is null");
		this.handler = new Handler(Looper.getMainLooper());
		this.resultHandler = rh;
	}
	
	void routeToHandler(final T result) {
		
		handler.post(new Runnable() {
			public void run() {
				try {
					resultHandler.handleResult(result);
				} catch (ClassCastException e) {
					// A wrongly typed result is logged with its class name, or "(null)", and
					// rethrown, so the failure surfaces on the main thread.
					String resultClass = "(null)";
					if (result != null)
						resultClass = result.getClass().getName();
					Log.e("stateside", "Result was of wrong type " + resultClass);
					throw e;
				}
			}
		});
	}

	void routeProgress(final float progress) {
		handler.post(new Runnable() {
			public void run() {
				resultHandler.handleProgress(progress);
			}
		});
	}
	
	void routeException(final Exception e) {
		handler.post(new Runnable() {
			public void run() {
				// Anything the handler throws while handling the exception is swallowed, unlike
				// failures in handleResult.
				try {
					resultHandler.handleException(e);
				} catch (Exception ex) {
					// Exceptions thrown by the handler are ignored
				}
			}
		});
	}
}
