/*
 * Custom view that draws a pad with corner brackets, a dashed crosshair, a primary marker and a
 * smaller secondary marker joined to it by a dashed line. Each X/Y value is mapped linearly from
 * its range onto the content area: recalculateProjection turns values into pixel offsets from the
 * center cx, cy, and onDraw applies those offsets with canvas translation. Touch down and move set
 * the primary values, clamp them with boxValues and notify the listener, while the public setters
 * redraw without notifying. Projections only match the real layout after onSizeChanged has run.
 */
package com.fenvara.GroundStation.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

@TargetApi(21)
public class TwoDimensionSeekPad extends View {
	/**
	 * Called only from touch handling, with the primary values after clamping.
	 */
	public interface OnValuesChangedListener {
		public void onValuesChanged(TwoDimensionSeekPad TDSPad, float X, float Y);
	}

	/**
	 * Default half-span of every axis, so each range runs from -330 to 330 and a value of 0 sits
	 * at the center.
	 */
	private static final int MAX_VALUE = 330;

	private float mXValue;
	private float mYValue;
	private float mXMin = -MAX_VALUE;
	private float mXMax = MAX_VALUE;
	private float mYMin = -MAX_VALUE;
	private float mYMax = MAX_VALUE;
	/**
	 * Pixel offsets of the primary marker from cx, cy, set by recalculateProjection; 0 means
	 * centered.
	 */
	private float mXProjection;
	private float mYProjection;
	private float mSecXValue;
	private float mSecYValue;
	private float mSecXMin = -MAX_VALUE;
	private float mSecXMax = MAX_VALUE;
	private float mSecYMin = -MAX_VALUE;
	private float mSecYMax = MAX_VALUE;
	private float mSecXProjection;
	private float mSecYProjection;

	/**
	 * Initial pixel sizes; init replaces each with a density-scaled value.
	 */
	private int mPointRadius = 22;
	private int mPointRadius2 = 14;
	private int mSecPointRadius = 12;
	private int mCornerWidth = 30;
	private int diameter = 20;
	/**
	 * Content area inside the padding, set in onSizeChanged; the brackets and crosshair are drawn
	 * on its edges and center lines.
	 */
	private RectF padRect;

	private float mStrokeWidth = 2;
	private int mDashLength = 10;
	private int mDashGap = 20;
	private int mDashLength2 = 10;
	private int mDashGap2 = 20;
	/**
	 * Center of the content area; every marker path is built around it and then translated by its
	 * projection.
	 */
	private float cx = 10;
	private float cy = 10;

	private Paint mEdgePaint;
	private Paint mCenterPaint;
	private Paint mPointPaint;
	private Paint mSecPointPaint;
	private Paint mLinkPaint;
	private float mPixelRatio;

	private OnValuesChangedListener mListener;

	public float getXValue() {
		return mXValue;
	}

	public float getYValue() {
		return mYValue;
	}

	/**
	 * Out-of-range values are clamped before projecting; the listener is not called from here.
	 */
	public void setValues(float X, float Y) {
		mXValue = X;
		mYValue = Y;
		boxValues();
		recalculateProjection();
		invalidate();
	}

	public void setXValue(float X) {
		mXValue = X;
		boxValues();
		recalculateProjection();
		invalidate();
	}

	public void setYValue(float Y) {
		mYValue = Y;
		boxValues();
		recalculateProjection();
		invalidate();
	}

	public float getSecondaryXValue() {
		return mSecXValue;
	}

	public float getSecondaryYValue() {
		return mSecYValue;
	}

	/**
	 * Secondary values are stored without clamping, so a value past its range draws the marker
	 * outside the pad: with width 200 and no padding, 660 projects to an offset of 200, i.e. 100
	 * px past the right edge.
	 */
	public void setSecondaryValues(float secX, float secY) {
		mSecXValue = secX;
		mSecYValue = secY;
		recalculateProjection();
		invalidate();
	}

	public void setSecondaryXValue(float secX) {
		mSecXValue = secX;
		recalculateProjection();
		invalidate();
	}

	public void setSecondaryYValue(float secY) {
		mSecYValue = secY;
		recalculateProjection();
		invalidate();
	}

