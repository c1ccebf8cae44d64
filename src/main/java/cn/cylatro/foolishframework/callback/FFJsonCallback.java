/*
 * Gives a JSONObject and Exception to onCallBack, posted to a main-looper Handler from other
 * threads and called directly on the main thread.
 */
package cn.cylatro.foolishframework.callback;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * 保证回调放在主线程执行，方便刷新界面。
 */
public abstract class FFJsonCallback {
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public abstract void onCallBack(JSONObject object, Exception e);

    public void internalDone(final JSONObject object, final Exception e) {
        // A thread with no Looper yields null here, which also differs from the main looper, so
        // its call is posted.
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
