/*
 * Relays a String result and an IOException to done on the main thread, posting through a Handler
 * bound to the main looper unless internalDone is already running there, in which case done runs
 * directly.
 */
package cn.cylatro.foolishframework.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public abstract class FFIOCallback {
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void internalDone(final String res, final IOException e) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (!mHandler.post(new Runnable() {
                @Override
                public void run() {
                    done(res, e);
                }
            })) {

            }
        } else {
            done(res, e);
        }
    }

    public abstract void done(String res, IOException e);
}
