/*
 * Hands a response InputStream or an IOException to done on the main thread. internalDone posts
 * the call through a main-looper Handler when invoked off the main thread, and calls done directly
 * when already on it.
 */
package cn.cylatro.foolishframework.network.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public abstract class FFInputStreamCallback {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void internalDone(final InputStream inputStream, final IOException e) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The done callback should be run in the main thread no matter what.
            if (mHandler.post(new Runnable() {
                @Override
                public void run() {
                    done(inputStream, e);
                }
            })) {}
        } else {
            // Already on the main thread, so done runs synchronously before internalDone returns.
            done(inputStream, e);
        }
    }

    public abstract void done(final InputStream inputStream, final  IOException e);
}