	private void init() {
		// Density converts dp to px: at density 2, mPointRadius becomes 30 and mStrokeWidth
		// becomes round(3.0) = 3.
		mPixelRatio = getResources().getDisplayMetrics().density;

		mPointRadius = (int) (15 * mPixelRatio);
		mPointRadius2 = (int) (10 * mPixelRatio);
		mSecPointRadius = (int) (7 * mPixelRatio);
		mCornerWidth = (int) (18 * mPixelRatio);
		diameter = (int) (14 * mPixelRatio);
		mStrokeWidth = Math.round(1.5 * mPixelRatio);
		mDashGap = (int) (15 * mPixelRatio);
		mDashLength = (int) (7 * mPixelRatio);
		mDashGap2 = (int) (3 * mPixelRatio);
		mDashLength2 = (int) (3 * mPixelRatio);

		padRect = new RectF(0, 0, diameter, diameter);

		mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mEdgePaint.setStyle(Paint.Style.STROKE);
		mEdgePaint.setColor(Color.WHITE);
		mEdgePaint.setStrokeWidth(mStrokeWidth);

		mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCenterPaint.setStyle(Paint.Style.STROKE);
		mCenterPaint.setColor(0xFF555555);
		// The dash array alternates drawn length and gap length.
		mCenterPaint.setPathEffect(new DashPathEffect(new float[] { mDashLength, mDashGap }, 0));
		mCenterPaint.setStrokeWidth(mStrokeWidth);

		mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPointPaint.setStyle(Paint.Style.STROKE);
		mPointPaint.setColor(0xFFB2FF59);
		mPointPaint.setStrokeWidth(mStrokeWidth);

		mSecPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSecPointPaint.setStyle(Paint.Style.STROKE);
		mSecPointPaint.setColor(Color.WHITE);
		mSecPointPaint.setStrokeWidth(mStrokeWidth);

		mLinkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinkPaint.setStyle(Paint.Style.STROKE);
		mLinkPaint.setColor(0xFF999999);
		mLinkPaint.setPathEffect(new DashPathEffect(new float[] { mDashLength2, mDashGap2 }, 0));
		mLinkPaint.setStrokeWidth(mStrokeWidth);

		// At construction the view has no size yet, so this result is provisional until
		// onSizeChanged recomputes it.
		recalculateProjection();
	}

	public TwoDimensionSeekPad(Context c, AttributeSet attrs) {
		super(c, attrs);
		init();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		int xpad = (getPaddingLeft() + getPaddingRight());
		int ypad = (getPaddingTop() + getPaddingBottom());

		int ww = w - xpad;
		int hh = h - ypad;

		diameter = Math.min(ww, hh);

		// ww / 2 is integer division, so the center is a whole pixel: a content width of 201 with
		// no padding gives cx = 100.
		cx = Math.round(getPaddingLeft() + ww / 2);
		cy = Math.round(getPaddingTop() + hh / 2);

		padRect.left = getPaddingLeft();
		padRect.top = getPaddingTop();
		padRect.right = getPaddingLeft() + ww;
		padRect.bottom = getPaddingTop() + hh;

		recalculateProjection();
		invalidate();
	}

