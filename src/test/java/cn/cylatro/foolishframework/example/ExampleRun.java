/*
 * Drives the example screen as a user would and prints what it shows at each step instead of
 * asserting. It prints the Toolbar and back-button state, the text before and after a 110 px drag
 * of the wheel, and the text after a broadcast. The decor view serves as the frame root, so the
 * wheel's scroller runs while drawing.
 */
package cn.cylatro.foolishframework.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.cylatro.foolishframework.Gestures;
import cn.cylatro.foolishframework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the example app under Robolectric and prints what its screen holds:
 * mvn -B test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

    @Test
    public void run() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View wheel = activity.findViewById(R.id.wheel);
        TextView text = activity.findViewById(R.id.text);
        View root = activity.getWindow().getDecorView();
        ActionBar actionBar = activity.getSupportActionBar();

        // The Toolbar counts as the action bar when both share one themed context, the same test
        // FFBaseActivityTest uses.
        System.out.println("Toolbar is the action bar: " + (actionBar != null && actionBar.getThemedContext() == toolbar.getContext())
                + ", back button shown: " + (toolbar.getNavigationIcon() != null
                && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0));
        // One frame lets the wheel report its opening number, 30, into the text.
        Gestures.frames(root, 0);
        System.out.println("Text at the start: " + text.getText());
        // Same drag as the snap test: 11 slow moves from x 200 to 90, ending 4 ticks on at 38.
        Gestures.drag(wheel, 200, 90, 11, 500);
        // A second of frames gives any snap time to finish before the text is read.
        Gestures.frames(root, 1000);
        System.out.println("Text after dragging the wheel 110 px left: " + text.getText());
        activity.sendBroadcast(new Intent(ExampleActivity.ACTION_SHOW)
                .putExtra(ExampleActivity.EXTRA_TEXT, "Hello from a broadcast"));
        // The broadcast is delivered only when the main looper is idled, and its task replaces the
        // wheel's number with the extra.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Text after a broadcast: " + text.getText());
    }
}
