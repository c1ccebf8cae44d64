/*
 * Checks FFWheel's drawing, dragging, flinging and snapping on the example layout, laid out at 300
 * by 300 px and driven with Gestures. The wheel reports its number through a callback into mNum.
 * With a tick every 30 px worth 2 each, a drag of n ticks to the left raises the number by 2n, and
 * the number is clamped to 10..60. Each test feeds touches to the wheel, then draws frames so the
 * wheel's scroller advances and the callback fires.
 */
package cn.cylatro.foolishframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.cylatro.foolishframework.widgets.wheel.FFWheel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The wheel of the example layout: start_num 10, stop_num 60, num_interval 2, scale_interval 30dp
 * (30 px at density 1), def_num 30, num_color red, in a 300 px wide parent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FFWheelTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private ViewGroup mRoot;
    private FFWheel mWheel;
    /**
     * NaN until the wheel first reports, so an assert fails if the callback never ran.
     */
    private float mNum = Float.NaN;

    @Before
    public void setUp() {
        mRoot = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.example_activity, null);
        mWheel = mRoot.findViewById(R.id.wheel);
        // Set before the first layout and draw, so the opening number is caught too.
        mWheel.setCurrentNumCallback(num -> mNum = num);
        layOut(mRoot);
    }

    /**
     * Exactly 300 px each way gives the 300 px wide parent the class comment assumes.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 300, 300);
    }

    @Test
    public void opensAtDefNumWithNumbersInNumColor() {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        mRoot.draw(new Canvas(bitmap));
        // A single draw is enough for the wheel to report def_num, with no touch at all.
        assertEquals(30f, mNum, 0f);
        boolean red = false;
        for (int x = 0; x < 300; x++) {
            for (int y = mWheel.getTop(); y < mWheel.getBottom(); y++) {
                int pixel = bitmap.getPixel(x, y);
                // A pixel counts as red when its red channel beats both green and blue by more
                // than 50, so blended edge pixels still count if red dominates.
                red |= Color.red(pixel) - Color.green(pixel) > 50 && Color.red(pixel) - Color.blue(pixel) > 50;
            }
        }
        assertTrue(red);
    }

    @Test
    public void slowDragMovesByTicksAndSnapsToNearest() {
        // One frame before the drag lets the wheel report its start, so the later value comes from
        // the drag.
        Gestures.frames(mRoot, 0);
        // 110 px left is 3.67 ticks: the nearest, the 4th, while held and after the snap.
        Gestures.drag(mWheel, 200, 90, 11, 500);
        Gestures.frames(mRoot, 0);
        // Four ticks left is 30 + 4 × 2 = 38. It is read right after the lift and again after a
        // second of frames, by when any snap has run.
        assertEquals(38f, mNum, 0f);
        Gestures.frames(mRoot, 1000);
        assertEquals(38f, mNum, 0f);
    }

    @Test
    public void dragPastEitherEndStopsThere() {
        // 1000 px right from x 0 is over 33 ticks, far past the 10 ticks down to start_num, so the
        // number stops at 10. The next drag goes 2000 px left, past the 25 ticks up to 60, and
        // stops there. Moves 500 ms apart keep both drags slow.
        Gestures.drag(mWheel, 0, 1000, 20, 500);
        Gestures.frames(mRoot, 1000);
        assertEquals(10f, mNum, 0f);
        Gestures.drag(mWheel, 1000, -1000, 40, 500);
        Gestures.frames(mRoot, 1000);
        assertEquals(60f, mNum, 0f);
    }

    @Test
    public void fastReleaseFlingsThenSettlesOnTick() throws Exception {
        // Three moves 10 ms apart cover 90 px, about 3000 px/s, and the lift comes right after.
        Gestures.drag(mWheel, 200, 110, 3, 10);
        Gestures.frames(mRoot, 5000);
        // The fling carries the wheel past the 3 ticks dragged, and the snap leaves it on a tick.
        assertTrue(String.valueOf(mNum), mNum > 36f && mNum <= 60f);
        // mDeltaX is read by reflection: a settled wheel's offset must be a whole number of 30 px
        // ticks.
        java.lang.reflect.Field deltaX = FFWheel.class.getDeclaredField("mDeltaX");
        deltaX.setAccessible(true);
        assertEquals(0, deltaX.getInt(mWheel) % 30);
    }

    @Test
    public void touchDuringFlingHoldsTheWheelUnderTheFinger() {
        Gestures.drag(mWheel, 200, 110, 3, 10);
        // 48 ms of frames leaves the fling running when the finger comes down.
        Gestures.frames(mRoot, 48);
        long down = SystemClock.uptimeMillis();
        mWheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // The frame after the down reports the number at that moment, which is kept as held.
        Gestures.frames(mRoot, 0);
        float held = mNum;
        // 60 px right is 2 ticks back, and no snap may pull the wheel away while the finger holds it.
        mWheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 16, MotionEvent.ACTION_MOVE, 160, 10, 0));
        Gestures.frames(mRoot, 500);
        // Two ticks back at 2 each gives held minus 4, and it still holds after 500 ms of frames
        // because the finger never lifts.
        assertEquals(held - 4f, mNum, 0f);
    }

    @Test
    public void madeInCodeOpensAtDefaultDefNum() {
        FrameLayout root = new FrameLayout(mContext);
        // Built in code, so no XML attributes are set and every setting takes its default.
        FFWheel wheel = new FFWheel(mContext);
        root.addView(wheel, new FrameLayout.LayoutParams(300, 100));
        wheel.setCurrentNumCallback(num -> mNum = num);
        layOut(root);
        Gestures.frames(root, 0);
        // One frame reports the default def_num, 25, where the XML wheel opens at 30.
        assertEquals(25f, mNum, 0f);
    }
}
