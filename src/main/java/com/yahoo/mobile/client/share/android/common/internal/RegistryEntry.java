/*
 * Tracks one SDK object and the object callers should use for its interface. Before stage 2,
 * callers get a dynamic proxy for getInterfaceType() that forwards each call to whatever
 * implementationObj holds at that moment, so the implementation can be swapped under them. After
 * update with stage 2, the implementation itself is handed out instead.
 */
package com.yahoo.mobile.client.share.android.common.internal;

import com.yahoo.mobile.client.share.android.common.ISDK2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class RegistryEntry {

    private final ISDK2 sdkObject;

    private Object implementationObj;
    private Object implementationRouter;

    /**
     * Starts at 1; only update changes it.
     */
    private int stage = 1;

    public RegistryEntry(ISDK2 sdkObj) {
        this.sdkObject = sdkObj;
        // until stage 2, calls go through a proxy that forwards to the current implementation
        this.implementationRouter = createRouter();
    }

    private Object createRouter() {
        return Proxy.newProxyInstance(
                this.getClass().getClassLoader(),
                new Class[]{sdkObject.getInterfaceType()},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return doInvoke(implementationObj, method, args);
                    }
                });
    }

    private Object doInvoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            // Reads the field at call time, so a later update takes effect for existing proxy
            // holders; with no implementation set, an instance method call throws
            // NullPointerException.
            return method.invoke(implementationObj, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers see the implementation's own exception.
            throw e.getCause();
        }
    }

    public Object update(int stage, Object implementationObj) {
        this.stage = stage;
        this.implementationObj = implementationObj;
        if (stage == 2) {
            // From stage 2 on, the router is the implementation object, so calls skip reflection.
            this.implementationRouter = implementationObj;
        }
        return implementationRouter;
    }

    public ISDK2 getSdkObject() {
        return sdkObject;
    }

    public Object getImplementationRouter() {
        return implementationRouter;
    }

    public int getStage() {
        return stage;
    }
}
