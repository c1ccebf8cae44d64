/*
 * Draws a horizontal ruler that the user drags to pick a number: ticks slide under a fixed
 * highlight bar at the view centre, and onDraw reports the number beneath it through
 * CurrentNumCallback. The constructor reads styled attributes, renders four tick bitmaps and
 * derives the tick count, ruler width and starting offset. All position state is mDeltaX: drags
 * change it directly, while a Scroller drives it during flings and snaps and computeScroll copies
 * the Scroller back into it, snapping to a whole tick once a fling ends.
 */
package cn.cylatro.foolishframework.widgets.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import cn.cylatro.foolishframework.R;

import java.util.Locale;

public class FFWheel extends View {
    private static final String TAG = "FFWheel";

    //高亮刻度颜色和大小
    private int mHighlightScaleColor;
    private float mHighlightScaleLength;  //高亮刻度长度

    private float mHighlightScaleWidth; //高亮刻度宽度

    //普通刻度颜色和大小
    private int mOrdinaryScaleColor;
    private float mOrdinaryScaleWidth;
    private float mOrdinaryScaleLength;
    private float mMiddleScaleLength;
    private float mMaxScaleLength;
    private int mMiddleScaleFrequency; //中等刻度频率 每多少个刻度出现一个中等刻度
    private int mMaxScaleFrequency;    //最长刻度频率 每多少个刻度出现一个最长刻度

    //刻度之间的间隔
    private float mScaleInterval;       //刻度间的间隔
    private float mNumInterval;         //刻度所代表的数字间隔
    private int mNumVisibleInterval;    //每多少个刻度出现一个数字
    //刻度所对应的数字上下限，默认刻度
    private float mStartNum;
    private float mStopNum;
    private float mDefNum;
    private int mDecimalNum; //小数位数
    //数字的颜色和大小
    private float mNumSize;
    private int mNumColor;

    //圆角半径
    private float mCornerRadius;
    private float mHighlightCornerRadius;
    //回调接口
    private CurrentNumCallback mCurrentNumCallback;
    //刻度图片
    private Bitmap mBmpHighlightScale;
    private Bitmap mBmpMaxScale;
    private Bitmap mBmpMiddleScale;
    private Bitmap mBmpMinScale;

    /**
     * Shared by every frame and reset at the start of onDraw, because the edge fades leave a
     * shader set on it.
     */
    private Paint paint = new Paint();
    //两端半透明白色渐变
    private Shader mShaderStart;
    private Shader mShaderStop;
    private final Matrix mShaderStopMatrix = new Matrix();
    //速度追踪变量
    private VelocityTracker mVelocityTracker;
    /**
     * Animates the scroll distance, which is -mDeltaX, for both flings and snaps; each animation
     * starts from the current mDeltaX.
     */
    private Scroller mScroller;

    private float mCurrentNum;
    private float mLastMotionX;
    /**
     * Pixel offset of tick 0 from the view centre: 0 puts mStartNum under the highlight and
     * -mTotalWidth the last tick, and dragging keeps it inside that range.
     */
    private int mDeltaX;
    private int mTotalNum;

    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private int mTotalWidth;    //刻度尺总宽度
    /**
     * Set when a fling starts so computeScroll snaps once it finishes; a new touch clears it.
     */
    private boolean mStartFling = false;


    public FFWheel(Context context) {
        this(context, null);
        Log.d(TAG, "FFWheel: 1");
    }

