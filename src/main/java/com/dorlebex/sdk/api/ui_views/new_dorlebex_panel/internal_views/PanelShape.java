/*
 * Draws a filled panel background behind its children, with a sloped, curved top edge or a flat
 * top edge with two rounded corners, plus an optional offset shadow. Each onLayout pass reads the
 * view size and rebuilds the shape path and shadow path, which onDraw then fills. setFlatTopShape
 * and setPanelColor change the state that the next layout or draw uses.
 */
package com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.internal_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.utils.Utils;

public class PanelShape extends RelativeLayout {

    private static final float TOP_CORNER_RADIUS_DP = 40;
    private static final float MAIN_IMG_TOP_MARGIN_PERCENT = 0.05f;

    /**
     * ARGB with alpha 0xCC, so the shadow is a partly transparent grey.
     */
    private static final int SHADOW_COLOR = 0xCC505050;
    private static final float SHADOW_OFFSET_X_DP = -0.3f;
    private static final float SHADOW_OFFSET_Y_DP = -1.5f;
    /**
     * Stays 0 (fully transparent) for the constructors that take an AttributeSet, unless
     * setPanelColor is called.
     */
    private int mPanelColor;
    private static final boolean SHOULD_DROP_SHADOW = true;

    private int mViewWidth;
    private int mViewHeight;
    private int mTopCornerRadius;
    private Paint mPaint;
    private boolean mShouldUseFlatTop;
    private Path mMainShapePath;

    private Path mShadowPath;
    private Paint mShadowPaint;

    public PanelShape(Context context,int panelColor) {
        super(context);
        mPanelColor=panelColor;
        init();
    }

