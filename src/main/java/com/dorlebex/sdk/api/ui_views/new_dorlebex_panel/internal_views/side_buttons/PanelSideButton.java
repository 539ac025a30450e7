/*
 * Draws a filled, panel-colored shape as the background of a padded FrameLayout that holds one
 * AssetView. The shape's path is rebuilt from the current size on every layout pass. When the flip
 * flags are set, the whole view, child included, is then mirrored by negative scale.
 * setEnabledState dims the asset and toggles clickability, and isEnabled reports that stored flag.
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
import android.widget.FrameLayout;

import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

public class PanelSideButton extends FrameLayout
{
	private static final int    ARROW_BUTTON_PADDING_IN_DP = 3;
	private             Paint  mPaint;
	private             Path   mMainShapePath;
	private             int    mViewWidth;
	private             int    mViewHeight;
	private             int    mPanelColor;
	private             boolean mFlipLayoutHorizontally;
	private             boolean mFlipLayoutVertically;
	private             AssetView mAssetView;
	private boolean mEnabledState;

	public PanelSideButton(Context context, int panelColor, boolean flipLayoutHorizontally, boolean flipLayoutVertically)
	{
		super(context);
		mPanelColor = panelColor;
		mFlipLayoutHorizontally = flipLayoutHorizontally;
		mFlipLayoutVertically = flipLayoutVertically;
		init();
	}

	public PanelSideButton(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public PanelSideButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	@RequiresApi (api = Build.VERSION_CODES.LOLLIPOP)
	public PanelSideButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init()
	{
		// ViewGroups skip onDraw by default, so without this the shape would not be painted.
		setWillNotDraw(false);

		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// Three dp of padding on each side insets the AssetView child inside the drawn shape.
		int buttonPadding = Utils.dpTOpx(getContext(), ARROW_BUTTON_PADDING_IN_DP);
		setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		initShapePaint();
		initAssetView();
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
		setScaleX(-1);
	}

	private void flipVertically()
	{
		setScaleY(-1);
	}

	private void initAssetView()
	{
		mAssetView = new AssetView(getContext());
		addView(mAssetView);
	}

	public AssetView getAssetView()
	{
		return mAssetView;
	}

	private void initMainShapePath()
	{
		// Quarter arc from top-left to the right edge, closed along the bottom
		RectF roundedCornersRectangle = new RectF(0, 0, mViewWidth, mViewHeight);

		mMainShapePath = new Path();
		mMainShapePath.moveTo(0, 0);
		// Because arcTo is called after a move, it first adds a straight line from (0,0) to the
		// arc start at top-center, then sweeps clockwise to the right-middle. For 100x60 the path
		// is (0,0) to (50,0), an arc to (100,30), down to (100,60), then back along the bottom to
		// (0,60).
		mMainShapePath.arcTo(roundedCornersRectangle, -90, 90);
		mMainShapePath.lineTo(mViewWidth, mViewHeight);
		mMainShapePath.lineTo(0, mViewHeight);
		mMainShapePath.close();
	}

	private void initShapePaint()
	{
		// The paint is created only once, with the color held at that point; later color changes
		// go through setButtonColor.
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
		// The shape is drawn before super.onDraw, and FrameLayout draws its children afterwards,
		// so the shape stays behind the AssetView.
		canvas.drawPath(mMainShapePath, mPaint);
		super.onDraw(canvas);
	}

	public void setEnabledState(boolean enabled)
	{
		mEnabledState = enabled;
		if(!enabled){
			setClickable(false);
			if(mAssetView!=null){
				mAssetView.setAlpha(0.3f);

			}
		}else{
			setClickable(true);
			if(mAssetView != null){
				mAssetView.setAlpha(1);
			}
		}
	}

	@Override
	public boolean isEnabled()
	{
		// Returns the flag set by setEnabledState rather than the View's own enabled state, so it
		// is false until that method is called.
		return mEnabledState;
	}
}
