/*
 * Gives out one shared HandlerExecutor, created when the class loads and bound to the main looper,
 * so any thread can hand UI work to the main thread.
 */
package net.garrimex.core.util.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands out the executors of the help center.
 */
public class ApiExecutorFactory {

    private static final HandlerExecutor HANDLER_EXECUTOR = new HandlerExecutor();

    public static HandlerExecutor getHandlerExecutor() {
        return HANDLER_EXECUTOR;
    }

    /**
     * Runs work on the main looper.
     */
    public static class HandlerExecutor {

        private final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * Runs at once when called on the main thread, otherwise posts to it.
         */
        public void runOnUiThread(Runnable runnable) {
            // Comparing loopers makes main-thread calls synchronous, so the work is done when the
            // call returns; calls from other threads return before the work runs.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }
}
