/*
 * Builds and drives a sliding overlay panel hosted by an Activity. The panel is a vertical
 * LinearLayout holding a square handle, a shape area with an embedded HTML view and two side arrow
 * buttons, a thin divider strip, and a footer with a logo and two text labels. Constructing it
 * with an Activity context creates the presenter and the HTML view. The child views are built only
 * in the first onLayout that sees a nonzero size, because their offsets and text sizes derive from
 * the measured panel size. After the next global layout, the presenter fills in colours, texts,
 * handle, arrow and logo data, and the animation settings. Opening and closing translate the whole
 * view vertically by its height minus the handle size, and two state fields plus a one-shot helper
 * listener keep that state consistent across animations and orientation changes.
 */
package com.dorlebex.sdk.api.ui_views.new_dorlebex_panel;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.ScreenUtils;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.internal_views.LogoView;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.internal_views.PanelShape;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.internal_views.handle.PanelHandle;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.internal_views.side_buttons.PanelSideButton;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.internal_views.side_buttons.PanelSideButtonDecoration;
import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

/**
 * With weightSum 1, the shape (0.875), divider (0.025) and footer (0.1) weights add up to exactly
 * 1, so they split whatever height is left after the fixed-size handle.
 */
@SuppressWarnings("Convert2Lambda")
public class DorlebexPanelView extends LinearLayout {
    private static final String TAG = DorlebexPanelView.class.getSimpleName();

    /**
     * Created in init only when the context is an Activity; every public method delegates through
     * it.
     */
    private DorlebexPanelPresenter mDorlebexPanelPresenter;
    private Activity mActivity;
    /**
     * Set by startClosed and read only once, in the first onLayout that builds the children, which
     * then closes the panel without animation.
     */
    private boolean mStartPanelClosed;

    private PanelShape mPanelShape;
    /**
     * Takes the 0.875 weight and stacks the shape, HTML view, arrow buttons and decorations in
     * that add order, so each later child draws over the earlier ones.
     */
    private RelativeLayout mMainPanelShapeContainer;
    /**
     * Read when the children are first built and again by gravity and padding on every
     * configuration change, so it should be set before the first layout.
     */
    private PANEL_LOCATION mPanelLocation;
    /**
     * ANIMATING from the moment closePanel or openPanel starts until the animator's end or cancel
     * callback copies mPostAnimPanelUiState into it.
     */
    private PANEL_UI_STATE mPanelUiState;
    /**
     * The OPEN or CLOSED value that the running animation will commit when it ends or is
     * cancelled.
     */
    private PANEL_UI_STATE mPostAnimPanelUiState = null;
    /**
     * Guards onLayout so the child views are built, wired and optionally closed exactly once.
     */
    private boolean mLayoutOnce;
    /**
     * Cleared by the first global layout after the build, so notifyFirstLayout runs once even
     * though its listener stays registered.
     */
    private boolean mNotifyFirstLayout;
    /**
     * Pixel margin derived from the screen ratio and size category; used for the handle's x shift,
     * the web view margins, the arrow margins and the footer padding.
     */
    private int mPanelGeneralMargins;

    // Animation data
    private int mServerSelectedAnimation = 0;
    /**
     * Overwritten from the presenter in notifyFirstLayout; -1 makes animatePanelUI fall back to
     * PANEL_OPEN_CLOSE_ANIMATION_TIME. mServerSelectedAnimation picks the interpolator by index 0
     * to 5.
     */
    private long mServerSelectedAnimationTime = PANEL_OPEN_CLOSE_ANIMATION_TIME;
    private AnimationHelperListener mAnimationHelperListener; // used till we finished current animation, and then running a slightly newer / different animation.

    // Handle related data
    private int mPanelHandleHorizontalAlignment;
    /**
     * Both alignments are RelativeLayout rule constants chosen per location by
     * determineHandleConfiguration; updateHandleX reads only the horizontal one, to choose the
     * sign of the x shift.
     */
    private int mPanelHandleVerticalAlignment;
    /**
     * Handle edge in pixels; it is also the strip that stays visible when closed, because closing
     * moves the view by height minus this size.
     */
    private int mHandleSize;
    private PanelHandle mPanelHandle;

    // Panel frame data
    private int mViewWidth;
    /**
     * Refreshed on every onLayout, so after a rotation the open/close distance and top-panel
     * offsets use the new size.
     */
    private int mViewHeight;

    // Footer
    private RelativeLayout mFooterLayout;
    private LogoView mLogoView;
    private TextView mRecommendedTV;
    private TextView mParentalLockView;

    // Main shape middle
    private HtmlViewWrapper mMainWebView;
    private PanelSideButton mLeftPanelSideButton;
    private PanelSideButtonDecoration mLeftPanelSideButtonDecoration;
    private PanelSideButton mRightPanelSideButton;
    private PanelSideButtonDecoration mRightPanelSideButtonDecoration;
    /**
     * Edge length in pixels of the square arrow buttons and their decorations (40 dp).
     */
    private int mSideButtonEdgePixels;

    // Main shape bottom divider
    private LinearLayout mMainShapeBottomDivider;

    // default values
    private static final float DEFAULT_PANEL_PADDING_IN_DP = 10.0f;
    /**
     * Colours applied while the views are built, before notifyFirstLayout hands the same views to
     * the presenter's loadPanelColor.
     */
    private static final int DEFAULT_PANEL_COLOR = 0xffaaaadd;
    private static final int DEFAULT_TEXT_COLOR = 0xfffcfcfc;
    private static final int DEFAULT_PANEL_GRAVITY = Gravity.BOTTOM | Gravity.RIGHT;
    private static final String DEFAULT_RECOMMENDED_BY_TEXT = "Recommended by DORLEBEX";
    private static final String DEFAULT_PARENTAL_TEXT = "Parental";

    /**
     * BOTTOM_RIGHT also matches the unflipped shape and the default branches of both gravity
     * helpers.
     */
    private static final PANEL_LOCATION DEFAULT_HANDLE_LOCATION = PANEL_LOCATION.BOTTOM_RIGHT;
    private static final PANEL_UI_STATE DEFAULT_UI_STATE = PANEL_UI_STATE.OPEN;

