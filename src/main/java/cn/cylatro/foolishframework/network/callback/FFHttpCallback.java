/*
 * Delivers an HTTP response string or an IOException to done on the main thread. A caller on a
 * worker thread invokes internalDone, which runs done at once on the main thread or otherwise
 * posts it to the main looper.
 */
package cn.cylatro.foolishframework.network.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Http请求回调接口
 *
 */
public abstract class FFHttpCallback {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 用来保证工作运行在主线程
     * 回调结果
     * @param respond
     * @param e
     */
    public void internalDone(final String respond, final IOException e) {
        // A thread without a looper gets null here, which also takes the posting branch.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (!mHandler.post(new Runnable() {
                @Override
                public void run() {
                    done(respond, e);
                }
            })) {}
        } else {
            done(respond, e);
        }
    }

    /**
     * 回调结果
     * @param result
     * @param e
     */
    public abstract void done(final String result, final IOException e);
}