    public PanelShape(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PanelShape(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PanelShape(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs on every onLayout, so paths always match the current size. Both shapes put their top
     * edge at 5% of the height: a 1000px-tall view starts its top at y=50.
     */
    private void layout() {
       initShapePaint();

        float topMargin = MAIN_IMG_TOP_MARGIN_PERCENT*mViewHeight;

        if(mShouldUseFlatTop){
            useFlatTopShape();
        }else{
            useBentTopShapePath(topMargin);
        }

        if(SHOULD_DROP_SHADOW)
        initShadowPath();
    }

    private void initShadowPath() {
        int shadowXDeltaPx = Utils.dpTOpx(getContext(), SHADOW_OFFSET_X_DP);
        int shadowYDeltaPx = Utils.dpTOpx(getContext(), SHADOW_OFFSET_Y_DP);

        // The shadow is a copy of the main path moved slightly left and up, and it is drawn first.
        // Only its strip above and left of the panel stays visible.
        mShadowPath=new Path(mMainShapePath);
        mShadowPath.offset(shadowXDeltaPx,shadowYDeltaPx);

        mShadowPaint=new Paint();
        mShadowPaint.setColor(SHADOW_COLOR);
        mShadowPaint.setAntiAlias(true);

    }

    private void init() {
        // ViewGroups skip onDraw by default. Without this line the panel and shadow would never be
        // painted.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_HARDWARE,null);
        mShouldUseFlatTop=false;
        mTopCornerRadius = Utils.dpTOpx(getContext(), TOP_CORNER_RADIUS_DP);
        Log.d("jdoe", "DorlebexPanel | basa | corner | mTopCornerRadius = "+mTopCornerRadius);


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mViewWidth = getWidth();
        mViewHeight = getHeight();
        layout();
    }

    /**
     * With height 1000, width 600 and radius 120: topMargin is 50 and the corner rect is
     * (480,50)-(600,170), an oval of radius 60. The path climbs the right edge, arcs to (540,50),
     * then curves through controls (60,50) and (0,-100) to (0,190). It then runs down the left
     * edge and back along the bottom.
     */
    private void useBentTopShapePath(float topMargin) {
        RectF topRightCornerRect = new RectF(mViewWidth - mTopCornerRadius,
                topMargin,
                mViewWidth,
                topMargin +mTopCornerRadius);

        mMainShapePath = new Path();
        mMainShapePath.moveTo(mViewWidth, mViewHeight);
        mMainShapePath.lineTo(mViewWidth, topMargin +mTopCornerRadius);
        // Because the rect is one radius wide, the arc's radius is half of mTopCornerRadius. arcTo
        // also adds a line from the previous point to the arc start at (w, topMargin+r/2).
        mMainShapePath.arcTo(topRightCornerRect, 0, -90);


        Point c1 = new Point((int) (0.5 * mTopCornerRadius), (int) topMargin);
        Point c2 = new Point(0, -mViewHeight/10);
        Point c3 = new Point(0, (int) (0.19f * mViewHeight));

        mMainShapePath.cubicTo(c1.x, c1.y, c2.x, c2.y, c3.x, c3.y);
        mMainShapePath.lineTo(0, mViewHeight);
        mMainShapePath.lineTo(mViewWidth, mViewHeight);
        mMainShapePath.close();
    }

    private void initShapePaint() {
        // The color is set only when the paint is first created, so a color from an earlier
        // setPanelColor is not overwritten on relayout.
        if(mPaint==null){
            mPaint=new Paint();
            mPaint.setColor(mPanelColor);
        }
        mPaint.setAntiAlias(true);
    }

    public void setPanelColor(int panelColor){
        Log.d("jdoe","DorlebexPanel | basa | PanelShape | setColor Invalidate(); 0 ");
        if(mPaint==null){
            mPaint=new Paint();
        }
        Log.d("jdoe","DorlebexPanel | basa | PanelShape | setColor Invalidate(); 1");
        mPaint.setColor(panelColor);
        invalidate();
        Log.d("jdoe","DorlebexPanel | basa | PanelShape | setColor Invalidate(); 2");
    }

    /**
     * Sets a fixed scale of -1 rather than toggling, so repeated calls have no further effect. The
     * mirror also applies to the children.
     */
    public void flipHorizontal(){
        this.setScaleX(-1);
    }

    public void flipVertically(){
        this.setScaleY(-1);
    }


    /**
     * Only sets the flag. It takes effect on the next onLayout, because it neither requests layout
     * nor invalidates.
     */
    public void setFlatTopShape(){
        Log.d("jdoe","Stars ** setFlatTopShape called");

        mShouldUseFlatTop=true;
    }

    private void useFlatTopShape() {
        Log.d("jdoe","Stars ** useFlatTopShape called");

        float topMargin = MAIN_IMG_TOP_MARGIN_PERCENT*mViewHeight;

        RectF topRightCornerRect = new RectF(mViewWidth - mTopCornerRadius,
                topMargin,
                mViewWidth,
                topMargin +mTopCornerRadius);

        RectF topLeftCornerRect = new RectF(0,
                topMargin,
                mTopCornerRadius,
                topMargin +mTopCornerRadius);

        mMainShapePath = new Path();
        mMainShapePath.moveTo(mViewWidth, mViewHeight);
        mMainShapePath.lineTo(mViewWidth, topMargin +mTopCornerRadius);
        mMainShapePath.arcTo(topRightCornerRect, 0, -90);
        mMainShapePath.lineTo(mTopCornerRadius, topMargin);
        // Sweeps from the top of the left oval to its left side. This gives the left corner the
        // same radius as the right corner.
        mMainShapePath.arcTo(topLeftCornerRect, -90, -90);
        mMainShapePath.lineTo(0, mViewHeight);
        mMainShapePath.lineTo(mViewWidth, mViewHeight);
        mMainShapePath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("jdoe","DorlebexPanel | basa | PanelShape | onDraw();");

        // The paths drawn here are the ones built in the most recent onLayout pass.
        if(SHOULD_DROP_SHADOW)
        canvas.drawPath(mShadowPath,mShadowPaint);
        canvas.drawPath(mMainShapePath, mPaint);

        super.onDraw(canvas);
    }
}
