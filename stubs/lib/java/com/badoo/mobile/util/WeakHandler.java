/*
 * Stand-in for the unserved library com.badoo.mobile:android-weak-handler: a Handler wrapper whose
 * message queue holds the posted runnables only weakly. The runnables stay alive as long as this
 * WeakHandler is reachable (it keeps them until they have run), so a handler owned by a finished
 * component does not keep that component alive from the Looper's queue.
 */
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WeakHandler {

    private final Handler handler;
    /** Strong references to the runnables that are posted and have not run yet. */
    private final List<Runnable> pending = new ArrayList<>();

    /** A handler on the Looper of the current thread. */
    public WeakHandler() {
        this(Looper.myLooper());
    }

    public WeakHandler(Looper looper) {
        if (looper == null) throw new IllegalStateException("No Looper on this thread");
        handler = new Handler(looper);
    }

    public final boolean post(Runnable runnable) {
        return handler.post(hold(runnable));
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(hold(runnable), delayMillis);
    }

    private Runnable hold(Runnable runnable) {
        if (runnable == null) throw new NullPointerException("runnable == null");
        synchronized (pending) {
            pending.add(runnable);
        }
        return new WeakRunnable(runnable, pending);
    }

    /** What the queue holds: weak references only, to the runnable and to its owner's list. */
    private static final class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> runnable;
        private final WeakReference<List<Runnable>> pending;

        WeakRunnable(Runnable runnable, List<Runnable> pending) {
            this.runnable = new WeakReference<>(runnable);
            this.pending = new WeakReference<>(pending);
        }

        @Override
        public void run() {
            final Runnable target = runnable.get();
            final List<Runnable> owner = pending.get();
            if (target == null) return;
            if (owner != null) {
                synchronized (owner) {
                    for (int i = 0; i < owner.size(); i++) {
                        if (owner.get(i) == target) {
                            owner.remove(i);
                            break;
                        }
                    }
                }
            }
            target.run();
        }
    }
}
