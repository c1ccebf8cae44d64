/*
 * Delivers a success flag and an optional exception to onCallBack on the main thread. internalDone
 * calls it directly when already on the main looper and otherwise posts it through a Handler bound
 * to the main looper.
 */
package cn.cylatro.foolishframework.network.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * Boolean带异常的请求回调
 *
 */
public abstract class FFBooleanCallbackWithException {

    /**
     * Bound to the main looper when the object is created, so it can be constructed on any thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public abstract void onCallBack(Boolean success, Exception e);

    public void internalDone(final Boolean success, final Exception e) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The done callback should be run in the main thread no matter what.
            if (!mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCallBack(success, e);
                }
            })) {}
        } else {
            onCallBack(success, e);
        }
    }

}
