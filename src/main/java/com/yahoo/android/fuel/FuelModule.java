package com.yahoo.android.fuel;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Tells the injector how to build types: an interface or base class bound to an implementation
 * or to a provider, and which Context types may be injected. Subclasses add their bindings in
 * configure() and may route the log and breadcrumb hooks.
 */
public class FuelModule {

    private static final String TAG = "Fuel";

    public interface OnLazyGetFailed {
        void onFail(FuelInjectionException fie);
    }

    /**
     * Builds instances of a bound type. getType names the class provided; its scope annotation
     * decides whether the injector keeps what provide returns.
     */
    public abstract static class FuelProvider<T> {
        public abstract T provide(Lazy lazy);

        public abstract Class getType(Class<?> baseType, Integer flavor);
    }

    private final Map<Class<?>, Class<?>> classBindings = new HashMap<Class<?>, Class<?>>();
    private final Map<Class<?>, FuelProvider<?>> providerBindings = new HashMap<Class<?>, FuelProvider<?>>();
    private final Set<Class<?>> injectables = new HashSet<Class<?>>();
    private Application application;
    private OnLazyGetFailed onLazyGetFailed;

    /**
     * The framework's own context types may be injected: each resolves to the context of the
     * requester (or its application).
     */
    protected void configure() {
        markAsInjectable(Context.class);
        markAsInjectable(Application.class);
        markAsInjectable(Activity.class);
        markAsInjectable(Service.class);
    }

    protected <T> void bind(Class<T> baseType, Class<? extends T> implType) {
        providerBindings.remove(baseType);
        classBindings.put(baseType, implType);
    }

    protected void bind(Class<?> baseType, FuelProvider<?> provider) {
        classBindings.remove(baseType);
        providerBindings.put(baseType, provider);
    }

    /**
     * Lets a Context type be requested; it then resolves to the requester's context or
     * application when that is one.
     */
    protected void markAsInjectable(Class<?> type) {
        injectables.add(type);
    }

    protected void setOnLazyGetFailedListener(OnLazyGetFailed listener) {
        onLazyGetFailed = listener;
    }

    protected Application getApplication() {
        return application;
    }

    /**
     * The context whose singletons the parent's lazies get.
     */
    protected Context provideContext(Object o) {
        return FuelInjector.findContext(o);
    }

    protected void logD(String msg) {
        Log.d(TAG, msg);
    }

    protected void logW(String msg) {
        Log.w(TAG, msg);
    }

    protected void logE(String msg) {
        Log.e(TAG, msg);
    }

    protected void logE(String msg, Exception e) {
        Log.e(TAG, msg, e);
    }

    protected void leaveBreadCrumb(String fmt, Object... args) {
    }

    void setApplication(Application application) {
        this.application = application;
    }

    Class<?> getBinding(Class<?> type) {
        return classBindings.get(type);
    }

    FuelProvider<?> getProvider(Class<?> type) {
        return providerBindings.get(type);
    }

    boolean isInjectable(Class<?> type) {
        return injectables.contains(type);
    }

    void onLazyGetFailed(FuelInjectionException fie) {
        if (onLazyGetFailed != null) {
            onLazyGetFailed.onFail(fie);
        }
    }
}
