/*
 * Holds one process-wide stream controller and one save-for-later controller, built lazily for a
 * stream type fixed once by initializeFactory. Callers must call initializeFactory before either
 * getter, otherwise ensureInitialized throws IllegalStateException. Each controller is created on
 * the first request to its getter, using that call's Context, and the same instance is returned on
 * every later call.
 */
package com.yahoo.doubleplay.io.factory;

import android.content.Context;

import com.yahoo.doubleplay.io.controller.FinanceStreamController;
import com.yahoo.doubleplay.io.controller.NewsSaveForLaterController;
import com.yahoo.doubleplay.io.controller.NewsStreamController;
import com.yahoo.doubleplay.io.controller.SaveForLaterController;
import com.yahoo.doubleplay.io.controller.SportsSaveForLaterController;
import com.yahoo.doubleplay.io.controller.SportsStreamController;
import com.yahoo.doubleplay.io.controller.StreamController;

/**
 * Class factory to instantiate singleton instances of StreamController
 * Included instances:
 * NewsStreamController - general news streaming controller
 */
public class ControllerFactory {

    private static boolean isInitialized = false;
    /**
     * Value held before initializeFactory runs; the getters never switch on it because
     * ensureInitialized throws first.
     */
    private static int streamType = -999;

    private static StreamController streamController;
    private static SaveForLaterController saveForLaterController;

    public static synchronized void initializeFactory(int streamType) {
        // Only the first call takes effect; later calls with a different type are ignored, so the
        // type cannot change once set.
        if (!isInitialized) {
            ControllerFactory.streamType = streamType;
            isInitialized = true;
        }
    }

    public static synchronized StreamController getStreamController(Context ctx) {
        ensureInitialized();
        // Built once; later calls return the cached controller and ignore their Context.
        if (streamController == null) {
            switch (streamType) {
                case 0:
                    streamController = new NewsStreamController(ctx);
                    break;
                case 1:
                    streamController = new SportsStreamController(ctx);
                    break;
                case 2:
                    streamController = new FinanceStreamController(ctx);
                    break;
                // Any other type throws on each call, since the field stays null.
                default:
                    throw new IllegalArgumentException("ControllerFactory cannot build the requested object");
            }
        }
        return streamController;
    }

    public static synchronized SaveForLaterController getSaveForLaterController(Context ctx) {
        ensureInitialized();
        if (saveForLaterController == null) {
            switch (streamType) {
                case 0:
                    saveForLaterController = new NewsSaveForLaterController(ctx);
                    break;
                case 1:
                    saveForLaterController = new SportsSaveForLaterController(ctx);
                    break;
                // Stream type 2 and any other type leave the field null, so the method returns
                // null.
                default:
            }
        }
        return saveForLaterController;
    }

    public static void ensureInitialized() {
        if (!isInitialized) {
            throw new IllegalStateException("ControllerFactory was not properly initialized. Bailing out");
        }
    }


}