    public FFWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FFWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.d(TAG, "FFWheel: 2");
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FFWheel, defStyleAttr, 0);
        mHighlightScaleColor = typedArray.getColor(R.styleable.FFWheel_highlight_scale_color, Color.BLUE);
        mHighlightScaleLength = typedArray.getDimension(R.styleable.FFWheel_highlight_scale_length, dp2px(40));
        mHighlightScaleWidth = typedArray.getDimension(R.styleable.FFWheel_highlight_scale_width, dp2px(4));
        mOrdinaryScaleColor = typedArray.getColor(R.styleable.FFWheel_ordinary_scale_color, Color.GRAY);
        mOrdinaryScaleWidth = typedArray.getDimension(R.styleable.FFWheel_ordinary_scale_width, dp2px(2));
        mOrdinaryScaleLength = typedArray.getDimension(R.styleable.FFWheel_ordinary_scale_length, dp2px(20));
        mMiddleScaleLength = typedArray.getDimension(R.styleable.FFWheel_middle_scale_length, dp2px(30));
        mMaxScaleLength = typedArray.getDimension(R.styleable.FFWheel_max_scale_length, dp2px(40));
        mMaxScaleFrequency = typedArray.getInt(R.styleable.FFWheel_max_scale_frequency, 10);
        mMiddleScaleFrequency = typedArray.getInt(R.styleable.FFWheel_middle_scale_frequency, 5);
        mScaleInterval = typedArray.getDimension(R.styleable.FFWheel_scale_interval,dp2px(20));
        mNumInterval = typedArray.getFloat(R.styleable.FFWheel_num_interval,1);
        mNumVisibleInterval = typedArray.getInt(R.styleable.FFWheel_num_visible_interval,5);
        mStartNum = typedArray.getFloat(R.styleable.FFWheel_start_num,0);
        mStopNum = typedArray.getFloat(R.styleable.FFWheel_stop_num,50);
        mDefNum = typedArray.getFloat(R.styleable.FFWheel_def_num,25);
        mDecimalNum = typedArray.getInt(R.styleable.FFWheel_decimal_num,0);
        mNumSize = typedArray.getDimension(R.styleable.FFWheel_num_size,dp2px(18));
        mNumColor = typedArray.getColor(R.styleable.FFWheel_num_color,Color.BLACK);
        mCornerRadius = typedArray.getDimension(R.styleable.FFWheel_corner_radius, dp2px(1));
        mHighlightCornerRadius = typedArray.getDimension(R.styleable.FFWheel_highlight_corner_radius, dp2px(1));
        typedArray.recycle();
        init();
    }


    private void init() {
        initScaleDrawable();
        initParam();
        Log.d(TAG, "init: 3");

    }


    private void initScaleDrawable() {
        // Sizes are cut to whole pixels and each must come out at least 1, since createBitmap
        // rejects a zero width or height.
        mBmpHighlightScale = Bitmap.createBitmap((int)mHighlightScaleWidth,(int)mHighlightScaleLength, Bitmap.Config.ARGB_8888);
        mBmpMaxScale = Bitmap.createBitmap((int)mOrdinaryScaleWidth,(int)mMaxScaleLength, Bitmap.Config.ARGB_8888);
        mBmpMiddleScale = Bitmap.createBitmap((int)mOrdinaryScaleWidth,(int)mMiddleScaleLength, Bitmap.Config.ARGB_8888);
        mBmpMinScale = Bitmap.createBitmap((int)mOrdinaryScaleWidth,(int)mOrdinaryScaleLength, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();

        paint.setColor(mHighlightScaleColor);
        Canvas cHigh = new Canvas(mBmpHighlightScale);
        cHigh.drawRoundRect(0,0,mHighlightScaleWidth,mHighlightScaleLength,mHighlightCornerRadius,mHighlightCornerRadius,paint);

        paint.setColor(mOrdinaryScaleColor);
        Canvas cMax = new Canvas(mBmpMaxScale);
        cMax.drawRoundRect(0,0,mOrdinaryScaleWidth,mMaxScaleLength,mCornerRadius,mCornerRadius,paint);

        Canvas cMiddle = new Canvas(mBmpMiddleScale);
        cMiddle.drawRoundRect(0,0,mOrdinaryScaleWidth,mMiddleScaleLength,mCornerRadius,mCornerRadius,paint);

        Canvas cMin = new Canvas(mBmpMinScale);
        cMin.drawRoundRect(0,0,mOrdinaryScaleWidth,mOrdinaryScaleLength,mCornerRadius,mCornerRadius,paint);

    }

    private void initParam() {
        mScroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // The range includes both ends: start 0, stop 50 and step 1 give (50 - 0) / 1 + 1 = 51
        // ticks; the cast drops any fractional step.
        mTotalNum = (int)((mStopNum - mStartNum) / mNumInterval + 1);
        // Both fades are 200 px wide whatever the density; mShaderStop runs from x = 200 back to 0
        // and is moved to the right edge in onDraw.
        mShaderStart = new LinearGradient(0, 0, 200, 0, Color.parseColor("#ccffffff"), Color.parseColor("#00ffffff"), Shader.TileMode.REPEAT);
        mShaderStop = new LinearGradient(200, 0, 0, 0, Color.parseColor("#ccffffff"), Color.parseColor("#00ffffff"), Shader.TileMode.REPEAT);
        mTotalWidth = (int)((mTotalNum - 1) * mScaleInterval);
        // Opens with mDefNum under the centre highlight.
        mDeltaX = -Math.round((mDefNum - mStartNum) / mNumInterval * mScaleInterval);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears the shader left by the previous frame's fades, which would otherwise apply to
        // this frame's labels.
        paint.reset();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(mNumSize);
        paint.setColor(mNumColor);
        /* 绘制所有刻度 */
        for (int i = 0; i < mTotalNum; i++) {
            float halfViewWidth = getMeasuredWidth() / 2;
            // Tick i is centred at i × interval + mDeltaX + half width; with interval 40, mDeltaX
            // -1000 and a 1080 px view, tick 25 lands at 1000 - 1000 + 540 = 540, the centre.
            float left = i * mScaleInterval - mOrdinaryScaleWidth / 2 + mDeltaX + halfViewWidth;
            float textCenter = i * mScaleInterval + mDeltaX + halfViewWidth;
            //判断刻度位置是否在可见范围内
            if (textCenter < 0 || textCenter > halfViewWidth * 2) {
                continue;
            }
            // The longest kind is tested first, so with frequencies 10 and 5 tick 10 gets the long
            // bitmap and tick 5 the middle one; both must be non-zero or the remainder throws.
            if (i % mMaxScaleFrequency == 0) {
                canvas.drawBitmap(mBmpMaxScale, left, 0, null);
            } else if (i % mMiddleScaleFrequency == 0) {
                canvas.drawBitmap(mBmpMiddleScale, left, 0, null);
            } else {
                canvas.drawBitmap(mBmpMinScale, left, 0, null);
            }

            /* 绘制刻度所对应的数字 */
            if (i % mNumVisibleInterval == 0) {  //数字显示稀疏

                // Builds a pattern such as %.1f from mDecimalNum; with one decimal, step 0.5 and
                // start 0, tick 3 prints 1.5, and Locale.CHINA keeps the decimal point a dot.
                String num = String.format(Locale.CHINA, "%." + mDecimalNum + "f", i * mNumInterval + mStartNum);
                // The baseline sits 1.7 times the longest tick length from the top, so labels fall
                // below the tallest ticks: 40 dp ticks put it at 68 dp.
                canvas.drawText(num, textCenter, mMaxScaleLength * 1.7f, paint);
            }
        }
        /* 绘制高亮刻度 */
        canvas.drawBitmap(mBmpHighlightScale, (getMeasuredWidth() - mHighlightScaleWidth) / 2, 0, null);

        /* 绘制两端白色渐变 */
        paint.setShader(mShaderStart);
        canvas.drawRect(0, 0, 200, getMeasuredHeight(), paint);
        paint.clearShadowLayer();
        // After the shift the stop gradient is clear at width - 200 and strongest at the right
        // edge; the rectangle below covers only the last 150 px of that ramp.
        mShaderStopMatrix.setTranslate(getMeasuredWidth() - 200, 0);
        mShaderStop.setLocalMatrix(mShaderStopMatrix);
        paint.setShader(mShaderStop);
        canvas.drawRect(getMeasuredWidth() - 150, 0, getMeasuredWidth(), getMeasuredHeight(), paint);

        /* 传回接口当前刻度指向的数字 */
        float curNum = 0f;
        // Rounds the scroll distance to the nearest tick. With interval 40 and mDeltaX -1030 the
        // remainder 30 exceeds 20, so (int)(-25.75 - 1) = -26 gives tick 26; with mDeltaX -1010
        // the remainder 10 leaves (int)(-25.25) = -25, tick 25.
        if (-mDeltaX % mScaleInterval > mScaleInterval / 2) {
            curNum = -(int)((mDeltaX / mScaleInterval) - 1f) * mNumInterval + mStartNum;
        } else {

            curNum = -(int)(mDeltaX / mScaleInterval) * mNumInterval + mStartNum;
        }
        // Runs on every frame, during drags and animations too, so the same number can be reported
        // many times in a row.
        if (mCurrentNumCallback != null) {
            mCurrentNumCallback.currentNum(curNum);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        obtainVelocityTracker(event);
        final int action = event.getAction();
        final float x = event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling or snap, so the ruler halts under the finger, and
                // cancels the snap that would follow the fling.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mStartFling = false;
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left; subtracting it makes mDeltaX more negative,
                // which brings higher numbers to the centre.
                int deltaX = Math.round(mLastMotionX - x);
                mLastMotionX = x;
                mDeltaX -= deltaX;
                if (-mDeltaX > mTotalWidth) {
                    mDeltaX = -mTotalWidth;
                } else if (-mDeltaX < 0) {
                    mDeltaX = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = mVelocityTracker;
                velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int initialVelocity = (int) velocityTracker.getXVelocity();
                // A slow release snaps straight to the nearest tick; a fast one flings, and the
                // snap follows when the fling stops.
                if (Math.abs(initialVelocity) > mMinimumVelocity) {
                    // Negated because the Scroller works in scroll distance, which grows as the
                    // finger moves left, that is with negative x velocity.
                    fling(-initialVelocity);
                } else {
                    adsorb();   //吸附效果
                }
                releaseVelocityTracker();

                break;
            case MotionEvent.ACTION_CANCEL:
                adsorb();
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }


    private void obtainVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }


    private void fling(int velocityX) {
        Log.d(TAG, "fling: volocityX = " + velocityX);
        // Starts at the current scroll distance and is bounded to 0 through mTotalWidth, so a
        // fling cannot pass either end; y stays at 0.
        mScroller.fling(-mDeltaX, 0, velocityX, 0, 0,
                mTotalWidth, 0,
                0);
        Log.d(TAG, "fling: (int) (mTotalNum * mScaleInterval) = " + (int) (mTotalNum * mScaleInterval));
        Log.d(TAG, "fling: mScroller.getDuration = " + mScroller.getDuration());
        mStartFling = true;
        invalidate();
    }

    private void adsorb() {
        int des = 0;
        // With interval 40 at distance 1030 the remainder 30 gives des 10, ending on 1040, tick
        // 26; at 1010 the remainder 10 gives des -10, ending on 1000. On an exact tick des is 0.
        if (-mDeltaX % mScaleInterval > mScaleInterval / 2) {
            des = (int) (mScaleInterval - -mDeltaX % mScaleInterval);
        } else {
            des = (int) (-(-mDeltaX % mScaleInterval));
        }
        mScroller.startScroll(-mDeltaX, 0, des, 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // True while a fling or snap is running; each frame copies its position into mDeltaX and
        // asks for another draw, which calls back here.
        if (mScroller.computeScrollOffset()) {
            Log.d(TAG, "onDraw: current location = " + mScroller.getCurrX() + " mDeltaX " + mDeltaX);
            mDeltaX = -mScroller.getCurrX();
            invalidate();
        } else if (mStartFling) {
            adsorb();
            mStartFling = false;
        }
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }



    /**
     * May be null, which turns reporting off; a new callback is first called on the next draw.
     */
    public void setCurrentNumCallback(CurrentNumCallback currentNumCallback) {
        this.mCurrentNumCallback = currentNumCallback;
    }

    /**
     * Rounds half up: 20 dp at density 2.625 is 52.5 + 0.5, truncated to 53 px.
     */
    private int dp2px(int dp) {
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private int px2dp(int px) {
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }


    public interface CurrentNumCallback {
        void currentNum(float num);
    }
}
