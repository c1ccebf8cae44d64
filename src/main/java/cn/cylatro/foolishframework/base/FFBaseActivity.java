/*
 * Activity base class that runs a fixed setup sequence in onCreate and routes broadcasts to
 * per-action tasks. onCreate registers the activity with AppManager, sets the subclass layout,
 * installs an optional Toolbar and configures the action bar. It then builds an IntentFilter from
 * the subclass's broadcast entities, registers one receiver for all of them, and calls the
 * subclass init hooks and refreshUI. onDestroy unregisters that receiver and removes the
 * AppManager entry.
 */
package cn.cylatro.foolishframework.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.cylatro.foolishframework.AppManager;
import cn.cylatro.foolishframework.model.FFIntentTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 框架定义Activity基类
 *
 */
public abstract class FFBaseActivity extends AppCompatActivity implements FFBaseActivityInterface {

    private static final String TAG = "FFBaseActivity";
    protected Context mContext;
    protected ActionBar mActionBar;

    /**
     * Filled by setBroadcastAction in onCreate; the receiver scans it in list order.
     */
    protected List<FFBaseBroadcastEntity> mBroadcastEntities = new ArrayList<>();
    protected BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mBroadcastEntities == null) {
                return;
            }
            String action = intent.getAction();
            for (FFBaseBroadcastEntity entity : mBroadcastEntities) {
                final String ffAction = entity.getAction();
                final FFIntentTask task = entity.getTask();
                // A null action or task logs an error and ends the scan, so entities later in the
                // list are not checked for this broadcast.
                if (ffAction == null || task == null) {
                    Log.e(TAG, "onReceive: ", new Throwable("广播行为为空或任务为空"));
                    return;
                }
                // At most one task runs per broadcast: with two entities sharing an action, only
                // the earlier one executes.
                if (ffAction.equals(action)) {
                    task.execute(intent);
                    return;
                }
            }
        }
    };
    /**
     * Holds the actions taken from mBroadcastEntities in onCreate; it is registered even when it
     * has no actions.
     */
    protected IntentFilter mFilter = new IntentFilter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call that onCreate makes on every run.
        unregisterReceiver(mReceiver);
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().addActivity(this);

        // Runs before setContentView, so subclasses can act before the layout is attached.
        onBeforeSetContentLayout();
        // A layout id of 0 skips setContentView and leaves the content to the subclass.
        if (setLayoutId() != 0) {
            setContentView(setLayoutId());
        }
        // The Toolbar is installed before getSupportActionBar below so that mActionBar reflects
        // it; an id of 0, or one not found in the layout, keeps the theme's action bar.
        int toolbarId = setToolbarId();
        if (toolbarId != 0) {
            Toolbar toolbar = findViewById(toolbarId);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }

        mActionBar = getSupportActionBar();
        if (hasActionBar()) {
            initActionBar(mActionBar);
        }

        // The subclass may add to the passed list or return another one; a null return registers
        // the receiver with an empty filter.
        mBroadcastEntities = setBroadcastAction(mBroadcastEntities);
        if (mBroadcastEntities != null) {
            for (FFBaseBroadcastEntity entity : mBroadcastEntities) {
                mFilter.addAction(entity.getAction());
            }
        }
        registerReceiver(mReceiver, mFilter);

        // These hooks run after the receiver is registered, in order: init with saved state, init
        // without, then refreshUI.
        init(savedInstanceState);
        init();
        refreshUI();
    }

    /**
     * 初始化Activity
     * @param savedInstanceState
     */
    protected void init(Bundle savedInstanceState){};

    /**
     * 在加载界面前做工作
     */
    protected void onBeforeSetContentLayout() {
    }

    /**
     * True when the theme or the installed Toolbar supplies an action bar.
     */
    protected boolean hasActionBar() {
        return getSupportActionBar() != null;
    }

    protected void initActionBar(ActionBar actionBar) {
        if (actionBar == null) {
            return;
        }
        // The back button is shown as home-as-up with the title hidden; tapping it reaches
        // onOptionsItemSelected as android.R.id.home.
        if (hasBackButton()) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeAsUpIndicator(setBackButtonDrawableId());
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * 设置返回键icon
     * @return
     */
    protected int setBackButtonDrawableId() {
        // 0 makes setHomeAsUpIndicator use the theme's default indicator; override to supply a
        // drawable resource.
        return 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home/up behaves like the back key, and the item is still passed on to super.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 隐藏输入法键盘
     */
    public void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // Uses the decor view's window token, so whatever field has focus in this window loses
            // the keyboard.
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }
}
