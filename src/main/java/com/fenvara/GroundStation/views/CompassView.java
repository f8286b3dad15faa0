package com.fenvara.GroundStation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.fenvara.GroundStation.R;

/**
 * Controller to show a compass rotated to represent a value.
 */
public class CompassView extends View
{
    // Default size of the arrow shape features
    private static final int DEFAULT_ARROW_POINT_OFFSET = 10;
    /**
     * All arrow and mark sizes are in dp and converted to pixels in init().
     */
    private static final int DEFAULT_ARROW_WIDTH = 30;
    private static final int DEFAULT_MARKING_SIZE = 5;
    private static final int DEFAULT_ARROW_BACK_POINT = 15;
    private static final int DEFAULT_ARROW_BACK_MIDDLE_POINT = 5;

    // Mark spacing in degrees
    private static final float DEFAULT_MARK_SPACING = 45;

    // Diameter of the compass itself
    private int diameter = 20;

    // Represented value in degrees
    private float mValue;

    // Distance between marks (in degrees)
    private float mMarkSpacing = DEFAULT_MARK_SPACING;

    // Allowed show limit for the marks (in degrees)
    private float mMinMark = -180;
    /**
     * Used only when continuous marks are off.
     */
    private float mMaxMark = 180;

    // If true, marks cover the full circle instead of the range between min and max marks
    private boolean mContinuousMarks = true;

    private boolean mDrawRim = false;

    // Offsets of parts of the arrow in pixels (drawn from the center, rotated)
    private int mArrowPointOffset;
    private int mArrowBackPoint;
    private int mArrowBackMiddlePoint;
    private int mArrowWidth;
    private int mMarkingSize;

    // Could be set if the 0 is not top, used to represent headings with the angle reference North
    private float mZeroAngle;

    private Paint mArrowPaint;
    private Paint mEdgePaint;
    private RectF circleRect;
    private RectF rimRect;
    private float cx = 10;
    private float cy = 10;
    private int mColor;
    private int mMarkColor;
    private float mPixelRatio;

    /**
     * Basic builder.
     *
     * @param context Normal parameter
     * @param attrs Normal parameter
     */
    public CompassView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    /**
     * Gets the value being represented.
     */
    public float getValue()
    {
        return mValue;
    }

    /**
     * Sets the value of the compass in degrees.
     * @param value Value in degrees
     */
    public void setValue(float value)
    {
        mValue = value;
        invalidate();
    }

    /**
     * Provides length of parts of the arrow for shape customization.
     *
     * @param arrowWidth Width of the arrow.
     * @param arrowPointOffset Distance from the top of the circle to the arrow tip.
     * @param arrowBackPoint Distance below the center of the external back corners of the arrow.
     * @param arrowBackMiddlePoint Distance below the center of the back notch on the arrow shape.
     */
    public void setArrowShapeProperties(int arrowWidth,
                                        int arrowPointOffset,
                                        int arrowBackPoint,
                                        int arrowBackMiddlePoint)
    {
        // Stored halved because the arrow is drawn symmetrically, half the width on each side of
        // the centre. Callers pass pixels here, not dp.
        mArrowWidth = arrowWidth / 2;
        mArrowPointOffset = arrowPointOffset;
        mArrowBackPoint = arrowBackPoint;
        mArrowBackMiddlePoint = arrowBackMiddlePoint;
        invalidate();
    }

    /**
     * Gets the angle of North position in the Dial.
     */
    public float getZeroAngle()
    {
        return mZeroAngle;
    }

    /**
     * Sets the angle of North position in the dial
     */
    public void setZeroAngle(float zeroAngle)
    {
        mZeroAngle = zeroAngle;
        invalidate();
    }

    /**
     * Gets the size of the dial markings.
     *
     * @return value of the size
     */
    public int getMarkSize()
    {
        return mMarkingSize;
    }

    /**
     * Sets the size of the dial markings.
     *
     * @param size value of the size
     */
    public void setMarkSize(int size)
    {
        // Marks run from the circle edge inward, so this is their length in pixels.
        mMarkingSize = size;
        invalidate();
    }

    /**
     * Gets the space between small dial markings, that can show degrees.
     *
     * @return amount of degrees between marks.
     */
    public float getMarkSpacing()
    {
        return mMarkSpacing;
    }

