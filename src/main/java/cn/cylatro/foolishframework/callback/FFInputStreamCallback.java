/*
 * Hands an InputStream and an IOException to done on the main thread, posting via a main-looper
 * Handler when called from another thread.
 */
package cn.cylatro.foolishframework.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public abstract class FFInputStreamCallback {
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted calls run later, so the stream must stay open until done receives it.
     */
    public void internalDone(final InputStream inputStream, final IOException e) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (mHandler.post(new Runnable() {
                @Override
                public void run() {
                    done(inputStream, e);
                }
            })) {

            }
        } else {
            done(inputStream, e);
        }
    }

    public abstract void done(InputStream inputStream, IOException e);
}
