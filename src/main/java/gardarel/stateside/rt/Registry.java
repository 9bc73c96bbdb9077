package gardarel.stateside.rt;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.WeakHashMap;

import gardarel.stateside.noandr.ASystem;
import gardarel.stateside.noandr.Commands;
import gardarel.stateside.noandr.ControlState;
import gardarel.stateside.noandr.Machine;
import gardarel.stateside.noandr.ScopedMap;

/**
 * This class is the registry of collaborators within the Stateside framework.
 * It is also a central helper class for binding the framework to the surrounding Android context. 
 * <p>
 * It holds named collaborator objects, scoped within {@link android.content.Context} objects
 * and falling back to the root registry.
 */
public class Registry {

	// Keys for using when transmitting states via the Intent
	private static final String INTENT_EXTRA_CONTINUE = Registry.class.getName() + ".continue";
	private static final String INTENT_EXTRA_CONTINUE_STATE = INTENT_EXTRA_CONTINUE + ".state";
	private static final String INTENT_EXTRA_CONTINUE_STATE_SER = INTENT_EXTRA_CONTINUE + ".stateSer";
	
	private static Registry root;

	/**
	 * Initialize the root registry, or return it if it already exists.
	 * Registries created by {@link #init(Context)} use it as their broader scope.
	 * @return the root registry
	 */
	public synchronized static Registry init() {
		if (root == null)
			root = new Registry();
		return root;
	}

	/**
	 * Initialize a new registry in the scope of a context, e.g., an
	 * {@link android.app.Application} or {@link android.app.Activity} object,
	 * using the main thread handler. See {@link #init(Context, boolean)}.
	 * @return the registry of the context
	 */
	public synchronized static Registry init(Context ctx) {
		return init(ctx, true);
	}

	/**
	 * Initialize a new registry in the scope of a context, e.g., an
	 * {@link android.app.Application} or {@link android.app.Activity} object.
	 * If the context already has a registry, that one is returned.
	 * @param useHandler whether commands should be scheduled through a
	 * {@link android.os.Handler} on the main thread
	 * @return the registry of the context
	 */
	public synchronized static Registry init(Context ctx, boolean useHandler) {
		Registry ctxRegistry = scopedRegistries.get(ctx);
		if (ctxRegistry == null) {
			ctxRegistry = new Registry(ctx, root, useHandler);
			scopedRegistries.put(ctx, ctxRegistry);
		}
		return ctxRegistry;
	}

	/**
	 * Get the root-level (i.e., application level) registry.
	 * @return the root level registry.
	 */
	public static Registry getRoot() {
		return root;
	}
	
	/**
	 * Obtain the registry in a particular {@link android.content.Context} scope.
	 * Return <code>null</code> if no registry has been created in that context.
	 * @param ctx the context in which the registry belongs
	 */
	public static Registry getIn(Context ctx) {
		return scopedRegistries.get(ctx);
	}
	
	/**
	 * Remove a registry from the scoped registries. This should be called when, for example,
	 * an {@link android.app.Activity} is destroyed.
	 * @param ctx the {@link android.content.Context} to remove the scoped registry from
	 */
	public static void remove(Context ctx) {
		scopedRegistries.remove(ctx);
	}
	
	private final ASystem system;
	private final SchedulerImpl scheduler;
	private final SchedulableMachine machine;

	private ScopedMap data;

	// Scoped registries within particular contexts
	private static final Map<Context, Registry> scopedRegistries = new WeakHashMap<Context, Registry>();
	
	// Root registry
	private Registry() {
		this(null, null, true);
	}
	
	// Registry whose data falls back to the broader scope's data
	private Registry(Context ctx, Registry broaderScope, boolean useHandler) {
		this.data = new ScopedMap(broaderScope != null ? broaderScope.data : null);
		this.system = new AndroidContextBasedSystem(ctx, data.unmodifiable());

		this.machine = new StateMachine();
		this.scheduler = new SchedulerImpl(machine, system, useHandler);
	}

	/**
	 * Get the {@link ASystem} instance of this registry.
	 * @return the {@link ASystem} instance for this registry
	 */
	public ASystem getSystem() {
		return system;
	}
	
	/**
	 * Retrieve this registry's {@link AndroidScheduler} object.
	 * @return the {@link AndroidScheduler} instance of this registry
	 */
	public AndroidScheduler getScheduler() {
		return scheduler;
	}
	

	/**
	 * Get the {@link Machine} object associated with this registry.
	 * @return the {@link Machine} object associated with this registry
	 */
	public Machine getMachine() {
		return machine;
	}


	/**
	 * Register a collaborator object within this registry.
	 * @param name The name of the collaborator
	 * @param collaborator The collaborator
	 */
	public void register(String name, Object collaborator) {
		if (name == null)
			throw new NullPointerException("Name is null");
		if (collaborator == null)
			throw new NullPointerException("Collaborator is null");
		
		data.put(name, collaborator);
	}