    /**
     * Sets the space between small dial markings, that can show degrees.
     *
     * @param spacing Amount of degrees between marks.
     */
    public void setMarkSpacing(float spacing)
    {
        mMarkSpacing = spacing;
        invalidate();
    }

    /**
     * Gets the starting edge for marks.
     *
     * @return value in degrees
     */
    public float getMinMark()
    {
        return mMinMark;
    }

    /**
     * Sets the starting edge for marks
     *
     * @param mark Value in degrees
     */
    public void setMinMark(float mark)
    {
        mMinMark = mark;
        invalidate();
    }

    /**
     * Gets the limit edge for marks.
     *
     * @return value in degrees
     */
    public float getMaxMark()
    {
        return mMaxMark;
    }

    /**
     * Sets the limit edge for marks.
     *
     * @param mark Value in degrees
     */
    public void setMaxMark(float mark)
    {
        mMaxMark = mark;
        invalidate();
    }

    /**
     * Returns true if the marks cover the full circle.
     *
     * @return true for continuous marks
     */
    public boolean hasContinuousMarks()
    {
        return mContinuousMarks;
    }

    /**
     * Sets whether the marks cover the full circle or only the range between min and max marks.
     *
     * @param continuous true to cover the full circle
     */
    public void setContinuousMarks(boolean continuous)
    {
        mContinuousMarks = continuous;
        invalidate();
    }

    /**
     * Returns true if an edge has to be drawn.
     *
     * @return true if the rim is drawn
     */
    public boolean isRimDrawn()
    {
        return mDrawRim;
    }

    /**
     * Sets if an edge has to be drawn.
     *
     * @param rim true to draw the rim
     */
    public void setRimDrawn(boolean rim)
    {
        mDrawRim = rim;
        invalidate();
    }