    private static final String ACTIVITY_CONTEXT_REQUIRED = "Dorlebex requires Activity context to show a panel.";
    private static final String ERROR_REQUESTED_LOAD_EMPTY_URL = "Dorlebex ad requested to load empty url.";


    /**
     * Only used to add extra height to the frame layout params; it is separate from the
     * screen-derived mHandleSize.
     */
    private static final float HANDLE_SIZE_IN_DP = 64.0f;
    private static final float ARROW_BUTTON_PADDING_IN_DP = 5.0f;
    private static final float GENERAL_PANEL_MARGINS_IN_DP = 14.0f;
    /**
     * Multipliers applied to the smaller of the measured view width and height, in pixels, before
     * conversion to sp.
     */
    private static final float RECOMMENDED_BY_TEXT_SIZE_MULTIPLIER = 0.06f;
    private static final float PARENTAL_TEXT_SIZE_MULTIPLIER = 0.05f;

    /**
     * Default duration in milliseconds when animating and no server time is set.
     */
    private static final int PANEL_OPEN_CLOSE_ANIMATION_TIME = 1024;
    private static final int PANEL_SIDE_BUTTONS_EDGE_IN_DP = 40;
    /**
     * Fixed ids that let RelativeLayout rules anchor the decorations beside the arrow buttons and
     * the recommended text to the right of the logo.
     */
    private static final int VIEW_ID_SIDE_BUTTON_LEFT = 1001;
    private static final int VIEW_ID_SIDE_BUTTON_RIGHT = 1002;
    private static final int VIEW_ID_LOGO_VIEW = 1003;
    private static final int VIEW_ID_WEB_VIEW = 1004;
    private boolean leftArrowState;

    /**
     * Handle clicks are ignored while ANIMATING, and an orientation change during ANIMATING defers
     * its re-positioning until the animation ends.
     */
    protected enum PANEL_UI_STATE { OPEN, CLOSED, ANIMATING }

    /**
     * The three TOP values make isTopPanel true, which puts the handle below the shape and negates
     * the open/close offsets.
     */
    public enum PANEL_LOCATION { TOP_LEFT, TOP_RIGHT, TOP_CENTER, BOTTOM_LEFT, BOTTOM_RIGHT, BOTTOM_CENTER }

    /**
     * Every constructor ends in init, so the Activity check and the presenter setup happen however
     * the view is inflated or created.
     */
    public DorlebexPanelView(Context context) {
        super(context);
        init(context);
    }

