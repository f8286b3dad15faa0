package com.fenvara.GroundStation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that displays a vertical numeric gauge, drawn on the left or right side.
 */
public class LinearGaugeView extends View {

    /**
     * Declared but not read anywhere in this class.
     */
    private static final String TAG = LinearGaugeView.class.getSimpleName();

    // Current value (to be represented by the center)
    private float mValue = 0;

    // Minimum and maximum allowed value
    private float mMin = -60;
    private float mMax = 60;

    // Center position in pixels
    private float mCenter = 10;

    // Position to draw the notches
    private int mSmallDivisionStart = 0;
    private int mSmallDivisionEnd = 20;
    private int mBigDivisionStart = 5;
    private int mBigDivisionEnd = 20;

    // Indicator coordinates
    private int mIndicatorStart = 0;
    private int mIndicatorEnd = 20;

    // Limit draw coordinates (avoids drawing outside the view)
    private int mTopDrawLimit = 0;
    private int mBottomDrawLimit = 20;

    // Font size for the drawing
    private int mTextSize = 20;

    // Margin from an edge to the beginning of the notches
    private int mSmallDivisionOffset = 80;
    private int mBigDivisionOffset = 60;

    // Margin from an edge to the indicator line
    private int mIndicatorOffset = 0;

    // Text to be appended to the end of the value
    private String mSuffix = "\u00b0";

    private boolean mReverseSide = false;

    private boolean mShowAsFloat = false;

    /**
     * Value step between small notches. Together with mSmallDivisionSize it sets the scale in
     * pixels per unit; it must be positive for the draw loops to end.
     */
    private float mSmallDivisionValue = 1;
    private float mSmallDivisionSize = 8;

    /**
     * Must be positive; big notches start at mMin, so labels fall on mMin plus multiples of this.
     */
    private float mBigDivisionValue = 10;

    // Paint for notches in the gauge
    private Paint mDivisionPaint;
    // Paint for digits or values
    private Paint mDigitsPaint;
    // Paint for indicator
    private Paint mIndicatorPaint;

    /**
     * Basic builder.
     *
     * @param context Normal parameter
     * @param attrs Normal parameter
     */
    public LinearGaugeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * Initialization of the View, loads default settings.
     */
    private void init()
    {
        // To adapt to pixel units (default is DP units)
        float pixelRatio = getResources().getDisplayMetrics().density;

        // Updates all the size values labeled in DP units
        mSmallDivisionOffset = (int)(mSmallDivisionOffset * pixelRatio);
        mBigDivisionOffset = (int)(mBigDivisionOffset * pixelRatio);
        mIndicatorOffset = (int)(mIndicatorOffset * pixelRatio);
        mSmallDivisionSize = mSmallDivisionSize * pixelRatio;
        mTextSize = (int)(mTextSize * pixelRatio);

        // Creates the Paint for drawing the lines
        mDivisionPaint = new Paint();
        mDivisionPaint.setColor(0xffffffff);
        mDivisionPaint.setStyle(Paint.Style.STROKE);
        mDivisionPaint.setStrokeCap(Paint.Cap.BUTT);

        // Paint for digits and values
        mDigitsPaint = new Paint();
        mDigitsPaint.setAntiAlias(true);
        mDigitsPaint.setColor(0xffffffff);
        mDigitsPaint.setTextSize(mTextSize);

        // Paint for the indicator
        mIndicatorPaint = new Paint();
        mIndicatorPaint.setColor(0xffff0000);
        mIndicatorPaint.setStyle(Paint.Style.STROKE);
        mIndicatorPaint.setStrokeCap(Paint.Cap.BUTT);
    }
    /**
     * Returns the value being shown at the moment.
     *
     * @return Value in the units of the gauge.
     */
    public float getValue()
    {
        return mValue;
    }

    /**
     * Sets the value being shown at the moment.
     *
     * @param value Value in the units of the gauge.
     */
    public void setValue(float value)
    {
        mValue = value;
        invalidate();
    }

