package com.fenvara.GroundStation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.fenvara.GroundStation.R;

/**
 * Customizable View to show a vertical Bar (gauge) relative to a Value with variable limits and
 * (optionally) warning and critical values that changes the colour of the bar.
 *
 * Default gauge is from zero, grows bottom-up and has an absolute top height (e.g. max value).
 */
public class BarGaugeView extends View
{
    /**
     * Declared but not read anywhere in this class.
     */
    private static final String TAG = BarGaugeView.class.getSimpleName();

    // Limits of values allowed
    private float mMin = 0;
    private float mMax = 100;

    // Value to be drawn
    private float mValue = 50;

    // Top pixel of the bar
    private int mBarTop = 0;

    // Bottom pixel of the bar
    private int mBarBottom = 20;

    // Left edge of the bar (assumes it will be the same for the entire drawing)
    private int mBarLeft = 0;

    // Right edge of the bar
    private int mBarRight = 20;

    // Length of the bar in pixels
    private int mBarLength = 10;

    // Rectangle to actually draw to screen
    private Rect mBarRect = new Rect();

    // Ratios between min and max values that trigger warnings and critical
    //      Both are 0.0 to 1.0 values, that will represent the percentage of the gauge's
    //      length. It must be set so warning lower than critical (usually), or it wont
    //      display warnings.
    private float mWarningRatio = 0.5f;
    private float mCriticalRatio = 0.75f;

    // Colors for warning and critical states
    private int mNormalColor;
    private int mWarningColor;
    private int mCriticalColor;

    // Paint object automatically updated to match the color and state of the gauge
    private Paint mBarPaint;

    // If true, warning and critical colours are set when the value is too small.
    private boolean mReverse = false;

    /**
     * Basic builder.
     *
     * @param context Normal parameter
     * @param attrs Normal parameter
     */
    public BarGaugeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * Initialization of the View.
     *
     * Creates the paint and Rect to draw the bar and sets default colors, from the theme.
     */
    private void init()
    {
        // The paint must exist before the updateValue() call at the end of init(), because that
        // call sets its colour.
        mBarPaint = new Paint();
        mBarPaint.setStyle(Paint.Style.FILL);

        // Creates a new empty rect to draw the bar
        mBarRect = new Rect();

        // Default colors from theme
        mNormalColor = ContextCompat.getColor(getContext(), R.color.theme_2);
        // Warning and critical colours come from theme resources. There are no setters, so they
        // are fixed for the life of the view.
        mWarningColor = ContextCompat.getColor(getContext(), R.color.theme_3);
        mCriticalColor = ContextCompat.getColor(getContext(), R.color.theme_red);

        // Will call updateValue() to calculate all values
        updateValue();
    }

    /**
     * Gets the minimum allowed value of the gauge.
     */
    public float getMin()
    {
        return mMin;
    }

    /**
     * Sets the minimum allowed value of the gauge.
     */
    public void setMin(float min)
    {
        mMin = min;
        // Length and colour are recomputed here, not in onDraw, so each setter must call
        // updateValue() before invalidate().
        updateValue();
        invalidate();
    }

    /**
     * Gets the maximum allowed value of the gauge.
     */
    public float getMax()
    {
        return mMax;
    }

    /**
     * Sets the maximum allowed value of the gauge.
     */
    public void setMax(float max)
    {
        mMax = max;
        updateValue();
        invalidate();
    }

    /**
     * Gets the current value of the gauge.
     */
    public float getValue()
    {
        return mValue;
    }

    /**
     * Sets the current value of the gauge.
     */
    public void setValue(float value)
    {
        mValue = value;
        updateValue();
        invalidate();
    }

    /**
     * Set up of threshold ratios that trigger warning and critical colour.
     */
    public void setThresholdRatios(float warningRatio, float criticalRatio, boolean warnOnDecrease)
    {
        mWarningRatio = warningRatio;
        mCriticalRatio = criticalRatio;
        mReverse = warnOnDecrease;

        // Ratios are compared against the value's position between min and max, not against raw
        // values.
        updateValue();
        invalidate();
    }

    /**
     * Updates any internal value that must be regenerated when the value changes.
     *
     * Updates:
     * - Length of the bar.
     * - Position of the top end of the bar.
     * - Colour of the bar.
     */
    private void updateValue()
    {
        // Updates length of the bar
        mBarLength = (int)((mBarBottom - mBarTop) * (mValue - mMin) / (mMax - mMin));
        // Updates position of the top end of the bar (always slides from the bottom)
        mBarRect.top = mBarRect.bottom - mBarLength;

        // Fraction of the range filled; e.g. min 0, max 100, value 80 gives 0.8, above the default
        // critical 0.75, so the bar turns critical. On a 200 px tall bar a value of 50 gives a
        // length of 100 px, so the top sits 100 px above the bottom.
        float ratio = (mValue - mMin)/(mMax - mMin);

        // In reverse mode critical is tested first with "<", so the critical ratio must be below
        // the warning ratio (e.g. 0.2 and 0.4) or the warning colour never appears.
        if(mReverse) {
            if(ratio < mCriticalRatio) {
                mBarPaint.setColor(mCriticalColor);
            }
            else if(ratio < mWarningRatio) {
                mBarPaint.setColor(mWarningColor);
            }
            else {
                mBarPaint.setColor(mNormalColor);
            }
        } else {
            // Strict comparisons: a ratio exactly equal to a threshold keeps the less severe
            // colour.
            if(ratio > mCriticalRatio) {
                mBarPaint.setColor(mCriticalColor);
            }
            else if(ratio > mWarningRatio) {
                mBarPaint.setColor(mWarningColor);
            }
            else {
                mBarPaint.setColor(mNormalColor);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draws the bar
        canvas.drawRect(mBarRect, mBarPaint);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Updates borders of the bar
        mBarLeft = getPaddingLeft();
        // Bounds are inside the padding. Until the first size change the rect's bottom is 0, so
        // any length computed earlier places the top above it.
        mBarRight = w - getPaddingRight();
        mBarTop = getPaddingTop();
        mBarBottom = h - getPaddingBottom();

        mBarRect.left = mBarLeft;
        mBarRect.right = mBarRight;
        mBarRect.bottom = mBarBottom;

        // Bar length depends on the pixel height, so it is recomputed once the real size is known.
        updateValue();
    }
}
