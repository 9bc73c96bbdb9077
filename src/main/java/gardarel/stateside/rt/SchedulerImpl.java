/*
 * Schedules commands against control states: the public entry points resolve a target state, wrap
 * any ResultHandler in a ResultRouter, and reach one private method. That method rejects a null
 * target or command on the caller's thread, then runs or posts a Runnable that submits a
 * CommandRunner to an executor. Commands whose class carries Parallel go to a two-thread pool; all
 * others share one thread, so they run one at a time in submission order. For classes carrying
 * CancelPrevious, cancellableFutures keeps the latest future so the next submission of that class
 * can cancel it.
 */
package gardarel.stateside.rt;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import gardarel.stateside.noandr.ASystem;
import gardarel.stateside.noandr.CancelPrevious;
import gardarel.stateside.noandr.ControlState;
import gardarel.stateside.noandr.Parallel;

class SchedulerImpl implements AndroidScheduler, InternalScheduler {

	interface Feedback {
		void enterCommand(CommandRunner<?> exec);
		void exitCommand(CommandRunner<?> exec);
	}

	// Futures of commands annotated with CancelPrevious, keyed by command class
	final Map<Class<?>, LinkedFuture> cancellableFutures = new HashMap<Class<?>, LinkedFuture>();
	
	// Two execution flows
	final ExecutorService parallelExecutor = Executors.newFixedThreadPool(2, new ThreadFactory() {
		// This counter is pre-incremented, so the pool's first two threads are named
		// Stateside-Background-1 and -2, while -0 names the single executor's thread.
		private int index = 0;

		public Thread newThread(Runnable r) {
			return new Thread(r, "Stateside-Background-" + (++index));
		}});
	final ExecutorService singleExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			return new Thread(r, "Stateside-Background-0");
		}});

	// Main thread handler, or null when commands are scheduled on the calling thread
	final Handler handler;

	private final SchedulableMachine machine;
	private final ASystem system;

	/**
	 * These no-op callbacks are handed to every CommandRunner.
	 */
	private final Feedback feedback = new Feedback() {
		
		public void enterCommand(CommandRunner<?> exec) {
			// Nothing
		}
		
		public void exitCommand(CommandRunner<?> exec) {
			// Nothing
		}
	};

	SchedulerImpl(SchedulableMachine machine, ASystem system, boolean useHandler) {
		this.machine = machine;
		this.system = system;
		// Without a handler, scheduling runs on whichever thread calls in.
		if (useHandler)
			handler = new Handler(Looper.getMainLooper());
		else 
			handler = null;
	}

	public <T> void deliverCommand(Object command, ResultHandler<T> resultHandler) {
		setStateDeliverCommand(machine.getCurrentState(), command, resultHandler);
	}

	public <T> void setStateDeliverCommand(Class<? extends ControlState> cst, Object command, ResultHandler<T> resultHandler) {
		ControlState target = machine.managed(cst);
		setStateDeliverCommand(target, command, resultHandler);
	}

	public <T> void setStateDeliverCommand(ControlState target, Object command, ResultHandler<T> resultHandler) {
		// The public entry points start with no origin state; only changeStateDeliverCommand
		// passes one through.
		setStateDeliverCommand(null, target, command, resultHandler==null?null:new ResultRouter<T>(resultHandler));
	}

	private <T> void setStateDeliverCommand(final ControlState origin, final ControlState target, final Object command, final ResultRouter<T> resultRouter) {
		// The null checks run before any posting, so a bad call throws on the caller's thread
		// rather than later on the main thread.
		checkControlStateCommand(target, command);
		Log.v("stateside", String.format("Scheduling command [%s] on target control state [%s]", command, target));

		Runnable r = new Runnable () {
			public void run() {
				Class<? extends Object> cmdClass = command.getClass();
				Parallel parallelAnnot = cmdClass.getAnnotation(Parallel.class);
				CancelPrevious cancelPreviousAnnot = cmdClass.getAnnotation(CancelPrevious.class);
				ExecutorService svc = parallelAnnot==null?singleExecutor:parallelExecutor;
				
				Future<T> f = svc.submit(new CommandRunner<T>(machine, SchedulerImpl.this, feedback, system, 
						origin, target, command, resultRouter));
				
				if (cancelPreviousAnnot != null) {
					Future<?> previous = cancellableFutures.get(cmdClass);
					if (previous != null) {
						// cancel(false) does not interrupt: a queued command never starts, while
						// one already running keeps going even though its future reports
						// cancelled.
						previous.cancel(false);
					}
					// For example, the first submission of class A stores LF1(null, f1). The
					// second cancels LF1, and so f1, then stores LF2(LF1, f2), whose constructor
					// sees LF1 already cancelled and drops it, so chains stay short.
					cancellableFutures.put(cmdClass, new LinkedFuture(previous, (Future<Object>)f));
				}
			}
		};

		// The Runnable runs inline, under this object's lock, when there is no handler or the
		// caller is already on the main thread; otherwise it is posted there. With a handler,
		// cancellableFutures is therefore touched only on the main thread.
		if (handler == null || Thread.currentThread() == handler.getLooper().getThread()) {
			synchronized(this) {
				r.run();
			}
		}
		else
			handler.post(r);
	}

	public <T> void changeStateDeliverCommand(ControlState origin, ControlState target, Object command, ResultRouter<T> resultRouter) {
		setStateDeliverCommand(origin, target, command, resultRouter);
	}

	private void checkControlStateCommand(ControlState to, Object command) {
		if (to == null)
			throw new NullPointerException("Target ControlState object is null!");
		if (command == null)
			throw new NullPointerException("Command object is null!");
	}

	
	/**
	 * This future stands for the newest command of a class plus the unfinished one before it; get
	 * waits on the newest only.
	 */
	private static class LinkedFuture implements Future<Object> {

		private Future<?> previous;
		private final Future<Object> inner;
		
		LinkedFuture(Future<?> previous, Future<Object> inner) {
			this.previous = previous;
			this.inner = inner;
			checkPrevious();
		}
		
		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			checkPrevious();
			boolean cancelled = true;
			if (previous != null)
				cancelled = previous.cancel(mayInterruptIfRunning);
			// The && short-circuits: if cancelling the earlier future fails, the newer one is not
			// cancelled and false is returned.
			return cancelled && inner.cancel(mayInterruptIfRunning);
		}

		@Override
		public Object get() throws InterruptedException, ExecutionException {
			return inner.get();
		}

		@Override
		public Object get(long timeout, TimeUnit unit)
				throws InterruptedException, ExecutionException,
				TimeoutException {
			return inner.get(timeout, unit);
		}

		@Override
		public boolean isCancelled() {
			checkPrevious();
			boolean cancelled = true;
			if (previous != null)
				cancelled = previous.isCancelled();
			return cancelled && inner.isCancelled();
		}

		@Override
		public boolean isDone() {
			checkPrevious();
			boolean done = true;
			if (previous != null)
				done = previous.isDone();
			return done && inner.isDone();
		}

		/**
		 * The link is dropped once the earlier future is done or cancelled, so isCancelled and
		 * isDone then depend on inner alone.
		 */
		private void checkPrevious() {
			if (previous != null && (previous.isCancelled() || previous.isDone()))
				previous = null;
		}
	}
}
