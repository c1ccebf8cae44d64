/*
 * Passes a Boolean result with its Exception to onCallBack on the main thread: calls from other
 * threads are posted to a main-looper Handler, while a main-thread call runs before internalDone
 * returns.
 */
package cn.cylatro.foolishframework.callback;

import android.os.Handler;
import android.os.Looper;

public abstract class FFBooleanCallbackWithException {
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public abstract void onCallBack(Boolean object, Exception e);

    public void internalDone(final Boolean object, final Exception e) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (!mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCallBack(object, e);
                }
            })) {

            }
        } else {
            onCallBack(object, e);
        }
    }
}