    /**
     * Gets the minimum bound of values allowed.
     *
     * @return Minimum value
     */
    public float getMin()
    {
        return mMin;
    }

    /**
     * Sets the minimum bound of values allowed.
     *
     * @param min Minimum value
     */
    public void setMin(float min)
    {
        mMin = min;
        invalidate();
        // Also requests layout, though division positions are recomputed only in onSizeChanged.
        requestLayout();
    }

    /**
     * Gets the maximum bound of values allowed.
     *
     * @return Maximum value
     */
    public float getMax()
    {
        return mMax;
    }

    /**
     * Sets the maximum bound of values allowed.
     *
     * @param max Maximum value
     */
    public void setMax(float max)
    {
        mMax = max;
        invalidate();
        requestLayout();
    }

    /**
     * Get if the notches are drawn on the left side, with the numbers on their right.

     * @return True if on the left.
     */
    public boolean isReverseSide()
    {
        return mReverseSide;
    }

    /**
     * Sets whether the notches are drawn on the left side, with the numbers on their right.
     *
     * @param reverse True to draw the notches on the left side, false otherwise.
     */
    public void setIsReverseSide(boolean reverse)
    {
        mReverseSide = reverse;
        invalidate();
        // Division start and end positions depend on this flag but are set in onSizeChanged, so
        // they follow only after a size change.
        requestLayout();
    }

    /**
     * Gets the string being used to append to the values.
     *
     * @return value of the string
     */
    public String getSuffix()
    {
        return mSuffix;
    }

    /**
     * Sets the string to append to the values.
     *
     * @param suffix desired string
     */
    public void setSuffix(String suffix)
    {
        mSuffix = suffix;
        invalidate();
        requestLayout();
    }

    /**
     * Gets if the numbers shown must include decimal values.
     *
     * @return true if there will be shown as floats (or integers otherwise).
     */
    public boolean numbersShownAsFloat()
    {
        return mShowAsFloat;
    }

    public void setShowFloatNumbers(boolean show_as_float)
    {
        mShowAsFloat = show_as_float;
        invalidate();
        requestLayout();
    }

    public float getSmallDivisionValue()
    {
        return mSmallDivisionValue;
    }

    public void setSmallDivisionValue(float separationValue)
    {
        mSmallDivisionValue = separationValue;
        invalidate();
        requestLayout();
    }

    /**
     * Gets the distance in pixels between small notches.
     *
     * @return distance in pixels
     */
    public float getSmallDivisionSize()
    {
        return mSmallDivisionSize;
    }

    public void setSmallDivisionSize(float size)
    {
        mSmallDivisionSize = size;
        invalidate();
        requestLayout();
    }

    /**
     * Gets the space in the axis that represents bigger divisions.
     *
     * @return value of the separation
     */
    public float getBigDivisionValue()
    {
        return mBigDivisionValue;
    }

    public void setBigDivisionValue(float separationValue)
    {
        mBigDivisionValue = separationValue;
        invalidate();
        requestLayout();
    }

    /**
     * Gets the offset for small divisions.
     *
     * @return offset value (in pixels)
     */
    public int getSmallDivisionOffset()
    {
        return mSmallDivisionOffset;
    }

    public void setSmallDivisionOffset(int offset)
    {
        mSmallDivisionOffset = offset;
        invalidate();
        requestLayout();
    }

    /**
     * Gets the offset for big divisions.
     *
     * @return offset value (in pixels)
     */
    public int getBigDivisionOffset()
    {
        return mBigDivisionOffset;
    }

    public void setBigDivisionOffset(int offset)
    {
        mBigDivisionOffset = offset;
        invalidate();
        requestLayout();
    }
    /**
     * Gets the offset for indicator.
     *
     * @return offset value (in pixels)
     */
    public int getIndicatorOffset()
    {
        return mIndicatorOffset;
    }

