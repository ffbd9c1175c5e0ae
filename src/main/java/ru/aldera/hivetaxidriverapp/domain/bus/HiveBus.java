/*
 * Otto event bus that lets any thread post but delivers on the main thread. A post from another
 * thread is wrapped in a Runnable and queued on a main-looper WeakHandler, and register and
 * unregister log errors instead of throwing.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

import android.os.Looper;

import com.badoo.mobile.util.WeakHandler;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class HiveBus extends Bus {

    private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());

    public HiveBus() {
        super(ThreadEnforcer.ANY);
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // HiveBus.super is needed here, because a plain super would refer to the
                    // anonymous Runnable's superclass.
                    HiveBus.super.post(event);
                }
            });
        }
    }

    @Override
    public void register(Object object) {
        // null subscribers are ignored and registration errors are only logged
        if(object == null)
            return;
        try {
            super.register(object);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void unregister(Object object) {
        try {
            // Unregistering an object that was never registered makes Otto throw; here that is
            // only logged.
            super.unregister(object);
        } catch (NullPointerException | IllegalArgumentException e){
            e.printStackTrace();
        }
    }
}
