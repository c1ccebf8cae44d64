/*
 * Fills in FFBaseActivity's hooks for the example screen: the layout and Toolbar ids, a back
 * button, one broadcast action, and an init that wires the wheel to the TextView. The broadcast's
 * task writes the intent's text extra into the TextView. The wheel's number goes into the same
 * TextView, so whichever arrives last is shown.
 */
package cn.cylatro.foolishframework.example;

import android.widget.TextView;

import cn.cylatro.foolishframework.R;
import cn.cylatro.foolishframework.base.FFBaseActivity;
import cn.cylatro.foolishframework.base.FFBaseBroadcastEntity;
import cn.cylatro.foolishframework.widgets.wheel.FFWheel;

import java.util.List;

/**
 * The example app's one screen: a Toolbar with a back button, a wheel, and a TextView that shows
 * the wheel's number or the text of a broadcast.
 */
public class ExampleActivity extends FFBaseActivity {

    public static final String ACTION_SHOW = "cn.cylatro.foolishframework.example.SHOW";
    public static final String EXTRA_TEXT = "text";

    private TextView mText;

    @Override
    public int setLayoutId() {
        return R.layout.example_activity;
    }

    @Override
    public int setToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public List<FFBaseBroadcastEntity> setBroadcastAction(List<FFBaseBroadcastEntity> list) {
        // Adds to the list it is given and returns that list. The task uses mText, so init must
        // have set it before a broadcast is delivered.
        list.add(new FFBaseBroadcastEntity(ACTION_SHOW,
                intent -> mText.setText(intent.getStringExtra(EXTRA_TEXT))));
        return list;
    }

    @Override
    public void init() {
        mText = findViewById(R.id.text);
        FFWheel wheel = findViewById(R.id.wheel);
        // Every number the wheel reports replaces the text, including the opening one drawn before
        // any touch.
        wheel.setCurrentNumCallback(num -> mText.setText(String.valueOf(num)));
    }

    @Override
    public void refreshUI() {
    }
}
