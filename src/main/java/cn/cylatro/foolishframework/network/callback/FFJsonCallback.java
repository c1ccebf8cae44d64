package cn.cylatro.foolishframework.network.callback;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Json带异常回调
 *
 */
public abstract class FFJsonCallback {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 用来保证工作在主线程运行
     * @param object
     * @param e
     */
    public void internalDone(final JSONObject object, final Exception e) {
        // Main-thread callers get onCallBack before internalDone returns. Callers on other threads
        // get it asynchronously, after this method has returned.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The done callback should be run in the main thread no matter what.
            if (!mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCallBack(object, e);
                }
            })) {}
        } else {
            onCallBack(object, e);
        }
    }

    public abstract void onCallBack(final JSONObject obj, final Exception e);
}