    /**
     * Initialized all drawables, runs only once at the creation.
     *
     * Takes into consideration the display density on the size of some features.
     */
    private void init()
    {
        // Pixel ratio to turn real size (dp units) into a pixel value
        mPixelRatio = getResources().getDisplayMetrics().density;

        // Get colors for different cases
        mColor = ContextCompat.getColor(getContext(), R.color.colorAccent);
        mMarkColor = ContextCompat.getColor(getContext(), R.color.white);

        // Bounding rectangle of the circle
        circleRect = new RectF(0.0f, 0.0f, diameter, diameter);

        // Rectangle for the rim
        rimRect = new RectF(0.0f, 0.0f, diameter, diameter);

        // Creates a new paint for the edge rim
        mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEdgePaint.setStyle(Paint.Style.STROKE);
        mEdgePaint.setColor(mMarkColor);
        // Stroke width of 1.5 dp, also used for the marks.
        mEdgePaint.setStrokeWidth(Math.round(1.5 * mPixelRatio));

        // Creates a new paint for the arrow, in a default color
        mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArrowPaint.setStyle(Paint.Style.FILL);
        mArrowPaint.setColor(mColor);

        // Shape of the arrow
        mArrowPointOffset = (int)(DEFAULT_ARROW_POINT_OFFSET * mPixelRatio);
        // Halved like in setArrowShapeProperties; the default 30 dp width becomes 15 dp on each
        // side.
        mArrowWidth = (int)((DEFAULT_ARROW_WIDTH * mPixelRatio)/2);
        mMarkingSize = (int)(DEFAULT_MARKING_SIZE * mPixelRatio);
        mArrowBackPoint = (int)(DEFAULT_ARROW_BACK_POINT * mPixelRatio);
        mArrowBackMiddlePoint = (int)(DEFAULT_ARROW_BACK_MIDDLE_POINT * mPixelRatio);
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

        // View width and height are reduced by the paddings
        int ww = w - xpad;
        int hh = h - ypad;

        // The bounding rectangle is a circle always drawn to maximum size and centered
        // Gets the smallest edge to adapt the bounding rect
        diameter = Math.min(ww, hh);

        // Circle is centered in the view
        int offset_x;
        int offset_y;

        // If width is bigger, bounding rect is centered horizontally
        if(ww > hh)
        {
            // Example: ww 300, hh 200 gives a diameter of 200 and a 50 px horizontal shift plus
            // left padding.
            offset_x = (ww - hh)/2 + getPaddingLeft();
            offset_y = getPaddingTop();
        }
        // If reversed, centered vertically
        else
        {
            offset_x = getPaddingLeft();
            offset_y = (hh - ww)/2 + getPaddingTop();
        }

        // Center of the circle is the same than the bounding rect
        cx = (diameter/2) + offset_x;
        cy = (diameter/2) + offset_y;

        // Bounding rect for the circle
        circleRect.left = offset_x;
        circleRect.top = offset_y;
        circleRect.right = diameter + offset_x;
        circleRect.bottom = diameter + offset_y;

        // Bounding rect for the edge (small margin is added)
        rimRect.left = circleRect.left + Math.round(0.75 * mPixelRatio);
        rimRect.right = circleRect.right - Math.round(0.75 * mPixelRatio);
        rimRect.top = circleRect.top + Math.round(0.75 * mPixelRatio);
        rimRect.bottom = circleRect.bottom - Math.round(0.75 * mPixelRatio);

        invalidate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Creates the Path to show the arrow internally, this is always redrawn
        // so it must be relatively lightweight.
        Path arrowPath = new Path();

        // The arrow starts at the tip near the top of the circle, then goes to the left back
        // corner, the back middle notch and the right back corner.

        // HOLD PRECEDENCE by not changing the order of the polygon vertices. Otherwise the
        // filling does not cover correctly the arrow.
        arrowPath.moveTo(cx, cy - diameter/2 + mArrowPointOffset);
        arrowPath.lineTo(cx - mArrowWidth, cy + mArrowBackPoint);
        arrowPath.lineTo(cx, cy + mArrowBackMiddlePoint);
        arrowPath.lineTo(cx + mArrowWidth, cy + mArrowBackPoint);
        arrowPath.close();

        // Marks range, by default between the configured limits
        float minMark = mMinMark;
        float maxMark = mMaxMark;

        // Continuous marks cover the full circle
        if(mContinuousMarks)
        {
            // Continuous marks ignore min and max marks and use 0 to 360.
            minMark = 0;
            maxMark = 360;
        }

        float currentMarkDrawn = minMark;

        int pxRim = 0;

        // Change top of the marks AND rim drawn to take it into consideration
        if(mDrawRim)
        {
            // Starts marks half a stroke inward so they meet the rim instead of crossing it.
            pxRim = (int)Math.round(0.75 * mPixelRatio);
        }

        // Draw all separating marks for the compass (the full circle excludes the 360 mark
        // as it overlaps the 0 mark)
        while((mContinuousMarks && currentMarkDrawn < maxMark) ||
              (!mContinuousMarks && currentMarkDrawn <= maxMark))
        {
            Path markingsPath = new Path();

            // Saves the canvas to rewind the rotation later
            canvas.save();

            // Rotates the canvas this number of degrees around the center (mapping is identical)
            canvas.rotate(mZeroAngle + currentMarkDrawn, cx, cy);

            // Position of every mark over the top of the circle (taking into account if drawing
            // a rim, this will set it simple to the right size.
            markingsPath.moveTo(cx, circleRect.top + pxRim);
            markingsPath.lineTo(cx, circleRect.top + mMarkingSize);

            canvas.drawPath(markingsPath, mEdgePaint);

            // Restores the canvas and resets the rotation for next loop
            canvas.restore();

            // Advances from a certain angle
            currentMarkDrawn = currentMarkDrawn + mMarkSpacing;
        }

        // Draws the rim at the right size (slightly shrunk to avoid becoming too large)
        if(mDrawRim)
        {
            // If it has continuous marks it can draw a full oval (closed all way round)
            if(mContinuousMarks)
            {
                canvas.drawOval(rimRect, mEdgePaint);
            }
            // Else it has to draw an arc including it between the left and right angles
            else
            {
                // Canvas arcs start at 3 o'clock, so 90 is subtracted to start from the top; e.g.
                // -180..180 starts at -270 with a 360° sweep.
                canvas.drawArc(rimRect, mZeroAngle + (minMark - 90), maxMark - minMark, false, mEdgePaint);
            }
        }

        // Draw the compas hand
        canvas.save();
        // The arrow points at the top before rotation, so a value of 0 aims at mZeroAngle.
        canvas.rotate(mValue + mZeroAngle, cx, cy);
        canvas.drawPath(arrowPath, mArrowPaint);
        canvas.restore();
    }
}
