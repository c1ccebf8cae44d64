/*
 * Delivers a Boolean result to the subclass's onCallBack on the main thread, posting it through a
 * main-looper Handler when internalDone is called from any other thread.
 */
package cn.cylatro.foolishframework.callback;

import android.os.Handler;
import android.os.Looper;

public abstract class FFBooleanCallback {
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public abstract void onCallBack(Boolean object);

    public void internalDone(final Boolean object) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (!mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCallBack(object);
                }
            })) {

            }
        } else {
            onCallBack(object);
        }
    }
}