    public DorlebexPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DorlebexPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21.
     */
    @RequiresApi (api = Build.VERSION_CODES.LOLLIPOP)
    public DorlebexPanelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // A non-Activity context only logs an error; no presenter, web view or size values are
        // created.
        if (!(context instanceof Activity)) {
            SDKLogger.printErrorLog(TAG, ACTIVITY_CONTEXT_REQUIRED);
        }
        else {

            mActivity = (Activity) context;
            mPanelLocation = DEFAULT_HANDLE_LOCATION;
            mPanelUiState = DEFAULT_UI_STATE;
            mLayoutOnce = false;
            mNotifyFirstLayout = true;
            mStartPanelClosed = false;

            // Runs before any child is built, because handle size and margins are needed by the
            // layout code.
            getScreenSizeHelpers(context);

            setMainLayoutDefs();

            allowPanelTransparency();
            // The presenter must exist before the web view, which takes the presenter's web
            // listener, and presenter init runs last, once both exist.
            createPanelPresenter();
            createPanelWebView();
            mDorlebexPanelPresenter.init();
        }
    }

    private void getScreenSizeHelpers(Context context) {
        // Example: a 1080x1920 screen gives a ratio of 0.5625, a handle of (int)(100 × 0.5625) =
        // 56 dp, and on a normal-size screen a margin of (int)(23 × 0.5625) = 12 dp, each then
        // converted to pixels.
        Point screenSize = ScreenUtils.getScreenSize(mActivity, false);

        float screenX = screenSize.x;
        float screenY = screenSize.y;

        // Clamping non-positive sizes to 1 keeps the min/max division from dividing by zero; if
        // both are clamped, the ratio is 1.
        if(screenX <= 0) {
            screenX = 1;
        }

        if(screenY <= 0) {
            screenY = 1;

        }
        // Always between 0 and 1 regardless of orientation, since the smaller side is divided by
        // the larger.
        float screenRatio = Math.min(screenX, screenY) / Math.max(screenX, screenY);

        // Scaled in dp first, then converted, so the handle is 100 dp times the ratio on any
        // density.
        mHandleSize = (int) (100 * screenRatio);
        mHandleSize = Utils.dpTOpx(context, mHandleSize);

        mPanelGeneralMargins = getScreenDependantMargins(context, screenRatio);
        mPanelGeneralMargins = Utils.dpTOpx(context, mPanelGeneralMargins);

        mSideButtonEdgePixels = Utils.dpTOpx(context, PANEL_SIDE_BUTTONS_EDGE_IN_DP);


        // print log:
        Log.d("panel_debug", "DorlebexPanel | basa | screenSize = " + screenSize.toString());
        Log.d("panel_debug", "DorlebexPanel | basa | screenRatio = " + screenRatio);
        Log.d("panel_debug", "DorlebexPanel | basa | mHandleSize = " + mHandleSize);
        Log.d("panel_debug", "DorlebexPanel | basa | mPanelGeneralMargins = " + mPanelGeneralMargins);

    }

    private int getScreenDependantMargins(Context context, float screenRatio) {
        int margins;
        Log.d("panel_debug", "DorlebexPanel | basa | getScreenCategory = " + ScreenUtils.getScreenCategory(context));
        // The switch is keyed on the screen layout size category; bigger categories give bigger
        // multipliers, and undefined or unknown categories use the LARGE value of 27.
        switch(ScreenUtils.getScreenCategory(context)) {
        case Configuration.SCREENLAYOUT_SIZE_SMALL:
            margins = (int) (20 * screenRatio);
            break;
        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            margins = (int) (23 * screenRatio);
            break;
        case Configuration.SCREENLAYOUT_SIZE_LARGE:
            margins = (int) (27 * screenRatio);
            break;
        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            margins = (int) (35 * screenRatio);
            break;
        default:
            margins = (int) (27 * screenRatio);
            break;
        }
        return margins;
    }

    // region Public API
    public synchronized void load() {
        // Hands the web view to the presenter; the panel itself is attached later through
        // nativeShow.
        mDorlebexPanelPresenter.load(mMainWebView);
    }

    public synchronized void show() {
        // The presenter decides what to show for the web view; adding the panel to the Activity is
        // done in nativeShow.
        mDorlebexPanelPresenter.show(mMainWebView);
    }

    public synchronized void hide() {
        // Detaches the view first, then tells the presenter that the hide came from the developer.
        hideInternal();
        mDorlebexPanelPresenter.developerCalledHide(mMainWebView);
    }


    public synchronized void startClosed() {
        // Has an effect only if called before the first layout that builds the children.
        mStartPanelClosed = true;
    }

    public synchronized void setPanelLocation(PANEL_LOCATION panelLocation) {
        // Must come before the first layout: the shape flips, handle side and child order are
        // fixed when the children are built.
        mPanelLocation = panelLocation;
    }

    public synchronized void setDorlebexViewListener(DorlebexPanelListener dorlebexPanelListener) {
        // Only valid after init created the presenter, i.e. when constructed with an Activity.
        mDorlebexPanelPresenter.setViewListener(dorlebexPanelListener);
    }

    // region Helpers
    protected Activity getActivity() {
        return mActivity;
    }

    protected void invokeUrlInWebView(String url, HtmlViewWrapper.ViewInvokeUrlInterface viewInvokeUrlInterface) {
        // Forwards the URL and callback to the HTML wrapper unchanged.
        mMainWebView.invokeUrl(url, viewInvokeUrlInterface);
    }

    protected void startWebLogic(String url) {
        // TextUtils.isEmpty treats null and "" alike, so both only log an error and load nothing.
        if (TextUtils.isEmpty(url)) {
            SDKLogger.printErrorLog(TAG, ERROR_REQUESTED_LOAD_EMPTY_URL);
        } else {
            // The widget type is set before loadHtml so the wrapper has it when the load begins.
            mMainWebView.setWidgetType(WidgetType.WIDGET_TYPE_PANEL.getStringValue());
            Log.d("panel_debug", "DorlebexPanel | whynotsee? | mMainWebView.loadHtml(url);");
            mMainWebView.loadHtml(url);

        }
    }

    protected void nativeShow() {
        SDKLogger.printDebugLog(TAG, "nativeShow()");

        // Frame size and gravity come from the current orientation and mPanelLocation; adding the
        // view triggers the layout pass that builds the children.
        int orientation = ScreenUtils.getScreenOrientation(getContext());
        mActivity.addContentView(this, getPanelFrameLPs(orientation));
        mDorlebexPanelPresenter.notifyViewAdded();
    }

    protected void hideInternal() {
        SDKLogger.printDebugLog("mDorlebexPanel | hideInternal() 0");
        // If panel shown then remove from view hierarchy.
        ViewParent parentView = getParent();
        // Does nothing when the view is not attached, so calling it twice is harmless.
        if(parentView != null) {
            SDKLogger.printDebugLog("mDorlebexPanel | hideInternal() 1");
            ((ViewGroup)parentView).removeView(this);
        }
    }

    private void createPanelPresenter() {
        // The presenter receives this view.
        mDorlebexPanelPresenter = new DorlebexPanelPresenter(this);
    }

    private void createPanelWebView() {
        Log.d("panel_debug", "DorlebexPanel | whynotsee? | mMainWebView = new HtmlViewWrapper(mActivity, true);");
        mMainWebView = new HtmlViewWrapper(mActivity, true);
        mMainWebView.setId(VIEW_ID_WEB_VIEW);
        mMainWebView.setInFocusActivityContext(mActivity);
        // Web view events go to the presenter's listener, which is why the presenter is created
        // first.
        mMainWebView.setHtmlWebViewListener(mDorlebexPanelPresenter.getHtmlWebViewInterface());
    }

    private void disableTouchPassing() {
        // Each listener returns true, consuming touches that reach the container, divider or
        // footer so they stop there instead of reaching views behind the panel; children such as
        // the web view and buttons still get their touches first.
        mMainPanelShapeContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mMainShapeBottomDivider.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mFooterLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Size is captured on every layout pass, but the children are built only once.
        super.onLayout(changed, l, t, r, b);

        mViewWidth = getWidth();
        mViewHeight = getHeight();

        // Both dimensions must be positive because the text sizes and the top-panel arrow offsets
        // are computed from them during the build.
        if (!mLayoutOnce && mViewWidth > 0 && mViewHeight > 0) {

            mLayoutOnce = true;
            // Order matters: disableTouchPassing and setClickHandling use views that only exist
            // after layout has built them.
            layout(getContext());
            disableTouchPassing();
            setClickHandling();

            // Closed with no animation, so the panel first appears already slid out with only the
            // handle showing.
            if (mStartPanelClosed) {
                closePanel(false);
            }
        }
    }


    private void setMainLayoutDefs() {
        // Clipping is off so the handle, which is translated past its slot, is still drawn.
        setWeightSum(1);
        setOrientation(LinearLayout.VERTICAL);
        setClipChildren(false);
    }

    private void layout(Context context) {
        // A bottom panel stacks handle, shape, divider, footer from the top down; a top panel
        // reverses this to footer, divider, shape, handle.
        boolean isTopPanel = isTopPanel();

        if (isTopPanel) {
            addPanelFooter(context);
            addMainShapeBottom(context);
        } else {
            addPanelHandle(context);
        }

        // The web view is added after the shape and before the arrows, so it draws over the shape
        // and the arrows draw over it.
        addMainPanelShape();
        addWebView(context);
        addPanelArrowButtons();

        if (!isTopPanel) {
            addMainShapeBottom(context);
            addPanelFooter(context);
        } else {
            addPanelHandle(context);
        }



        // Using this call back in order to avoid displaying data without correct measurements done.
        // This callback make sure all the view were already layout and returns their correct size
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.d("panel_debug", "DorlebexPanel | basa | DorlebexPanelView | onGlobalLayout() 0");
                // The flag keeps the first real layout from notifying twice, since this listener
                // is never removed.
                if (mNotifyFirstLayout) {
                    Log.d("panel_debug", "DorlebexPanel | basa | DorlebexPanelView | onGlobalLayout() 1");
                    mNotifyFirstLayout = false;
                    notifyFirstLayout();
                }
            }
        });
    }

    private void notifyFirstLayout() {


        // Load data to the views
        mDorlebexPanelPresenter.setArrowButtonsMode(mLeftPanelSideButton, mRightPanelSideButton);
        mDorlebexPanelPresenter.loadRecommendedText(mRecommendedTV);
        mDorlebexPanelPresenter.loadParentalText(mParentalLockView);
        // These settings are cached here so animatePanelUI can read them without calling the
        // presenter.
        mServerSelectedAnimation = mDorlebexPanelPresenter.getOpenCloseAnimation();
        mServerSelectedAnimationTime = mDorlebexPanelPresenter.getOpenCloseAnimationTime();
        mDorlebexPanelPresenter.loadPanelColor(mPanelShape,
                                            mLeftPanelSideButton,
                                            mRightPanelSideButton,
                                            mLeftPanelSideButtonDecoration,
                                            mRightPanelSideButtonDecoration,
                                            mFooterLayout,
                                            mMainShapeBottomDivider);
        mDorlebexPanelPresenter.loadHandleData(mPanelHandle);
        mDorlebexPanelPresenter.loadArrowButtonsData(mLeftPanelSideButton, mRightPanelSideButton);
        mDorlebexPanelPresenter.loadLogoData(mLogoView);

    }

    private void addPanelHandle(Context context) {
        // Must run before the handle is positioned, since updateHandleX reads the horizontal
        // alignment it sets.
        determineHandleConfiguration();

        mPanelHandle = new PanelHandle(context);
        mPanelHandle.setBackgroundColor(Color.RED);


        LinearLayout.LayoutParams panelHandleLPs = new LayoutParams(mHandleSize, mHandleSize);
        mPanelHandle.setLayoutParams(panelHandleLPs);
        // Gravity is set on the same params object after setLayoutParams; it still applies because
        // the object is shared and addView comes after.
        panelHandleLPs.gravity = getPanelHandleGravity();
        Log.d("panel_debug", "DorlebexPanel | basa | addPanelHandle. mHandleSize = " + mHandleSize);
        addView(mPanelHandle);
        // Called after addView so the walk starts from this panel and turns off clipping all the
        // way up.
        preventViewHierarchyFromClipping(mPanelHandle, false);

        setHandlePosition();
    }

    private void setHandlePosition() {
        Log.d("panel_debug", "DorlebexPanel | basa | setHandlePosition() | onGlobalLayout() -2");

        // This listener is never removed, so y and x are re-applied on every global layout of the
        // handle's tree, including after rotation.
        mPanelHandle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.d("panel_debug", "DorlebexPanel | basa | setHandlePosition() | onGlobalLayout() -1");

                updateHandleY();
                updateHandleX();
            }

            private void updateHandleX() {
                // The handle shifts inward by the general margin: a positive shift moves left and
                // centre handles right, and the negated shift moves right handles left.
                int xDelta = mPanelGeneralMargins;
                if(mPanelHandleHorizontalAlignment == RelativeLayout.ALIGN_PARENT_RIGHT) {
                    xDelta *= -1;
                }
                mPanelHandle.setTranslationX(xDelta);
            }

            private void updateHandleY() {

                // Example: a 700 px tall bottom panel puts the handle at y = 21; a top panel with
                // a 150 px handle puts it at (700 − 150) × 0.963 ≈ 529.65.
                float handleCorrection = mViewHeight * 0.03f;
                if(isTopPanel()) {
                    handleCorrection = (mViewHeight - mHandleSize) * 0.963f;
                }

                // A 1 ms ObjectAnimator on the "y" property sets the absolute y instead of a
                // layout rule.
                ObjectAnimator animY = ObjectAnimator.ofFloat(mPanelHandle, "y", handleCorrection);
                animY.setDuration(1);
                animY.start();
            }
        });

    }

    /**
     * Prevents the View objects and their parents from clipping their bound sides.
     *
     * @param view Clipped view
     */
    private void preventViewHierarchyFromClipping(View view, boolean clipChildren) {
        // Walks from the view's parent upward, disabling child and padding clipping on each
        // ViewGroup until it reaches a parent that is not a ViewGroup.
        while (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            try {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                viewGroup.setClipChildren(clipChildren);
                viewGroup.setClipToPadding(clipChildren);
                view = viewGroup;
            } catch (Exception e) {
                SDKLogger.printErrorLog(TAG + " | " + e.getLocalizedMessage());
            }
        }
    }

    private void addWebView(Context context) {
        // The double margin sits on the edge that faces the handle: the top for bottom panels, the
        // bottom for top panels; the sides always get one margin.
        int topMargin = mPanelGeneralMargins * 2;
        int bottomMargin = 0;
        if(isTopPanel()) {
            bottomMargin = mPanelGeneralMargins * 2;
            topMargin = 0;
        }



        Log.d("panel_debug", "DorlebexPanel | WVbottom | bottomMargin = " + bottomMargin + ", topMargin = " + topMargin);
        mMainWebView.setBackgroundColor(Color.DKGRAY);
        // Fills the shape container, minus the margins set below.
        RelativeLayout.LayoutParams webViewLPs = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mMainWebView.setLayoutParams(webViewLPs);
        webViewLPs.setMargins(mPanelGeneralMargins,
                         topMargin,
                         mPanelGeneralMargins,
                         bottomMargin);
        mMainPanelShapeContainer.addView(mMainWebView);
    }

    private void addMainPanelShape() {
        mMainPanelShapeContainer = new RelativeLayout(getContext());
        // Zero height plus 0.875 weight gives the container its share of the height left after the
        // handle.
        LayoutParams panelFrameLPs = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        mMainPanelShapeContainer.setLayoutParams(panelFrameLPs);
        panelFrameLPs.weight = 0.875f;
        addView(mMainPanelShapeContainer);

        mPanelShape = new PanelShape(getContext(), DEFAULT_PANEL_COLOR);
        RelativeLayout.LayoutParams panelShapeLPs = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPanelShape.setLayoutParams(panelShapeLPs);

        // The flips are applied before the shape is added to the container.
        setPanelShapeByLocation();
        mMainPanelShapeContainer.addView(mPanelShape);
    }

    private void setPanelShapeByLocation() {
        // BOTTOM_RIGHT uses the shape as is; LEFT locations flip horizontally, TOP locations flip
        // vertically, and CENTER locations use the flat-top shape.
        switch(mPanelLocation) {
        case BOTTOM_LEFT:
            mPanelShape.flipHorizontal();
            break;
        case TOP_LEFT:
            mPanelShape.flipHorizontal();
            mPanelShape.flipVertically();
            break;
        case BOTTOM_CENTER:
            mPanelShape.setFlatTopShape();
            break;
        case TOP_CENTER:
            mPanelShape.setFlatTopShape();
            mPanelShape.flipVertically();
            break;
        case TOP_RIGHT:
            mPanelShape.flipVertically();
            break;
        }
    }

    private void addPanelArrowButtons() {

        // Passed as the vertical flip flag for all four arrow views, so none of them is flipped
        // vertically.
        boolean flipSideButtonsVertically = false;
        int arrowPadding = Utils.dpTOpx(getContext(), ARROW_BUTTON_PADDING_IN_DP);

        // Left arrow
        mLeftPanelSideButton = new PanelSideButton(getContext(), DEFAULT_PANEL_COLOR, false, flipSideButtonsVertically);
        RelativeLayout.LayoutParams leftSideButtonLPs = new RelativeLayout.LayoutParams(mSideButtonEdgePixels, mSideButtonEdgePixels);
        mLeftPanelSideButton.setLayoutParams(leftSideButtonLPs);
        // Both branches align to the parent bottom; only top panels add an upward translation,
        // computed from the measured height.
        if (isTopPanel()) {
            leftSideButtonLPs.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            int heightCorrection = getTopPanelArrowCorrection();
            mLeftPanelSideButton.setTranslationY(heightCorrection);
        } else {
            leftSideButtonLPs.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        leftSideButtonLPs.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftSideButtonLPs.leftMargin = mPanelGeneralMargins;


        mLeftPanelSideButton.setId(VIEW_ID_SIDE_BUTTON_LEFT);
        mLeftPanelSideButton.setPadding(arrowPadding, arrowPadding, arrowPadding, arrowPadding);
        mMainPanelShapeContainer.addView(mLeftPanelSideButton);

        // Left arrow Decoration
        mLeftPanelSideButtonDecoration = new PanelSideButtonDecoration(getContext(), DEFAULT_PANEL_COLOR, false, flipSideButtonsVertically);
        RelativeLayout.LayoutParams leftSideButtonDecorationLPs = new RelativeLayout.LayoutParams(mSideButtonEdgePixels, mSideButtonEdgePixels);
        mLeftPanelSideButtonDecoration.setLayoutParams(leftSideButtonDecorationLPs);
        if (isTopPanel()) {
            leftSideButtonDecorationLPs.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            int heightCorrection = getTopPanelArrowCorrection();
            mLeftPanelSideButtonDecoration.setTranslationY(heightCorrection);
        } else {
            leftSideButtonDecorationLPs.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        // Placed immediately to the right of the left button by its id; the right decoration
        // mirrors this with LEFT_OF.
        leftSideButtonDecorationLPs.addRule(RelativeLayout.RIGHT_OF, VIEW_ID_SIDE_BUTTON_LEFT);
        mMainPanelShapeContainer.addView(mLeftPanelSideButtonDecoration);

        // ======================================================================================================================================================


        // Right arrow
        mRightPanelSideButton = new PanelSideButton(getContext(), DEFAULT_PANEL_COLOR, true, flipSideButtonsVertically);
        RelativeLayout.LayoutParams rightSideButtonLPs = new RelativeLayout.LayoutParams(mSideButtonEdgePixels, mSideButtonEdgePixels);
        mRightPanelSideButton.setLayoutParams(rightSideButtonLPs);
        if (isTopPanel()) {
            rightSideButtonLPs.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            int heightCorrection = getTopPanelArrowCorrection();
            mRightPanelSideButton.setTranslationY(heightCorrection);
        } else {
            rightSideButtonLPs.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        rightSideButtonLPs.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightSideButtonLPs.rightMargin = mPanelGeneralMargins;
        mRightPanelSideButton.setId(VIEW_ID_SIDE_BUTTON_RIGHT);
        mRightPanelSideButton.setPadding(arrowPadding, arrowPadding, arrowPadding, arrowPadding);
        mMainPanelShapeContainer.addView(mRightPanelSideButton);

        // Right arrow decoration
        mRightPanelSideButtonDecoration = new PanelSideButtonDecoration(getContext(), DEFAULT_PANEL_COLOR, true, flipSideButtonsVertically);
        RelativeLayout.LayoutParams rightSideButtonDecorationLPs = new RelativeLayout.LayoutParams(mSideButtonEdgePixels, mSideButtonEdgePixels);
        mRightPanelSideButtonDecoration.setLayoutParams(rightSideButtonDecorationLPs);
        if (isTopPanel()) {
            rightSideButtonDecorationLPs.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            int heightCorrection = getTopPanelArrowCorrection();
            mRightPanelSideButtonDecoration.setTranslationY(heightCorrection);
        } else {
            rightSideButtonDecorationLPs.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        rightSideButtonDecorationLPs.addRule(RelativeLayout.LEFT_OF, VIEW_ID_SIDE_BUTTON_RIGHT);
        mMainPanelShapeContainer.addView(mRightPanelSideButtonDecoration);
    }

    private int getTopPanelArrowCorrection() {
        // Example: a 700 px tall panel gives (int)(−0.09 × 700) = −63, moving the top-panel arrows
        // up 63 px.
        return (int) (-0.09f * mViewHeight);
    }

    private void addMainShapeBottom(Context context) {
        mMainShapeBottomDivider = new LinearLayout(context);
        LayoutParams mainShapeBottomLinearLayoutLPs = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        // Zero height plus 0.025 weight makes a thin strip in the panel colour between the shape
        // and the footer.
        mainShapeBottomLinearLayoutLPs.weight = 0.025f;
        mMainShapeBottomDivider.setLayoutParams(mainShapeBottomLinearLayoutLPs);
        mMainShapeBottomDivider.setBackgroundColor(DEFAULT_PANEL_COLOR);
        addView(mMainShapeBottomDivider);
    }

    private void addPanelFooter(Context context) {
        Utils.dpTOpx(context, GENERAL_PANEL_MARGINS_IN_DP);

        mFooterLayout = new RelativeLayout(context);

        // The footer takes 0.1 of the weighted height, with horizontal padding equal to the
        // general margin.
        LayoutParams footerLayoutLPs = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        mFooterLayout.setPadding(mPanelGeneralMargins, 0, mPanelGeneralMargins, 0);
        footerLayoutLPs.weight = 0.1f;
        mFooterLayout.setLayoutParams(footerLayoutLPs);
        mFooterLayout.setBackgroundColor(DEFAULT_PANEL_COLOR);
        addView(mFooterLayout);

        // The logo is added first because the recommended text is anchored RIGHT_OF the logo's id.
        addLogoView(context);
        addRecommendedByView(context);
        addParentalView(context);
        invalidate();
    }

    private void addLogoView(Context context) {
        RelativeLayout.LayoutParams logoLPs = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        logoLPs.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        mLogoView = new LogoView(context);
        mLogoView.setId(VIEW_ID_LOGO_VIEW);
        mLogoView.setLayoutParams(logoLPs);
        mLogoView.setBackgroundColor(Color.GREEN);
        mFooterLayout.addView(mLogoView);
    }

    private void addRecommendedByView(Context context) {
        RelativeLayout.LayoutParams recommendedLPs = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        recommendedLPs.addRule(RelativeLayout.RIGHT_OF, VIEW_ID_LOGO_VIEW);
        mRecommendedTV = new TextView(context);
        mRecommendedTV.setLayoutParams(recommendedLPs);
        mRecommendedTV.setText(DEFAULT_RECOMMENDED_BY_TEXT);
        mRecommendedTV.setTextColor(DEFAULT_TEXT_COLOR);
        mRecommendedTV.setGravity(Gravity.CENTER_VERTICAL);

        // Example: a 1080×700 px panel gives 0.06 × 700 = 42 px, which getTextSizeSP converts
        // before setTextSize, which takes sp.
        float recommendedTextSize = RECOMMENDED_BY_TEXT_SIZE_MULTIPLIER * Math.min(mViewHeight, mViewWidth);
        float recommendedTextSizeSp = Utils.getTextSizeSP(getResources(), recommendedTextSize);
        mRecommendedTV.setTextSize(recommendedTextSizeSp);
        mFooterLayout.addView(mRecommendedTV);
    }

    private void addParentalView(Context context) {
        RelativeLayout.LayoutParams parentalLPs = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        parentalLPs.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mParentalLockView = new TextView(context);
        mParentalLockView.setLayoutParams(parentalLPs);
        mFooterLayout.addView(mParentalLockView);
        mParentalLockView.setGravity(Gravity.CENTER_VERTICAL);
        mParentalLockView.setText(DEFAULT_PARENTAL_TEXT);
        mParentalLockView.setTextColor(DEFAULT_TEXT_COLOR);
        // Same sizing as the recommended text, but with the 0.05 multiplier, so 35 px for a 700 px
        // short side.
        float parentalTextSize = PARENTAL_TEXT_SIZE_MULTIPLIER * Math.min(mViewHeight, mViewWidth);
        float parentalTextSizeSp = Utils.getTextSizeSP(getResources(), parentalTextSize);
        mParentalLockView.setTextSize(parentalTextSizeSp);
    }

    private void allowPanelTransparency() {
        // The hardware layer together with a transparent background lets everything outside the
        // drawn shape show through.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        setBackgroundColor(Color.TRANSPARENT);
    }


    // ======================================================================================================================================================
    // Animation
    // ======================================================================================================================================================
    protected void switchHandleGraphics() {
        // Assumes the handle exists, i.e. the first layout has already run.
        mPanelHandle.switchAsset();
    }

    protected void switchPanelOpenCloseState(boolean animate) {
        // A call during ANIMATING does nothing, because neither branch matches.
        if (mPanelUiState == PANEL_UI_STATE.CLOSED) {
            openPanel(animate);
        } else if (mPanelUiState == PANEL_UI_STATE.OPEN) {
            closePanel(animate);
        }
    }

    private interface AnimationHelperListener {
        /**
         * Used once, to run a deferred re-position after the current animation ends or is
         * cancelled.
         */
        void onAnimationFinished();
    }

    private void closePanel(boolean animate) {
        Log.d("panel_debug", "DorlebexPanel | MAD | closePanel");
        // Example: height 700 and handle 150 animate translationY from 0 to 550 for a bottom
        // panel, or from 0 to −550 for a top panel, leaving the handle strip on screen.
        int startY = 0;
        int deltaY = mViewHeight - mHandleSize;
        if (isTopPanel()) {
            startY *= -1;
            deltaY *= -1;
        }

        // The target is stored before the state becomes ANIMATING and before the animator starts,
        // because the end callback reads it.
        mPostAnimPanelUiState = PANEL_UI_STATE.CLOSED;
        mPanelUiState = PANEL_UI_STATE.ANIMATING;
        animatePanelUI(startY, deltaY, animate);
    }



    /**
     * Animates from (height − handle size), where closePanel leaves the panel, back to offset 0.
     * For a top panel the start is negated so the panel comes down from above.
     */
    private void openPanel(boolean animate) {
        Log.d("panel_debug", "DorlebexPanel | MAD | openPanel");

        int startY = mViewHeight - mHandleSize;
        int deltaY = 0;
        if (isTopPanel()) {
            startY *= -1;
            deltaY *= -1;
        }

        // Sets the target and ANIMATING before starting, as in closePanel; the animation always
        // starts from the fully closed offset.
        mPostAnimPanelUiState = PANEL_UI_STATE.OPEN;
        mPanelUiState = PANEL_UI_STATE.ANIMATING;
        animatePanelUI(startY, deltaY, animate);
    }



    private void animatePanelUI(int startY, int deltaY, boolean animate) {
        // Both ends are explicit, so the panel jumps to the start offset even if it was somewhere
        // else.
        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationY", startY, deltaY);
        // With animate false the duration stays 0, but the end callback still runs and commits the
        // target state.
        long animationTime = 0;
        Log.d("panel_debug", "BEANS 0");
        if (animate) {
            Log.d("panel_debug", "BEANS 1");
            animationTime = PANEL_OPEN_CLOSE_ANIMATION_TIME;
            // A server time of −1 keeps the 1024 ms default.
            if (mServerSelectedAnimationTime != -1L) {
                Log.d("panel_debug", "BEANS 2");
                animationTime = mServerSelectedAnimationTime;
            }
        }
        Interpolator animationInterpolator = null;
        // Indices 0 to 5 choose the interpolator; any other index leaves it null, which
        // ValueAnimator treats as linear.
        switch (mServerSelectedAnimation) {
        case 0:
            animationInterpolator = new BounceInterpolator();
            break;
        case 1:
            animationInterpolator = new AccelerateDecelerateInterpolator();
            break;
        case 2:
            animationInterpolator = new DecelerateInterpolator();
            break;
        case 3:
            animationInterpolator = new AnticipateOvershootInterpolator();
            break;
        case 4:
            animationInterpolator = new LinearInterpolator();
            break;
        case 5:
            animationInterpolator = new OvershootInterpolator();
            break;
        }
        oa.setInterpolator(animationInterpolator);
        oa.setDuration(animationTime);
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Both end and cancel commit the target state and notify the helper, so a
                // cancelled animation cannot leave the state at ANIMATING.
                mPanelUiState = mPostAnimPanelUiState;
                if (mAnimationHelperListener != null) {
                    mAnimationHelperListener.onAnimationFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mPanelUiState = mPostAnimPanelUiState;
                if (mAnimationHelperListener != null) {
                    mAnimationHelperListener.onAnimationFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        oa.start();
    }


    protected void animateButtonClick(View buttonView) {
        // Runs the shared 80 ms click animation on the given view; both callbacks are empty.
        GenAnimator.clickItemAnimation(buttonView, 80, new GenAnimator.ViewAnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {

            }
        });
    }

    // ======================================================================================================================================================
    // UI UPDATE LOGIC
    // ======================================================================================================================================================
    protected PANEL_UI_STATE getPanelUiState() {
        return mPanelUiState;
    }

    protected void setPanelUiState(PANEL_UI_STATE uiState) {
        mPanelUiState = uiState;
    }

    /**
     * Lets package code set the target state that the next animation end will commit.
     */
    protected void setPostAnimPanelState(PANEL_UI_STATE uiState) {
        mPostAnimPanelUiState = uiState;
    }

    private void setClickHandling() {
        // The handle click is forwarded to the presenter only when no open/close animation is
        // running.
        mPanelHandle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mPanelUiState != PANEL_UI_STATE.ANIMATING) {
                    mDorlebexPanelPresenter.onPanelHandleClick();
                }
            }
        });

        mLeftPanelSideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AssetView av = mLeftPanelSideButton.getAssetView();
                // Arrow clicks are forwarded only when the button has an asset view; the boolean
                // is true for left and false for right.
                if(av != null) {
                    mDorlebexPanelPresenter.onArrowButtonClick(mMainWebView, av, true);
                }
            }
        });

        mRightPanelSideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AssetView av = mRightPanelSideButton.getAssetView();
                if(av != null) {
                    mDorlebexPanelPresenter.onArrowButtonClick(mMainWebView, av, false);
                }
            }
        });

        mParentalLockView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDorlebexPanelPresenter.onParentalLockClick(v);
            }
        });

        mLogoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDorlebexPanelPresenter.setOnLogoClicked(v);
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the frame size and gravity for the new orientation, sets the landscape side
        // padding, then waits for the resulting layout before moving the panel.
        int orientation = ScreenUtils.getScreenOrientation(getContext());
        setLayoutParams(getPanelFrameLPs(orientation));
        setPaddingPerLocationAndOrientation(orientation);
        waitForPostOrientationLayoutAndUpdateUI();
    }

    private void waitForPostOrientationLayoutAndUpdateUI() {
        // The observer is captured once so the same instance removes the listener after its single
        // run.
        final ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updatePanelOnOrientationChange();
                // removeOnGlobalLayoutListener exists from API 16; older devices use the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    vto.removeOnGlobalLayoutListener(this);
                } else {
                    vto.removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void updatePanelOnOrientationChange() {
        Log.d("panel_debug", "DorlebexPanel | MAD | updatePanelOnOrientationChange()");
        Log.d("panel_debug", "DorlebexPanel | MAD | mPanelUiState = " + mPanelUiState);
        Log.d("panel_debug", "DorlebexPanel | MAD | mPostAnimPanelUiState = " +mPostAnimPanelUiState);
        // During an animation the re-positioning is deferred to the helper; otherwise the current
        // open or closed offset is re-applied at once with the new height.
        if (mPanelUiState == PANEL_UI_STATE.ANIMATING) {
            mAnimationHelperListener = new AnimationHelperListener() {
                @Override
                public void onAnimationFinished() {
                    // Re-applies the state the finished animation reached, without animation, then
                    // clears itself so it runs only once.
                    if (mPostAnimPanelUiState == PANEL_UI_STATE.CLOSED) {
                        closePanel(false);
                    } else if (mPostAnimPanelUiState == PANEL_UI_STATE.OPEN) {
                        openPanel(false);
                    }
                    mAnimationHelperListener = null;
                }
            };
        } else if (mPanelUiState == PANEL_UI_STATE.CLOSED) {
            closePanel(false);
        } else if (mPanelUiState == PANEL_UI_STATE.OPEN) {
            openPanel(false);
        }

    }

    @NonNull
    private FrameLayout.LayoutParams getPanelFrameLPs(int orientation) {
        // The height is the orientation-based panel height plus a fixed 64 dp; the width is
        // unchanged.
        int handleSize = Utils.dpTOpx(mActivity, HANDLE_SIZE_IN_DP);
        Point dimensions = getOrientationBasedDimensions(orientation);
        // Example in portrait: 1080 × 648 becomes 1080 × (648 + 64 dp in pixels).
        dimensions.y += handleSize;
        FrameLayout.LayoutParams flps = new FrameLayout.LayoutParams(dimensions.x,
                                                                     dimensions.y);
        // Gravity pins the frame to the screen corner or edge matching mPanelLocation.
        flps.gravity = getPanelGravity();
        return flps;
    }

    private int getPanelHandleGravity() {
        // RIGHT is kept for both RIGHT locations; LEFT and CENTER locations override it.
        int gravityPerHandle = Gravity.RIGHT;
        switch (mPanelLocation) {
        case BOTTOM_LEFT:
            gravityPerHandle = Gravity.LEFT;
            break;
        case TOP_LEFT:
            gravityPerHandle = Gravity.LEFT;
            break;
        case BOTTOM_CENTER:
            gravityPerHandle = Gravity.CENTER_HORIZONTAL;
            break;
        case TOP_CENTER:
            gravityPerHandle = Gravity.CENTER_HORIZONTAL;
            break;
        }
        return gravityPerHandle;
    }

    private void determineHandleConfiguration() {

        // Every location sets both alignments; the vertical one is the edge opposite the shape.
        switch (mPanelLocation) {
        case BOTTOM_LEFT:
            mPanelHandleHorizontalAlignment = RelativeLayout.ALIGN_PARENT_LEFT;
            mPanelHandleVerticalAlignment = RelativeLayout.ALIGN_PARENT_TOP;
            break;
        case TOP_LEFT:
            mPanelHandleHorizontalAlignment = RelativeLayout.ALIGN_PARENT_LEFT;
            mPanelHandleVerticalAlignment = RelativeLayout.ALIGN_PARENT_BOTTOM;
            break;
        case BOTTOM_CENTER:
            mPanelHandleHorizontalAlignment = RelativeLayout.CENTER_HORIZONTAL;
            mPanelHandleVerticalAlignment = RelativeLayout.ALIGN_PARENT_TOP;
            break;
        case TOP_CENTER:
            mPanelHandleHorizontalAlignment = RelativeLayout.CENTER_HORIZONTAL;
            mPanelHandleVerticalAlignment = RelativeLayout.ALIGN_PARENT_BOTTOM;
            break;
        case TOP_RIGHT:
            mPanelHandleHorizontalAlignment = RelativeLayout.ALIGN_PARENT_RIGHT;
            mPanelHandleVerticalAlignment = RelativeLayout.ALIGN_PARENT_BOTTOM;
            break;
        case BOTTOM_RIGHT:
            mPanelHandleHorizontalAlignment = RelativeLayout.ALIGN_PARENT_RIGHT;
            mPanelHandleVerticalAlignment = RelativeLayout.ALIGN_PARENT_TOP;
            break;
        }
    }

    private int getPanelGravity() {
        // The starting value is also what BOTTOM_RIGHT sets explicitly.
        int gravityPerHandle = Gravity.RIGHT | Gravity.BOTTOM;
        switch (mPanelLocation) {
        case BOTTOM_LEFT:
            gravityPerHandle = Gravity.LEFT | Gravity.BOTTOM;
            break;
        case TOP_LEFT:
            gravityPerHandle = Gravity.LEFT | Gravity.TOP;
            break;
        case BOTTOM_CENTER:
            gravityPerHandle = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            break;
        case TOP_CENTER:
            gravityPerHandle = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            break;
        case TOP_RIGHT:
            gravityPerHandle = Gravity.RIGHT | Gravity.TOP;
            break;
        case BOTTOM_RIGHT:
            gravityPerHandle = Gravity.RIGHT | Gravity.BOTTOM;
            break;
        }
        return gravityPerHandle;
    }

    // In landscape, pads the side the panel is anchored to.
    private void setPaddingPerLocationAndOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPadding(0, 0, 0, 0);
        } else {
            // Landscape side padding is 10 dp, on the anchored side only; CENTER locations get
            // none, and portrait clears any earlier padding.
            int sidePadding = Utils.dpTOpx(getContext(), DEFAULT_PANEL_PADDING_IN_DP);
            switch (mPanelLocation) {
            case BOTTOM_LEFT:
            case TOP_LEFT:
                setPadding(sidePadding, 0, 0, 0);
                break;
            case BOTTOM_CENTER:
            case TOP_CENTER:
                setPadding(0, 0, 0, 0);
                break;
            case TOP_RIGHT:
            case BOTTOM_RIGHT:
                setPadding(0, 0, sidePadding, 0);
                break;
            }
        }
    }

    private Point getOrientationBasedDimensions(int orientation) {
        Point point;
        // Uses raw screen size, so the panel width follows the screen, not the view's parent.
        Point screenSize = ScreenUtils.getScreenSize(getContext(), false);
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;
        // A −1 in either coordinate yields a 10×10 placeholder size instead of a computed one.
        if (screenWidth == -1 || screenHeight == -1) {
            SDKLogger.printErrorLog("Panel | getOrientationBasedDimensions() | got invalid screen dimensions");

            point = new Point(10, 10);


        } else {
            int portraitWidth;
            int portraitHeight;
            int landscapeWidth;
            int landscapeHeight;
            switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // occupy whole screen width
                portraitWidth = screenWidth;
                // Example: a 1080 px wide portrait screen gives a height of (int)(1080 /
                // 1.6666666f) = 648.
                portraitHeight = (int) (portraitWidth / 1.6666666f);
                point = new Point(portraitWidth, portraitHeight);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                // Occupy most of the screen's height
                landscapeHeight = (int) (screenHeight * 0.75f);
                landscapeWidth = (int) (landscapeHeight * 1.6666666f);
                point = new Point(landscapeWidth, landscapeHeight);
                break;
            default:
                // Any other orientation value gets the portrait sizing.
                portraitWidth = screenWidth;
                portraitHeight = (int) (portraitWidth / 1.6666666f);
                point = new Point(portraitWidth, portraitHeight);
                break;
            }
        }
        return point;
    }

    public boolean isTopPanel() {
        // Decides child order, handle y, arrow offsets, web view margins and the sign of the
        // open/close offsets.
        return  mPanelLocation == PANEL_LOCATION.TOP_LEFT ||
                mPanelLocation == PANEL_LOCATION.TOP_CENTER ||
                mPanelLocation == PANEL_LOCATION.TOP_RIGHT;
    }

    public void setLeftArrowState(boolean leftArrowState) {
        // Requires the side buttons, which exist only after the first layout; the value goes
        // straight to the left button.
        mLeftPanelSideButton.setEnabledState(leftArrowState);
    }
}
