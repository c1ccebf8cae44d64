/*
 * Test helpers that send a view synthetic single-pointer touches and draw a view tree frame by
 * frame. Between events they advance the Robolectric main looper's clock, so SystemClock times and
 * queued tasks move forward together.
 */
package cn.cylatro.foolishframework;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/** Touches and frames for tests and the example run, on the main looper's clock. */
public final class Gestures {

    private Gestures() {
    }

    /** Drags from fromX to toX in steps moves, stepMillis apart, then lifts at toX. */
    public static void drag(View view, float fromX, float toX, int steps, long stepMillis) {
        long down = SystemClock.uptimeMillis();
        // Every event uses y 10, so only horizontal motion reaches the view.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        for (int i = 1; i <= steps; i++) {
            // Idling the looper for a step advances SystemClock.uptimeMillis, so each move carries
            // a later event time and the view sees a real speed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            // Move i lies i/steps of the way. For example, 200 to 90 in 11 steps moves 10 px each
            // time and ends exactly on toX.
            float x = fromX + (toX - fromX) * i / steps;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /**
     * Draws root once a frame for millis, so that a scroller of a view in it (computeScroll runs
     * from the parent's draw) runs on.
     */
    public static void frames(View root, long millis) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Runs millis/16 + 1 frames, so millis 0 still draws once.
        for (long t = 0; t <= millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }
}
