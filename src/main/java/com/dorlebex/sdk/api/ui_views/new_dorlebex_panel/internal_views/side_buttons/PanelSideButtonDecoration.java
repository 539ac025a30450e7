/*
 * Draws a single filled corner shape in the panel color and has no children. Both the paint and
 * the path are created during layout from the view's current size, and the flip flags mirror the
 * view by negative scale.
 */
package com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.internal_views.side_buttons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

public class PanelSideButtonDecoration extends View
{
	private Paint    mPaint;
	private Path     mMainShapePath;
	private int      mViewWidth;
	private int      mViewHeight;
	private int      mPanelColor;
	private boolean  mFlipLayoutHorizontally;
	private boolean  mFlipLayoutVertically;

	public PanelSideButtonDecoration(Context context, int panelColor, boolean flipLayoutHorizontally, boolean flipLayoutVertically)
	{
		super(context);
		mPanelColor = panelColor;
		mFlipLayoutHorizontally = flipLayoutHorizontally;
		mFlipLayoutVertically = flipLayoutVertically;
		init();
	}

	public PanelSideButtonDecoration(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public PanelSideButtonDecoration(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	@RequiresApi (api = Build.VERSION_CODES.LOLLIPOP)
	public PanelSideButtonDecoration(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init()
	{
		setWillNotDraw(false);

		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		mViewWidth = getWidth();
		mViewHeight = getHeight();

		layout();
	}

	private void layout()
	{
		// A color set through setButtonColor before the first layout is kept, because the paint
		// already exists then and the constructor color is skipped.
		initShapePaint();
		initMainShapePath();
		if (mFlipLayoutHorizontally)
		{
			flipLayoutHorizontally();
		}
		if (mFlipLayoutVertically)
		{
			flipVertically();
		}
	}

	private void flipLayoutHorizontally()
	{
		// Mirroring happens around the view's pivot, which is its center unless changed.
		setScaleX(-1);
	}

	private void flipVertically()
	{
		setScaleY(-1);
	}

	private void initMainShapePath()
	{
		// Arc from the left middle up towards the top, closed along the left edge
		RectF roundedCornersRectangle = new RectF(0, 0, mViewWidth, mViewHeight);

		mMainShapePath = new Path();
		mMainShapePath.moveTo(0, mViewHeight/2);
		// Start angle -180 is the oval's left-middle, and the negative sweep runs counterclockwise
		// to bottom-center, so the path traces the lower-left quarter of the oval. For 40x40,
		// (0,20) arcs to (20,40), then lines run to (0,40) and back to (0,20), filling the corner
		// outside the arc. Odd heights truncate, so a height of 41 gives 20.
		mMainShapePath.arcTo(roundedCornersRectangle, -180, -90);
		mMainShapePath.lineTo(0, mViewHeight);
		mMainShapePath.lineTo(0, mViewHeight/2);
		mMainShapePath.close();
	}

	private void initShapePaint()
	{
		if (mPaint == null)
		{
			mPaint = new Paint();
			mPaint.setColor(mPanelColor);
		}
	}

	public void setButtonColor(int buttonColor)
	{
		if (mPaint == null)
		{
			mPaint = new Paint();
		}
		mPaint.setColor(buttonColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// With no child views, this path is everything the view paints.
		canvas.drawPath(mMainShapePath, mPaint);
		super.onDraw(canvas);
	}
}