	private void recalculateProjection() {
		// Offset = contentWidth * fraction of range - (cx - paddingLeft). Example with width 200,
		// no padding, cx 100: X 0 gives 100 - 100 = 0, X 330 gives 100 (right edge), X -330 gives
		// -100. Y grows downward, so mYMin maps to the top.
		mXProjection = Math.round((getWidth() - getPaddingLeft() - getPaddingRight())
				* ((mXValue - mXMin) / (mXMax - mXMin)) - cx + getPaddingLeft());
		mYProjection = Math.round((getHeight() - getPaddingTop() - getPaddingBottom())
				* ((mYValue - mYMin) / (mYMax - mYMin)) - cy + getPaddingTop());
		mSecXProjection = Math.round((getWidth() - getPaddingLeft() - getPaddingRight())
				* ((mSecXValue - mSecXMin) / (mSecXMax - mSecXMin)) - cx + getPaddingLeft());
		mSecYProjection = Math.round((getHeight() - getPaddingTop() - getPaddingBottom())
				* ((mSecYValue - mSecYMin) / (mSecYMax - mSecYMin)) - cy + getPaddingTop());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Each corner gets an L-shaped bracket whose arms are mCornerWidth long.
		Path rectPath = new Path();

		rectPath.moveTo(padRect.left, padRect.top + mCornerWidth);
		rectPath.lineTo(padRect.left, padRect.top);
		rectPath.lineTo(padRect.left + mCornerWidth, padRect.top);

		rectPath.moveTo(padRect.right - mCornerWidth, padRect.top);
		rectPath.lineTo(padRect.right, padRect.top);
		rectPath.lineTo(padRect.right, padRect.top + mCornerWidth);

		rectPath.moveTo(padRect.right, padRect.bottom - mCornerWidth);
		rectPath.lineTo(padRect.right, padRect.bottom);
		rectPath.lineTo(padRect.right - mCornerWidth, padRect.bottom);

		rectPath.moveTo(padRect.left + mCornerWidth, padRect.bottom);
		rectPath.lineTo(padRect.left, padRect.bottom);
		rectPath.lineTo(padRect.left, padRect.bottom - mCornerWidth);

		canvas.drawPath(rectPath, mEdgePaint);

		// Vertical and horizontal dashed lines through the center of padRect.
		Path dashedLine = new Path();

		dashedLine.moveTo(padRect.centerX(), padRect.top);
		dashedLine.lineTo(padRect.centerX(), padRect.bottom);

		dashedLine.moveTo(padRect.left, padRect.centerY());
		dashedLine.lineTo(padRect.right, padRect.centerY());

		canvas.drawPath(dashedLine, mCenterPaint);

		// Four short ticks on the primary marker, running inward from mPointRadius to
		// mPointRadius2.
		Path pointPath = new Path();

		pointPath.moveTo(cx - mPointRadius, cy);
		pointPath.lineTo(cx - mPointRadius2, cy);

		pointPath.moveTo(cx + mPointRadius, cy);
		pointPath.lineTo(cx + mPointRadius2, cy);

		pointPath.moveTo(cx, cy + mPointRadius);
		pointPath.lineTo(cx, cy + mPointRadius2);

		pointPath.moveTo(cx, cy - mPointRadius);
		pointPath.lineTo(cx, cy - mPointRadius2);

		Path secPointPath = new Path();

		secPointPath.moveTo(cx - mSecPointRadius, cy);
		secPointPath.lineTo(cx + mSecPointRadius, cy);

		secPointPath.moveTo(cx, cy + mSecPointRadius);
		secPointPath.lineTo(cx, cy - mSecPointRadius);

		// Drawn first so both markers paint over it; cx, cy are added because this path is not
		// translated like the markers.
		Path linkPath = new Path();

		linkPath.moveTo(mSecXProjection + cx, mSecYProjection + cy);
		linkPath.lineTo(mXProjection + cx, mYProjection + cy);

		canvas.drawPath(linkPath, mLinkPaint);

		// save/restore keeps each marker's translation from carrying over to the next drawing.
		canvas.save();
		canvas.translate(mSecXProjection, mSecYProjection);
		canvas.drawPath(secPointPath, mSecPointPaint);
		canvas.restore();

		canvas.save();
		canvas.translate(mXProjection, mYProjection);
		canvas.drawPath(pointPath, mPointPaint);
		// Angles run clockwise from 3 o'clock: sweeps of 110 degrees from 125 and from 305 draw
		// the left and right halves of the ring, leaving gaps at top and bottom.
		canvas.drawArc(cx - mPointRadius, cy - mPointRadius, cx + mPointRadius, cy + mPointRadius,
				125.f, 110.f, false, mPointPaint);
		canvas.drawArc(cx - mPointRadius, cy - mPointRadius, cx + mPointRadius, cy + mPointRadius,
				305.f, 110.f, false, mPointPaint);
		canvas.restore();
	}

	private void boxValues() {
		// Clamps only the primary values; secondary values are never boxed.
		if (mXValue < mXMin)
			mXValue = mXMin;
		else if (mXValue > mXMax)
			mXValue = mXMax;
		if (mYValue < mYMin)
			mYValue = mYMin;
		else if (mYValue > mYMax)
			mYValue = mYMax;
	}

	/**
	 * Inverse of the projection: with width 200 and no padding, x = 150 gives 660 * 0.75 - 330 =
	 * 165. Touches beyond the content area are clamped afterwards.
	 */
	private void setValuesForTouch(float x, float y) {
		// prone to float error
		float potentialX = (mXMax - mXMin)
				* ((x - getPaddingLeft()) / (getWidth() - getPaddingRight() - getPaddingLeft()))
				+ mXMin;
		// prone to float error
		float potentialY = (mYMax - mYMin)
				* (((y - getPaddingTop()) / (getHeight() - getPaddingBottom() - getPaddingTop())))
				+ mYMin;

		mXValue = potentialX;
		mYValue = potentialY;

		boxValues();

		// The listener receives the clamped values, not the raw touch mapping.
		triggerListener(mXValue, mYValue);
		recalculateProjection();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Returning false lets a disabled pad pass touches on to other views.
		if (!isEnabled()) {
			return false;
		}
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// don't let others mess with our touches
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		// Up and cancel events are consumed without changing any value.
		if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE) {
			float x = e.getX();
			float y = e.getY();
			setValuesForTouch(x, y);
		}
		// Returning true keeps the later events of the gesture coming to this view.
		return true;
	}

	public void setOnValuesChangedListener(OnValuesChangedListener listener) {
		mListener = listener;
	}

	private void triggerListener(float x, float y) {
		if (mListener != null) {
			mListener.onValuesChanged(this, x, y);
		}
	}
}
