/*
 * Runs activities built on FFBaseActivity through Robolectric's lifecycle. It checks the layout,
 * Toolbar and back button the base class sets up, the order of its init calls, broadcast routing,
 * keyboard hiding, Home handling, and finishing through AppManager. RecordingActivity reuses
 * ExampleActivity's layout and Toolbar, turns off the back button and broadcasts, and logs each
 * init step. showsBackButton reads the back-button state from the Toolbar and asserts that the
 * action-bar options agree with it.
 */
package cn.cylatro.foolishframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.cylatro.foolishframework.base.BaseApplication;
import cn.cylatro.foolishframework.base.FFBaseActivity;
import cn.cylatro.foolishframework.base.FFBaseBroadcastEntity;
import cn.cylatro.foolishframework.example.ExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FFBaseActivityTest {

    /** The example without back button and broadcasts; records the order of the init calls. */
    public static class RecordingActivity extends ExampleActivity {
        /**
         * Filled during setup() in call order and compared whole after launch.
         */
        final List<String> mCalls = new ArrayList<>();

        @Override
        public boolean hasBackButton() {
            return false;
        }

        @Override
        public List<FFBaseBroadcastEntity> setBroadcastAction(List<FFBaseBroadcastEntity> list) {
            return null;
        }

        @Override
        protected void init(Bundle savedInstanceState) {
            mCalls.add("init(Bundle)");
        }

        @Override
        public void init() {
            mCalls.add("init()");
        }

        @Override
        public void refreshUI() {
            mCalls.add("refreshUI()");
        }
    }

    private static boolean showsBackButton(FFBaseActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The same themed context shows that the Toolbar is the one serving as the support action
        // bar.
        assertSame(toolbar.getContext(), activity.getSupportActionBar().getThemedContext());
        int options = activity.getSupportActionBar().getDisplayOptions();
        // A navigation icon must come with DISPLAY_HOME_AS_UP set and DISPLAY_SHOW_TITLE cleared.
        // No icon must come with the reverse, so both options follow the back-button flag.
        assertEquals(toolbar.getNavigationIcon() != null, (options & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(toolbar.getNavigationIcon() != null, (options & ActionBar.DISPLAY_SHOW_TITLE) == 0);
        return toolbar.getNavigationIcon() != null;
    }

    @Test
    public void launchSetsLayoutToolbarAndBackButtonThenInitsInOrder() {
        // setup() runs the whole launch, including create, start and resume, so everything
        // FFBaseActivity does on launch is in place when get() returns.
        ExampleActivity example = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        assertTrue(example.getApplication() instanceof BaseApplication);
        assertTrue(showsBackButton(example));

        ActivityController<RecordingActivity> controller = Robolectric.buildActivity(RecordingActivity.class).setup();
        RecordingActivity recording = controller.get();
        // The wheel comes from ExampleActivity's layout, so setLayoutId was applied even though
        // RecordingActivity overrides every init step.
        assertNotNull(recording.findViewById(R.id.wheel));
        assertFalse(showsBackButton(recording));
        // Each step is logged exactly once and in this order. None of the overrides call super, so
        // the base versions do not add to the log.
        assertEquals(Arrays.asList("init(Bundle)", "init()", "refreshUI()"), recording.mCalls);

        // setBroadcastAction returned null: the activity still stops and is destroyed.
        controller.pause().stop().destroy();
        assertTrue(recording.isDestroyed());
    }

    @Test
    public void broadcastRunsOnlyTheRegisteredTask() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.text);
        // An action that was never registered must not reach the task, so after the queue runs the
        // text still differs from the extra sent.
        activity.sendBroadcast(new Intent("other").putExtra(ExampleActivity.EXTRA_TEXT, "other"));
        // Robolectric delivers broadcasts through the main looper, so the receiver runs only when
        // the queue is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("other".contentEquals(text.getText()));

        activity.sendBroadcast(new Intent(ExampleActivity.ACTION_SHOW).putExtra(ExampleActivity.EXTRA_TEXT, "hello"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", text.getText().toString());
    }

    @Test
    public void homeFinishesAndKeyboardHides() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.text);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The shadow first reports the keyboard visible, so the assert after hideInputMethod
        // proves the keyboard was hidden.
        imm.showSoftInput(text, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        activity.hideInputMethod(text);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // android.R.id.home is the id of the Toolbar's up arrow, and selecting it must finish the
        // activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appManagerFinishesLiveActivity() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // The activity is live after setup(), so isFinishing can turn true only through
        // finishActivity's call to finish.
        AppManager.getAppManager().finishActivity(activity);
        assertTrue(activity.isFinishing());
    }
}