	/**
	 * Register a collaborator object within this registry.
	 * The name of the collaborator will the same string value as
	 * retrieved by invoking {@link Class#getName()} on the class.
	 * This is equivalent of invoking {@link #register(String, Object)} with the first argument
	 * <code>Class.getName()</code>.
	 * @param c The type of the collaborator
	 * @param collaborator The collaborator instance
	 */
	public <T> void register(Class<T> c, T collaborator) {
		if (c == null)
			throw new NullPointerException("Class is null");
		if (collaborator == null)
			throw new NullPointerException("Collaborator is null");

		data.put(c.getName(), collaborator);
	}

	/**
	 * Register a collaborator with this registry using its {@link Class#getName()} as
	 * the name. This is equivalent to invoking {@link #register(String, Object)} with
	 * the first argument as {@link Class#getName()} derived from the collaborator object.
	 * @param collaborator The collaborator instance
	 */
	public void register(Object collaborator) {
		if (collaborator == null)
			throw new NullPointerException("Collaborator is null");
		register(collaborator.getClass().getName(), collaborator);
	}


	/**
	 * Retrieve a collaborator object within the stack of registries.
	 * @param name The name of the collaborator
	 * @return The collaborator object or <code>null</code> if the name does not exist
	 */
	public Object getCollaborator(String name) {
		if (name == null)
			throw new NullPointerException("Name is null");
		return data.get(name);
	}

	/**
	 * Retrieve a collaborator object within the stack of registries using
	 * type-safe binding.
	 * @param clazz The type of the collaborator
	 * @return The collaborator object or <code>null</code> if nothing is found
	 * under the key <code>Class.getName()</code>
	 */
	@SuppressWarnings("unchecked")
	public <T> T getCollaborator(Class<T> clazz) {
		return (T) getCollaborator(clazz.getName());
	}


	/**
	 * Add to a given {@link Intent} the ability to re-instantiate
	 * the currently running state of the {@link Machine} in
	 * another {@link android.app.Activity}. This method puts on the {@link Intent}
	 * the current {@link ControlState}'s class name, and the {@link ControlState}
	 * object itself if it is {@link Parcelable} or {@link java.io.Serializable}.
	 * @param i the {@link Intent} object for which to add a continuation
	 */
	public void continueTo(Intent i) {
		ControlState state = machine.getCurrentState();
		i.putExtra(INTENT_EXTRA_CONTINUE, state.getClass().getName());
		if (state instanceof Parcelable)
			i.putExtra(INTENT_EXTRA_CONTINUE_STATE, (Parcelable)state);
		else if (state instanceof Serializable)
			serializeState(i, state);
	}
	
	/**
	 * When a continuation {@link Intent} is received, this method moves the
	 * {@link Machine} to the transmitted {@link ControlState} and delivers
	 * the {@link Commands#CONTINUED} command.
	 * @param i the {@link Intent} object from which to continue
	 * @return true if the {@link Intent} has a continuation, false otherwise
	 */
	public boolean continueFrom(Intent i) {
		if (i.hasExtra(INTENT_EXTRA_CONTINUE)) {
			String classname = null;
			try {
				classname = i.getStringExtra(INTENT_EXTRA_CONTINUE);
				if (i.hasExtra(INTENT_EXTRA_CONTINUE_STATE))
					machine.commitTransitionTo((ControlState)i.getParcelableExtra(INTENT_EXTRA_CONTINUE_STATE));
				else if (i.hasExtra(INTENT_EXTRA_CONTINUE_STATE_SER)) {
					ControlState st = deserializeState(i);
					if (st != null)
						machine.commitTransitionTo(st);
				}
				else {
					machine.commitTransitionTo(machine.managed(Class.forName(classname)));
				}
				scheduler.deliverCommand(Commands.CONTINUED, null);
				return true;
			} catch (ClassNotFoundException e) {
				Log.e("stateside", "Unable to load class " + classname);
			}
		}
		return false;
	}
	

	private void serializeState(Intent i, ControlState state) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oout = new ObjectOutputStream(out);
			oout.writeObject(state);
			oout.flush();
			oout.close();
			i.putExtra(INTENT_EXTRA_CONTINUE_STATE_SER, out.toByteArray());
		} catch (IOException e) {
			Log.e("stateside", "State serialization failed: " + state, e);
		}
	}
	private ControlState deserializeState(Intent i) {
		ControlState state;
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(i.getByteArrayExtra(INTENT_EXTRA_CONTINUE_STATE_SER)));
			state = (ControlState)in.readObject();
			in.close();
			return state;
		} catch (IOException e) {
			Log.e("stateside", "State deserialization failed" + e);
		} catch (ClassNotFoundException e) {
			Log.e("stateside", "State deserialization failed" + e);
		}
		return null;
	}

}
