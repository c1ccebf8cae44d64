/*
 * Checks that each callback type's internalDone passes its arguments to the overridden method on
 * the main thread, whatever thread calls it. Each anonymous subclass forwards its arguments to
 * record, which logs the calling thread followed by the values into mGot.
 * assertDeliveredOnMainThread compares mGot with the main looper's thread plus the expected values
 * twice. The first call comes from a worker thread, and the main looper is then idled. The second
 * call is made directly on the test thread, which Robolectric runs as the main looper's thread.
 */
package cn.cylatro.foolishframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.cylatro.foolishframework.callback.FFBooleanCallback;
import cn.cylatro.foolishframework.callback.FFBooleanCallbackWithException;
import cn.cylatro.foolishframework.callback.FFIOCallback;
import cn.cylatro.foolishframework.callback.FFInputStreamCallback;
import cn.cylatro.foolishframework.callback.FFJsonCallback;
import cn.cylatro.foolishframework.network.callback.FFHttpCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Every internalDone delivers on the main thread: posted from a worker, at once on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class CallbacksTest {

    /**
     * Log of each delivery: the delivering thread, then the values in order. It is cleared after
     * every check so the next callback starts from empty.
     */
    private final List<Object> mGot = new ArrayList<>();
    /**
     * Exceptions, the stream and the JSONObject compare by identity, so a callback must pass on
     * the very instances it was given.
     */
    private final Exception mException = new Exception("failed");
    private final IOException mIOException = new IOException("io");
    private final InputStream mStream = new ByteArrayInputStream(new byte[] {1});
    private final JSONObject mJson = new JSONObject();

    private void record(Object... values) {
        // Logging the thread first lets one list comparison check both where and what was
        // delivered.
        mGot.add(Thread.currentThread());
        mGot.addAll(Arrays.asList(values));
    }

    private void assertDeliveredOnMainThread(Runnable internalDone, Object... values) throws Exception {
        List<Object> expected = new ArrayList<>();
        expected.add(Looper.getMainLooper().getThread());
        expected.addAll(Arrays.asList(values));

        // The worker runs internalDone and is joined, so any delivery it made synchronously would
        // already be in mGot.
        Thread worker = new Thread(internalDone);
        worker.start();
        worker.join();
        // Still empty means nothing ran on the worker: the delivery was posted to the main looper
        // and is waiting in its queue.
        assertTrue(mGot.isEmpty());
        // Running the main looper's queued tasks performs the posted delivery, on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, mGot);

        mGot.clear();
        // On the main looper's own thread the delivery must happen at once, with no idle in
        // between.
        internalDone.run();
        assertEquals(expected, mGot);
        mGot.clear();
    }

    @Test
    public void callbackPackageDeliversOnMainThread() throws Exception {
        FFBooleanCallback bool = new FFBooleanCallback() {
            @Override
            public void onCallBack(Boolean object) {
                record(object);
            }
        };
        // The trailing arguments are the values expected after the thread, in order; here that is
        // just true.
        assertDeliveredOnMainThread(() -> bool.internalDone(true), true);

        FFBooleanCallbackWithException boolWithException = new FFBooleanCallbackWithException() {
            @Override
            public void onCallBack(Boolean object, Exception e) {
                record(object, e);
            }
        };
        assertDeliveredOnMainThread(() -> boolWithException.internalDone(false, mException), false, mException);

        FFIOCallback io = new FFIOCallback() {
            @Override
            public void done(String res, IOException e) {
                record(res, e);
            }
        };
        assertDeliveredOnMainThread(() -> io.internalDone("res", mIOException), "res", mIOException);

        FFInputStreamCallback stream = new FFInputStreamCallback() {
            @Override
            public void done(InputStream inputStream, IOException e) {
                record(inputStream, e);
            }
        };
        // A null exception must also arrive as null. Arrays.asList keeps null entries, so the
        // lists still line up.
        assertDeliveredOnMainThread(() -> stream.internalDone(mStream, null), mStream, null);

        FFJsonCallback json = new FFJsonCallback() {
            @Override
            public void onCallBack(JSONObject object, Exception e) {
                record(object, e);
            }
        };
        assertDeliveredOnMainThread(() -> json.internalDone(mJson, mException), mJson, mException);
    }

    @Test
    public void networkCallbackPackageDeliversOnMainThread() throws Exception {
        // The network package has its own classes with the same names as the imported ones, so
        // they are written out in full.
        cn.cylatro.foolishframework.network.callback.FFBooleanCallbackWithException boolWithException =
                new cn.cylatro.foolishframework.network.callback.FFBooleanCallbackWithException() {
                    @Override
                    public void onCallBack(Boolean success, Exception e) {
                        record(success, e);
                    }
                };
        assertDeliveredOnMainThread(() -> boolWithException.internalDone(true, mException), true, mException);

        FFHttpCallback http = new FFHttpCallback() {
            @Override
            public void done(String result, IOException e) {
                record(result, e);
            }
        };
        assertDeliveredOnMainThread(() -> http.internalDone("respond", mIOException), "respond", mIOException);

        cn.cylatro.foolishframework.network.callback.FFInputStreamCallback stream =
                new cn.cylatro.foolishframework.network.callback.FFInputStreamCallback() {
                    @Override
                    public void done(InputStream inputStream, IOException e) {
                        record(inputStream, e);
                    }
                };
        assertDeliveredOnMainThread(() -> stream.internalDone(mStream, mIOException), mStream, mIOException);

        cn.cylatro.foolishframework.network.callback.FFJsonCallback json =
                new cn.cylatro.foolishframework.network.callback.FFJsonCallback() {
                    @Override
                    public void onCallBack(JSONObject obj, Exception e) {
                        record(obj, e);
                    }
                };
        assertDeliveredOnMainThread(() -> json.internalDone(mJson, null), mJson, null);
    }
}
