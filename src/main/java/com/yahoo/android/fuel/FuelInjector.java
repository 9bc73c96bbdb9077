/*
 * Builds and caches the instances that Lazy.get asks for. resolve finds the requester's context
 * through contextOf. obtain then follows the module's providers and class bindings to a concrete
 * class, a Context or a system service, and scoped keeps app singletons in one map and context
 * singletons in a map per Activity or Service, building anything else anew. initializeModules must
 * run first; until it does, module is null and every resolve throws. Built and ignited objects are
 * remembered with their scope context in a weakly keyed table, so their own lazies reach the same
 * singletons, and an activity lifecycle callback tracks the current activity and drops its
 * singletons when it is destroyed.
 */
package com.yahoo.android.fuel;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Builds and hands out instances for Lazy.attain: app singletons once per application, context
 * singletons once per Activity or Service, anything else anew for each Lazy. Objects it builds and
 * objects ignited with a context remember that context for their own lazies.
 */
public class FuelInjector {

    /**
     * Assigned only after configure has run; resolve and contextOf read it once into a local.
     */
    private static volatile FuelModule module;
    private static volatile Application app;
    private static volatile boolean debug;
    /**
     * Replaced whole by the lifecycle callbacks rather than changed in place; the weak reference
     * keeps a finished activity collectable.
     */
    private static volatile WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Keyed by class name plus flavor, as scoped builds the key; guarded by the FuelInjector class
     * lock.
     */
    private static final Map<String, Object> appSingletons = new HashMap<String, Object>();
    /**
     * Weakly keyed by scope context, so a collected Activity or Service loses its map; an
     * activity's map is also removed when it is destroyed.
     */
    private static final Map<Context, Map<String, Object>> contextSingletons = new WeakHashMap<Context, Map<String, Object>>();
    /**
     * Maps each ignited or built object to its scope. Keys are weak references enqueued on
     * collectedParents, and the entries of collected parents are purged on the next remember.
     * Guarded by its own monitor.
     */
    private static final Map<ParentKey, Context> parentContexts = new HashMap<ParentKey, Context>();
    private static final ReferenceQueue<Object> collectedParents = new ReferenceQueue<Object>();
    /**
     * Per class and per annotation, the methods found by invokeAnnotated, cached so the reflective
     * scan runs once for each pair.
     */
    private static final Map<Class<?>, Map<Class<?>, List<Method>>> annotatedMethods = new HashMap<Class<?>, Map<Class<?>, List<Method>>>();
    /**
     * Scope contexts of the builds in progress on this thread, innermost on top. findContext uses
     * the top for parents never remembered, and resolve uses emptiness to report only the
     * outermost failure.
     */
    private static final ThreadLocal<ArrayDeque<Context>> building = new ThreadLocal<ArrayDeque<Context>>() {
        @Override
        protected ArrayDeque<Context> initialValue() {
            return new ArrayDeque<Context>();
        }
    };

    /**
     * Keys parents by identity and lets them be collected.
     */
    private static final class ParentKey extends WeakReference<Object> {
        /**
         * Computed at construction because the referent may be cleared later, and a cleared key
         * must still hash to its bucket to be removed.
         */
        private final int hash;

        ParentKey(Object parent, ReferenceQueue<Object> queue) {
            super(parent, queue);
            hash = System.identityHashCode(parent);
        }

        @Override
        public int hashCode() {
            return hash;
        }

        @Override
        public boolean equals(Object o) {
            // Two keys match only while their referent is alive and identical; a cleared key
            // equals only itself, which is enough for the purge, since it removes with the very
            // reference that was enqueued.
            return o == this || (o instanceof ParentKey && get() != null && get() == ((ParentKey) o).get());
        }
    }

    private interface Factory {
        Object create();
    }