    public void setIndicatorOffset(int offset)
    {
        mIndicatorOffset = offset;
        invalidate();
        requestLayout();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        int xpad = (getPaddingLeft() + getPaddingRight());
        int ypad = (getPaddingTop() + getPaddingBottom());

        // Values of width and height unpadded
        int ww = w - xpad;
        int hh = h - ypad;

        // Values for the reversed configuration (notches on the left)
        if(mReverseSide)
        {
            mSmallDivisionStart = getPaddingLeft();
            // Reversed: notches start at the left padding and stop the offset short of the right
            // edge.
            mSmallDivisionEnd = w - getPaddingRight() - mSmallDivisionOffset;

            mBigDivisionStart = getPaddingLeft();
            mBigDivisionEnd = w - getPaddingRight() - mBigDivisionOffset;
        }
        // Values for default configuration (notches on the right)
        else
        {
            // Default: notches start the offset in from the left padding and run to the right
            // edge.
            mSmallDivisionStart = getPaddingLeft() + mSmallDivisionOffset;
            mSmallDivisionEnd = w - getPaddingRight();

            mBigDivisionStart = getPaddingLeft() + mBigDivisionOffset;
            mBigDivisionEnd = w - getPaddingRight();
        }

        // Position design is the same for both cases
        // Indicator width
        mIndicatorStart = getPaddingLeft() + mIndicatorOffset;
        mIndicatorEnd = w - getPaddingRight();
        // Vertical center of the gauge
        mCenter = hh/2.0f + getPaddingTop();
        // Limit boundaries for drawing
        mTopDrawLimit = getPaddingTop();
        mBottomDrawLimit = h - getPaddingBottom();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Represent center as the nearest pixel lower
        int pxCenter = (int)Math.floor(mCenter);
        // Pixel displacement of the gauge for the current value
        int yDisplacement = -(int)(mValue * mSmallDivisionSize / mSmallDivisionValue);

        // Draw small notches, shifted vertically by the current value
        for(float current = mMin; current <= mMax; current += mSmallDivisionValue)
        {
            // Converts into pixel coordinates to draw the notches
            float level = (float) (pxCenter - yDisplacement - mSmallDivisionSize * current / mSmallDivisionValue);

            // Only notches inside the padded height are drawn.
            if ((level >= mTopDrawLimit) && (level <= mBottomDrawLimit))
            {
                //                                start_x, start_y, end_x, end_y
                canvas.drawLine(mSmallDivisionStart, level, mSmallDivisionEnd, level,
                        mDivisionPaint);
            }
        }

        // Draw big notches (with numbers)
        for(float current = mMin; current <= mMax; current += mBigDivisionValue)
        {
            // Converts into pixel coordinates to draw the notches
            float level = (float) (pxCenter - yDisplacement - mSmallDivisionSize * current / mSmallDivisionValue);

            if ((level >= mTopDrawLimit) && (level <= mBottomDrawLimit))
            {
                //                                start_x, start_y, end_x, end_y
                canvas.drawLine(mBigDivisionStart, level, mBigDivisionEnd, level,
                        mDivisionPaint);

                String text;

                if(mShowAsFloat)
                {
                    text = Float.toString(current) + mSuffix;
                }
                else
                {
                    // The cast truncates toward zero, so 2.7 shows as 2 and -2.7 as -2.
                    text = Integer.toString((int) current) + mSuffix;
                }

                // Vertically centers the text on the notch
                int halfTextHeight = (int) mDigitsPaint.getTextSize() / 2;

                int textPoint;
                int textWidth = (int) mDigitsPaint.measureText(text);

                // Text starts at the end of the notches
                if(mReverseSide)
                {
                    textPoint = mBigDivisionEnd;
                }
                // Text ends at the start of the notches
                else
                {
                    // Right-aligns the label so it ends where the big notch begins.
                    textPoint = mBigDivisionStart - textWidth;
                }
                canvas.drawText(text, textPoint, halfTextHeight + level, mDigitsPaint);
            }
        }

        // Line that indicates the value being read in the scale
        canvas.drawLine(mIndicatorStart, pxCenter, mIndicatorEnd, pxCenter, mIndicatorPaint);
    }
}