    /**
     * Sets up the injector for the application; a second call starts over with no instances.
     */
    public static synchronized void initializeModules(Application application, FuelModule fuelModule) {
        // Drops the previous tracker, so a second initialisation does not leave two trackers
        // updating currentActivity.
        if (app != null && lifecycleCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        appSingletons.clear();
        contextSingletons.clear();
        synchronized (parentContexts) {
            parentContexts.clear();
        }
        currentActivity = new WeakReference<Activity>(null);
        app = application;
        fuelModule.setApplication(application);
        // module is published only after this, so a resolve never sees the module before its
        // bindings are added.
        fuelModule.configure();
        module = fuelModule;
        lifecycleCallbacks = new ActivityTracker();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public static boolean isInitialized() {
        return module != null;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean inMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static Application getApp() {
        return app;
    }

    /**
     * The activity last created or resumed and not yet destroyed, or null.
     */
    public static Activity getActivity() {
        return currentActivity.get();
    }

    /**
     * The current activity, or the application when there is none.
     */
    public static Context getGenericContext() {
        Activity activity = getActivity();
        // Null when there is no current activity and initializeModules has not run.
        return activity != null ? activity : app;
    }

    /**
     * Ties the object to the context: its lazies then get that context's singletons.
     */
    public static void ignite(Context context, Object object) {
        if (context != null && object != null) {
            // The context is first reduced to its scope, so an object ignited with a wrapper of an
            // activity resolves in that activity.
            remember(object, scopeOf(context));
        }
    }

    public static <T> T attain(Context context, Class<T> type) {
        return Lazy.attain(context, type).get();
    }

    public static <T> T attain(Context context, Class<T> type, Integer flavor) {
        return Lazy.attain(context, type, flavor).get();
    }

    public static void onTrimMemory(int level) {
        // Instances are copied under the lock and the hooks run outside it, so a hook that builds
        // new singletons does not change the maps being iterated.
        List<Object> held = new ArrayList<Object>();
        synchronized (FuelInjector.class) {
            held.addAll(appSingletons.values());
            for (Map<String, Object> scope : contextSingletons.values()) {
                held.addAll(scope.values());
            }
        }
        for (Object o : held) {
            invokeAnnotated(o, FuelTrimMemory.class);
        }
    }

    static Context contextOf(Object parent) {
        FuelModule fuelModule = module;
        // A module may override provideContext; the result is reduced to its scope, so a wrapper
        // context becomes its Activity or Service, or else the application.
        Context context = fuelModule != null ? fuelModule.provideContext(parent) : findContext(parent);
        return context != null ? scopeOf(context) : null;
    }

    static Object resolve(Lazy<?> lazy) {
        FuelModule fuelModule = module;
        if (fuelModule == null) {
            throw new FuelInjectionException("FuelInjector.initializeModules has not been called; cannot get " + lazy);
        }
        try {
            Context context = contextOf(lazy.getParent());
            if (context == null) {
                throw new FuelInjectionException("no context for " + lazy + " of " + lazy.getParent());
            }
            return obtain(fuelModule, context, lazy.getType(), lazy);
        } catch (FuelInjectionException fie) {
            // Only the outermost resolve on this thread notifies the module; resolves nested
            // inside a construction only rethrow, so one failure is reported once.
            if (building.get().isEmpty()) {
                fuelModule.leaveBreadCrumb("failed %s", lazy);
                fuelModule.onLazyGetFailed(fie);
            }
            throw fie;
        }
    }

    /**
     * The context a parent was ignited or built with; else the parent itself when it is a
     * Context, a view's context, the context being built on this thread, or the generic context.
     */
    static Context findContext(Object parent) {
        Context context;
        synchronized (parentContexts) {
            // A lookup key with no queue; it is thrown away after the call, and it matches a
            // stored key by referent identity.
            context = parentContexts.get(new ParentKey(parent, null));
        }
        if (context == null) {
            if (parent == null) {
                context = getGenericContext();
            } else if (parent instanceof Context) {
                context = (Context) parent;
            } else if (parent instanceof View) {
                context = ((View) parent).getContext();
            } else if (!building.get().isEmpty()) {
                context = building.get().peek();
            } else {
                context = getGenericContext();
                if (module != null) {
                    module.logW("fuel: " + parent.getClass().getName() + " was never ignited; using " + context);
                }
            }
        }
        return context;
    }

    /**
     * Follows class bindings from the requested type until a provider is found or no binding
     * remains; seen stops a cycle of bindings at the first repeated class. For example, if A is
     * bound to B and B has a provider, B's provider builds the instance and its getType picks the
     * class whose scope annotation applies.
     */
    private static Object obtain(FuelModule fuelModule, final Context context, Class<?> type, final Lazy<?> lazy) {
        Class<?> impl = type;
        Set<Class<?>> seen = new HashSet<Class<?>>();
        while (seen.add(impl)) {
            final FuelModule.FuelProvider<?> provider = fuelModule.getProvider(impl);
            if (provider != null) {
                Class<?> provided = provider.getType(impl, lazy.getFlavor());
                // When getType returns null, the bound class itself decides the scope.
                return scoped(fuelModule, context, provided != null ? provided : impl, lazy, new Factory() {
                    @Override
                    public Object create() {
                        return provider.provide(lazy);
                    }
                });
            }
            Class<?> bound = fuelModule.getBinding(impl);
            if (bound == null) {
                break;
            }
            impl = bound;
        }
        // Context types are never built: they resolve to the requester's context when it fits the
        // bound or the requested type, else to the application, else the request fails.
        if (Context.class.isAssignableFrom(impl)) {
            if (!fuelModule.isInjectable(impl)) {
                throw new FuelInjectionException(impl.getName() + " is a Context not marked as injectable");
            }
            if (impl.isInstance(context) || type.isInstance(context)) {
                return context;
            }
            if (impl.isInstance(app)) {
                return app;
            }
            throw new FuelInjectionException(type.getName() + " cannot be had from context " + context);
        }
        // Classes the framework names as system services are fetched from the context instead of
        // being built.
        String serviceName = context.getSystemServiceName(impl);
        if (serviceName != null) {
            return context.getSystemService(serviceName);
        }
        if (impl.isInterface() || Modifier.isAbstract(impl.getModifiers())) {
            throw new FuelInjectionException("no binding for " + type.getName());
        }
        final Class<?> concrete = impl;
        return scoped(fuelModule, context, concrete, lazy, new Factory() {
            @Override
            public Object create() {
                return construct(concrete, context);
            }
        });
    }

    /**
     * Chooses where an instance lives from the scope annotation of impl: the application map, the
     * map of the requester's context, or no map at all. The key joins class name and flavor, so
     * flavors 1 and 2 of one class are two singletons, and a null flavor gives the key name#null.
     */
    private static Object scoped(FuelModule fuelModule, Context context, Class<?> impl, Lazy<?> lazy, Factory factory) {
        Context scope;
        Map<String, Object> instances;
        if (impl.isAnnotationPresent(AppSingleton.class)) {
            scope = app;
            instances = appSingletons;
        } else if (impl.isAnnotationPresent(ContextSingleton.class)) {
            // Context singletons need an Activity or Service scope; a requester that resolved to
            // the application is a wiring error.
            if (context instanceof Application) {
                Object parent = lazy.getParent();
                throw new FuelInjectionException("context singleton " + impl.getName() + " asked for from the application by "
                        + (parent == null ? null : parent.getClass().getName()));
            }
            scope = context;
            synchronized (FuelInjector.class) {
                instances = contextSingletons.get(context);
                if (instances == null) {
                    instances = new HashMap<String, Object>();
                    contextSingletons.put(context, instances);
                }
            }
        } else {
            return build(fuelModule, impl, context, factory);
        }
        String key = impl.getName() + "#" + lazy.getFlavor();
        // Building while the class lock is held means two threads never make two copies of one
        // singleton; nested attains on the same thread re-enter the lock.
        synchronized (FuelInjector.class) {
            Object instance = instances.get(key);
            if (instance == null) {
                instance = build(fuelModule, impl, scope, factory);
                // Kept before its @LazyInject methods run, so that singletons asking for each
                // other there get this instance.
                instances.put(key, instance);
                try {
                    invokeAnnotated(instance, LazyInject.class);
                } catch (RuntimeException | Error e) {
                    // A singleton whose @LazyInject failed is dropped, so the next request builds
                    // it anew instead of getting a half-set instance.
                    instances.remove(key);
                    throw e;
                }
            }
            return instance;
        }
    }

    private static Object build(FuelModule fuelModule, Class<?> impl, Context scope, Factory factory) {
        if (debug) {
            fuelModule.logD("fuel: new " + impl.getName() + " in " + scope);
        }
        fuelModule.leaveBreadCrumb("new %s", impl.getSimpleName());
        Object instance;
        // The scope is pushed for the length of the factory call and popped even on failure, so
        // lazies made during construction find this scope.
        building.get().push(scope);
        try {
            instance = factory.create();
        } finally {
            building.get().pop();
        }
        if (instance == null) {
            throw new FuelInjectionException("provider gave null for " + impl.getName());
        }
        // A Context resolves its lazies through itself, unless it was never attached (mBase null).
        if (!(instance instanceof Context) || instance instanceof ContextWrapper && ((ContextWrapper) instance).getBaseContext() == null) {
            remember(instance, scope);
        }
        // Singletons have their @LazyInject methods run by scoped after being stored; every other
        // instance runs them here.
        if (!impl.isAnnotationPresent(AppSingleton.class) && !impl.isAnnotationPresent(ContextSingleton.class)) {
            invokeAnnotated(instance, LazyInject.class);
        }
        return instance;
    }

    /**
     * Uses the no-argument constructor, else the one with fewest parameters, each parameter
     * injected from the same context.
     */
    private static Object construct(Class<?> impl, Context context) {
        // Among constructors with equally few parameters, the first one returned by
        // getDeclaredConstructors wins; a no-argument constructor is always chosen when there is
        // one, since none has fewer parameters.
        Constructor<?> chosen = null;
        for (Constructor<?> c : impl.getDeclaredConstructors()) {
            if (chosen == null || c.getParameterTypes().length < chosen.getParameterTypes().length) {
                chosen = c;
            }
        }
        try {
            Class<?>[] paramTypes = chosen.getParameterTypes();
            Object[] args = new Object[paramTypes.length];
            for (int i = 0; i < args.length; i++) {
                // Each argument comes from a new Lazy whose parent is the context, so it resolves
                // in that context's scope and may recurse into obtain.
                args[i] = Lazy.attain(context, paramTypes[i]).get();
            }
            // Lets private and package-private constructors be used.
            chosen.setAccessible(true);
            return chosen.newInstance(args);
        } catch (InvocationTargetException e) {
            // The constructor's own exception becomes the cause in place of the reflective
            // wrapper.
            throw new FuelInjectionException("constructing " + impl.getName() + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new FuelInjectionException("cannot construct " + impl.getName(), e);
        }
    }

    private static void remember(Object parent, Context context) {
        synchronized (parentContexts) {
            // Purges the entries of collected parents before adding, so dead keys do not pile up.
            for (Object gone; (gone = collectedParents.poll()) != null; ) {
                parentContexts.remove(gone);
            }
            parentContexts.put(new ParentKey(parent, collectedParents), context);
        }
    }

    /**
     * Activities and services are scopes of their own; wrappers give the context they wrap, and
     * anything else the application.
     */
    private static Context scopeOf(Context context) {
        // For example, an Activity wrapped twice unwraps two levels to the Activity; a wrapper
        // with no base, or a context that is no wrapper, ends at the application.
        Context c = context;
        while (!(c instanceof Activity || c instanceof Service || c instanceof Application)) {
            if (c instanceof ContextWrapper && ((ContextWrapper) c).getBaseContext() != null) {
                c = ((ContextWrapper) c).getBaseContext();
            } else {
                // Before initializeModules, app is null and the context's own application context
                // is used.
                return app != null ? app : context.getApplicationContext();
            }
        }
        return c;
    }

    /**
     * Runs the object's methods carrying the annotation, superclass methods first; an overridden
     * method runs once, as its override.
     */
    private static void invokeAnnotated(Object o, Class<? extends Annotation> annotation) {
        List<Method> methods;
        synchronized (annotatedMethods) {
            Map<Class<?>, List<Method>> byAnnotation = annotatedMethods.get(o.getClass());
            if (byAnnotation == null) {
                byAnnotation = new HashMap<Class<?>, List<Method>>();
                annotatedMethods.put(o.getClass(), byAnnotation);
            }
            methods = byAnnotation.get(annotation);
            if (methods == null) {
                methods = new ArrayList<Method>();
                Set<String> overridable = new HashSet<String>();
                // Walks from the runtime class up to, but not including, Object. A non-private
                // signature counts only where it is first seen, in the most derived class, so an
                // overridden superclass method is skipped even when it carries the annotation.
                // Private methods are always checked, and only methods with no parameters qualify.
                for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Method m : c.getDeclaredMethods()) {
                        boolean isPrivate = Modifier.isPrivate(m.getModifiers());
                        if (!isPrivate && !overridable.add(m.getName() + Arrays.toString(m.getParameterTypes()))) {
                            continue;
                        }
                        if (m.isAnnotationPresent(annotation) && m.getParameterTypes().length == 0) {
                            m.setAccessible(true);
                            methods.add(m);
                        }
                    }
                }
                // Methods were collected subclass first; reversing puts superclass methods first,
                // and within one class it reverses the order of getDeclaredMethods.
                Collections.reverse(methods);
                byAnnotation.put(annotation, methods);
            }
        }
        for (Method m : methods) {
            try {
                m.invoke(o);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                // Errors, FuelInjectionException among them, pass through unchanged.
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                // A failed @LazyInject fails the injection; for singletons, scoped then discards
                // the instance.
                if (annotation == LazyInject.class) {
                    throw new FuelInjectionException("@LazyInject " + m + " failed", cause);
                }
                // The other hooks run for every held instance; one failing does not stop the rest.
                module.logE("fuel: @" + annotation.getSimpleName() + " " + m + " failed", cause instanceof Exception ? (Exception) cause : e);
            } catch (IllegalAccessException e) {
                module.logE("fuel: cannot call " + m, e);
            }
        }
    }

    private static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Both creation and resume make an activity current, so returning to an earlier
            // activity makes it current again.
            currentActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Map<String, Object> instances;
            synchronized (FuelInjector.class) {
                // Removed under the lock before any hook runs, so the hooks work on a map that
                // scoped can no longer reach, and a later request from this activity starts a new
                // map.
                instances = contextSingletons.remove(activity);
            }
            // Clears the current activity only if it is still this one; a newer activity created
            // in between stays current.
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<Activity>(null);
            }
            if (instances != null) {
                for (Object o : instances.values()) {
                    invokeAnnotated(o, FuelContextDestroy.class);
                }
            }
        }
    }
}
