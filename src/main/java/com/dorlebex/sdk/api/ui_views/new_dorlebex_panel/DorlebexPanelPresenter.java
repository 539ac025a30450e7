/*
 * Drives a panel widget whose content is a web page: it waits for SDK init, parses the panel style
 * asynchronously, reads the panel's stored config, starts the HTML logic at the configured url,
 * and tracks a VIEW_STATE through load, show, hide and close. Loading goes on only once two
 * signals have both arrived: a non-empty answer to a polled "check()" call and the HTML
 * interface's onViewReady. Whichever arrives second fires the pending load listener once.
 * HtmlViewWrapper calls carry load, show and hide requests to the page, and their callbacks set
 * mViewState and notify the DorlebexPanelListener. Colors, texts, assets and animation values for
 * the native parts come from mConfigJson, which is set only after style parsing succeeds.
 */
package com.dorlebex.sdk.api.ui_views.new_dorlebex_panel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.DorlebexSDK;
import com.dorlebex.sdk.api.PanelView;
import com.dorlebex.sdk.api.dialogs.AboutDorlebexDialog;
import com.dorlebex.sdk.api.dialogs.ParentalLockDialog;
import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.ScreenUtils;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;
import com.dorlebex.sdk.api.ui_views.html_view.IOnHtmlWebViewInterface;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.internal_views.LogoView;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.internal_views.PanelShape;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.internal_views.handle.PanelHandle;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.internal_views.side_buttons.PanelSideButton;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.internal_views.side_buttons.PanelSideButtonDecoration;
import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * This is the panel's presenter. It calls methods from the view.
 */
public class DorlebexPanelPresenter {

    /**
     * Tag passed to most debug and error logs in this class.
     */
    public static final String TAG = "DorlebexPanelPresenter";

    /**
     * Panel properties from the config table, set only when the style parse succeeds and null
     * until then, which isSDKConfigRelevantParsingDone reports.
     */
    private JSONObject mProperties;

    /**
     * With a 2000 ms interval and at most 5 checks, the first check() goes out about 2 s after
     * polling starts and the last about 10 s after. With no non-empty answer by then, the alive
     * flag stays false and load's listener can never fire.
     */
    private static final int WEBVIEW_ALIVE_RETRY_MAX = 5;
    private static final long WEBVIEW_ALIVE_RETRY_INTERVAL_MILLIS = 2000; //2 sec

    private static final String SDK_NOT_INIT = "DorlebexPanel | view not loaded, please call method only after sdk init.";

    private static final String VIEW_LOAD_FAILED_STYLE_ERROR = "DorlebexPanel | Dorlebex cannot load view content. Style parsing failed.";
    private static final String VIEW_LOAD_FAILED_EMPTY_URL = "DorlebexPanel | Dorlebex cannot load view content. Configuration url is empty.";

    private static final String VIEW_ALREADY_LOADING = "DorlebexPanel | view already loading, please wait.";
    private static final String VIEW_ALREADY_LOADED = "DorlebexPanel | view already loaded, no need to load again.";

    private static final String VIEW_NOT_LOADED_PLEASE_LOAD = "DorlebexPanel | view not loaded, please load before showing.";
    private static final String VIEW_STILL_LOADING_PLEASE_WAIT = "DorlebexPanel | view is still loading, please wait for load to finish.";
    private static final String VIEW_ALREADY_SHOWING = "DorlebexPanel | view is showing, please close view before loading another one.";

    private static final String VIEW_IN_ERROR_STATE_CANNOT_SHOW = "Cannot show view, view is in ERROR state.";

    private static final String VIEW_NOTHING_TO_HIDE = "DorlebexPanel | view not shown, there is nothing to hide.";


    // Get from configuration response
    private String mStyleId;

    /**
     * Count of check() calls sent so far, compared with WEBVIEW_ALIVE_RETRY_MAX before each new
     * call.
     */
    private int mWebViewAliveRetry;
    /**
     * Position of the current item in the web content. It starts at 0 and moves only on non-empty
     * answers to next() or previous().
     */
    private int mItemIndex;

    // Listeners...
    private IOnHtmlWebViewInterface mHtmlWebViewListener;

    /**
     * Developer listener, possibly null, so every notification below checks it first.
     */
    private DorlebexPanelListener mDorlebexPanelListener;

    /**
     * One-shot listener set by load() and cleared after it fires, so each pending listener
     * triggers internalLoad or the failure callback at most once.
     */
    private InternalLoadWaitForConditionsListener mPanelInternalListener;

    // Common
    protected Lock raceConditionLock = new ReentrantLock();
    private DorlebexPanelView mDorlebexPanelView;
    private Activity mActivity;
    /**
     * Set by onViewReady in the HTML interface; paired with the alive flag below, both must be
     * true before loading proceeds.
     */
    private boolean mDidGetOnViewReady;
    /**
     * Set by the first non-empty answer to check(); also ends the polling loop.
     */
    private boolean mDidGetCallbackAliveSignal;
    /**
     * Read from "html_url"; an empty value puts the view in ERROR and web logic is never started.
     */
    private String mHtmlLogicUrl;


    /**
     * Config for the native styling methods; null until extractParamsFromConfig runs with non-null
     * mProperties, so those methods must not run before the style parse succeeds.
     */
    private JSONObject mConfigJson;

    /**
     * Takes the activity from the view once. Flags and counters start false and zero, and
     * mViewState stays null until its first transition.
     */
    public DorlebexPanelPresenter(DorlebexPanelView dorlebexPanelView) {
        mDorlebexPanelView = dorlebexPanelView;
        mActivity = mDorlebexPanelView.getActivity();
        mDidGetOnViewReady = false;
        mDidGetCallbackAliveSignal = false;
        mWebViewAliveRetry = 0;
        mItemIndex = 0;
    }

    /**
     * Either starts style parsing and web logic now, or defers that until the SDK init event
     * arrives.
     */
    public void init() {
        SDKLogger.printDebugLog(TAG, "init()");
        if (!DorlebexSDK.isInitialised()) {
            // init() is called again from the event bus once the SDK is initialised
            SDKLogger.printDebugLog(TAG, "sdk not init yet, registering event.");
            // Guarded so a repeated init() before SDK init does not register this presenter twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            validateSDKAndStartWebLogic();
        }
    }

    /**
     * Parses the style, then on success reads the url from config and starts both the web logic
     * and the alive polling. On style failure it sets ERROR and fails any pending load.
     */
    private void validateSDKAndStartWebLogic() {
        // style...
        validateAndLoadAssets(new ViewStyleListener() {
            @Override
            public void onStyleSuccess() {
                // Must run before the url check, since mHtmlLogicUrl is filled in here from
                // mProperties.
                extractParamsFromConfig();
                // html url
                if (TextUtils.isEmpty(mHtmlLogicUrl)) {
                    SDKLogger.printErrorLog(TAG, VIEW_LOAD_FAILED_EMPTY_URL);
                    mViewState = VIEW_STATE.ERROR;
                } else {
                    // Polling is scheduled first, but its first check() runs only after 2 s, by
                    // which time startWebLogic has already been asked to load the url.
                    waitForWebViewOk();
                    startAdWebLogic();
                }
            }

            private void startAdWebLogic() {
                SDKLogger.printDebugLog(TAG, "view.load(" + mHtmlLogicUrl + ")");
                mDorlebexPanelView.startWebLogic(mHtmlLogicUrl);
            }

            @Override
            public void onStyleError() {
                SDKLogger.printErrorLog(TAG, VIEW_LOAD_FAILED_STYLE_ERROR);
                mViewState = VIEW_STATE.ERROR;
                // let listener know that load can stop waiting
                if (mPanelInternalListener != null) {
                    mPanelInternalListener.onConditionsFail();
                    mPanelInternalListener = null;
                }
            }
        });

    }

    private void waitForWebViewOk() {
        // poll the web content until it answers, to confirm it is alive
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "waitForWebViewOk() start | mDidGetCallbackAliveSignal = " + mDidGetCallbackAliveSignal + ", mWebViewAliveRetry = " + mWebViewAliveRetry);
                // Stops once the alive answer has arrived or after five calls, e.g. tries numbered
                // 0 to 4.
                if (!mDidGetCallbackAliveSignal && mWebViewAliveRetry < WEBVIEW_ALIVE_RETRY_MAX) {
                    SDKLogger.printDebugLog(TAG, "waitForWebViewOk() | calling check, try no. " + mWebViewAliveRetry);
                    // The answer comes back asynchronously; any non-empty string counts as alive,
                    // and an empty one is ignored.
                    mDorlebexPanelView.invokeUrlInWebView("check()", new HtmlViewWrapper.ViewInvokeUrlInterface() {
                        @Override
                        public void onResponse(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                SDKLogger.printDebugLog(TAG, "mDidGetCallbackAliveSignal = true");
                                mDidGetCallbackAliveSignal = true;
                                checkConditionsForAdReady();
                            }
                        }
                    });
                    // The next try is scheduled without waiting for this answer; if the answer
                    // sets the flag in the meantime, the next run does nothing.
                    mWebViewAliveRetry++;
                    waitForWebViewOk();
                }
            }
        }, WEBVIEW_ALIVE_RETRY_INTERVAL_MILLIS);
    }

    private void checkConditionsForAdReady() {
        SDKLogger.printDebugLog(TAG, "checkConditionsForAdReady | mDidGetCallbackAliveSignal = " + mDidGetCallbackAliveSignal + ", mDidGetOnViewReady = " + mDidGetOnViewReady);
        // Both signals are needed; this is called from each side, so whichever arrives second is
        // the one that passes.
        if (mDidGetCallbackAliveSignal && mDidGetOnViewReady) {
            SDKLogger.printDebugLog(TAG, "checkConditionsForAdReady 1");
            if (mPanelInternalListener != null) {
                SDKLogger.printDebugLog(TAG, "checkConditionsForAdReady 2");
                mPanelInternalListener.onConditionsSuccess();
                // Cleared right after firing so a later onViewReady or check() answer cannot start
                // a second internalLoad.
                mPanelInternalListener = null;
            }
        }
    }

    /**
     * Developer calls load.
     * <p/>
     * Once the web view is alive and ready, loading continues from inside the interface listener.
     */
    public void load(final HtmlViewWrapper htmlViewWrapper) {
        SDKLogger.printDebugLog(TAG, "Load 0");
        // Replaced on every call and set before the state checks below, so the newest listener is
        // the one any later ready or alive signal fires.
        mPanelInternalListener = new InternalLoadWaitForConditionsListener() {
            @Override
            public void onConditionsSuccess() {
                SDKLogger.printDebugLog(TAG, "Load 1");
                internalLoad(htmlViewWrapper);
            }

            @Override
            public void onConditionsFail() {
                SDKLogger.printDebugLog(TAG, "Load 2");
                if (mDorlebexPanelListener != null) {
                    mDorlebexPanelListener.onViewError(VIEW_LOAD_FAILED_STYLE_ERROR);
                }
            }

        };
        SDKLogger.printDebugLog(TAG, "Load 3");
        // Before SDK init this only logs; the listener set above stays pending.
        if (!DorlebexSDK.isInitialised()) {
            SDKLogger.printDebugLog(SDK_NOT_INIT);
        } else {
            SDKLogger.printDebugLog(TAG, "Load 4");
            if (mViewState == VIEW_STATE.SHOWING) {
                SDKLogger.printDebugLog(VIEW_ALREADY_SHOWING);
                // View will load only from a closed state, a loaded (not shown) state
                // and an unfortunate error state. it cannot override and change the current ad.
            } else {
                SDKLogger.printDebugLog(TAG, "Load 5");
                if (mViewState == VIEW_STATE.LOADING) {
                    SDKLogger.printDebugLog(VIEW_ALREADY_LOADING);
                } else {
                    SDKLogger.printDebugLog(TAG, "Load 6");
                    // A loaded view is not reloaded; show() is the next step.
                    if (mViewState == VIEW_STATE.LOADED) {
                        SDKLogger.printDebugLog(VIEW_ALREADY_LOADED);
                    } else {
                        SDKLogger.printDebugLog(TAG, "Load 7");
                        // mViewState starts as null, which matches none of the checked states, so
                        // the first call reaches this line. CLOSED and ERROR also reach it. The
                        // pending listener runs internalLoad once the page is alive and ready.
                        checkConditionsForAdReady();
                    }
                }
            }
        }
    }

    /**
     * True once style parsing has stored the panel properties.
     */
    private boolean isSDKConfigRelevantParsingDone() {
        return mProperties != null;
    }

    /**
     * Passes the view to the page only from a state that is none of ERROR, CLOSED, LOADING or
     * SHOWING, so LOADED and the initial null state both reach showView.
     */
    public void show(final HtmlViewWrapper htmlViewWrapper) {
        SDKLogger.printDebugLog(TAG, "Show 0");
        if (!DorlebexSDK.isInitialised()) {
            SDKLogger.printDebugLog(SDK_NOT_INIT);
        } else {
            SDKLogger.printDebugLog(TAG, "Show 1");
            if (mViewState == VIEW_STATE.ERROR) {
                SDKLogger.printDebugLog(VIEW_IN_ERROR_STATE_CANNOT_SHOW);
            } else {
                SDKLogger.printDebugLog(TAG, "Show 2");
                if (mViewState == VIEW_STATE.CLOSED) {
                    SDKLogger.printDebugLog(VIEW_NOT_LOADED_PLEASE_LOAD);
                } else {
                    SDKLogger.printDebugLog(TAG, "Show 3");
                    if (mViewState == VIEW_STATE.LOADING) {
                        SDKLogger.printDebugLog(VIEW_STILL_LOADING_PLEASE_WAIT);
                    } else {
                        SDKLogger.printDebugLog(TAG, "Show 4");
                        if (mViewState == VIEW_STATE.SHOWING) {
                            SDKLogger.printDebugLog(VIEW_ALREADY_SHOWING);
                        } else {
                            SDKLogger.printDebugLog(TAG, "Show 5");
                            htmlViewWrapper.showView(new HtmlViewWrapper.ViewShowJSInterface() {
                                @Override
                                public void onSuccess() {
                                    SDKLogger.printDebugLog(TAG, "Show onSuccess()");
                                    // On success, in order: the page is asked to open the panel
                                    // widget, the state becomes SHOWING, the native view is shown
                                    // and a view event is logged with the style id.
                                    htmlViewWrapper.requestWidgetOpen(WidgetType.WIDGET_TYPE_PANEL.getStringValue());
                                    mViewState = VIEW_STATE.SHOWING;
                                    mDorlebexPanelView.nativeShow();
                                    EventManager.getInstance(mActivity).logEvent(mActivity, WidgetType.WIDGET_TYPE_PANEL.getStringValue(), mStyleId, EventManager.LOG_CRITICAL_LEVEL,
                                            "Sponsored Content", "Widget View", "Panel View");
                                }

                                @Override
                                public void onError(String errorMsg) {
                                    SDKLogger.printErrorLog(TAG, "Show onError: " + errorMsg);
                                    // Only the state changes here; the developer listener is not
                                    // called.
                                    mViewState = VIEW_STATE.ERROR;
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only while SHOWING. The state is not changed here; CLOSED is set later by the onClose
     * callback of the HTML interface.
     */
    public void developerCalledHide(HtmlViewWrapper htmlViewWrapper) {
        if (!DorlebexSDK.isInitialised()) {
            SDKLogger.printDebugLog(SDK_NOT_INIT);
        } else if (mViewState != VIEW_STATE.SHOWING) {
            SDKLogger.printDebugLog(VIEW_NOTHING_TO_HIDE);
        } else {
            htmlViewWrapper.requestWidgetClose(WidgetType.WIDGET_TYPE_PANEL.getStringValue());
            htmlViewWrapper.hideView();
        }
    }

    private void internalLoad(final HtmlViewWrapper htmlViewWrapper) {
        // Set before loadView so load() and show() calls made while the page loads are refused as
        // still loading.
        mViewState = VIEW_STATE.LOADING;
        SDKLogger.printDebugLog(TAG, "internalLoad() | calling html.loadView, mProperties = " + mProperties);
        htmlViewWrapper.loadView(mProperties, new HtmlViewWrapper.ViewLoadJSInterface() {
            @Override
            public void onSuccess() {
                SDKLogger.printDebugLog(TAG, "internalLoad() | onSuccess()");
                // The view becomes showable only after this callback, which also tells the
                // developer the view is ready.
                mViewState = VIEW_STATE.LOADED;
                if (mDorlebexPanelListener != null) {
                    mDorlebexPanelListener.onViewReady();
                }
            }

            @Override
            public void onError(String errorMsg) {
                SDKLogger.printErrorLog(TAG, "internalLoad() | error: = " + errorMsg);
                mViewState = VIEW_STATE.ERROR;
                if (mDorlebexPanelListener != null) {
                    mDorlebexPanelListener.onViewError(errorMsg);
                }
            }
        });
    }

    private void validateAndLoadAssets(final ViewStyleListener viewStyleListener) {
        SDKLogger.printDebugLog(TAG, "validateAndLoadAssets() | start");
        // tryLock does not wait: if another thread holds the lock, this returns without calling
        // either listener method. The lock covers only starting the async parse, not its
        // completion, and finally always releases it.
        if (raceConditionLock.tryLock()) {
            try {
                AssetUtil.parseStyleAsync(mActivity, AssetUtil.ParserAsyncTask.StyleType.PANEL_STYLE,
                        new AssetUtil.ParserAsyncTask.IOnStyleParseListener() {
                            @Override
                            public void onParseFinished(boolean success) {
                                if (success) {
                                    Log.d("ahmed", "+x+ mProperties read");
                                    // Properties are keyed by PanelView.TAG in the config table.
                                    mProperties = DatabaseManager.getInstance(mActivity).getConfigTable().loadProperties(PanelView.TAG);
                                    SDKLogger.printDebugLog(TAG, "mProperties = " + mProperties.toString());
                                    SDKLogger.printDebugLog(TAG, "validateAndLoadAssets() | parse success");
                                    if (viewStyleListener != null) {
                                        viewStyleListener.onStyleSuccess();
                                    }
                                } else {
                                    SDKLogger.printDebugLog(TAG, "validateAndLoadAssets() | parse failed");
                                    if (viewStyleListener != null) {
                                        viewStyleListener.onStyleError();
                                    }
                                }
                            }
                        });
            } finally {
                raceConditionLock.unlock();
            }
        }
    }


    private void extractParamsFromConfig() {
        if (mProperties != null) {
            // optString returns an empty string for a missing key, so a config without "html_url"
            // leads to the empty-url ERROR path.
            mStyleId = mProperties.optString("style_id");
            SDKLogger.printDebugLog(TAG, "extractParamsFromConfig | mStyleId = " + mStyleId);

            mHtmlLogicUrl = mProperties.optString("html_url");
            SDKLogger.printDebugLog(TAG, "extractParamsFromConfig | mHtmlLogicUrl = " + mHtmlLogicUrl);


            // Read by the same call used for mProperties and kept as the source for all native
            // styling below.
            mConfigJson = DatabaseManager.getInstance(mActivity).getConfigTable().loadProperties(PanelView.TAG);
        }
    }


    /**
     * Forwards the view-added event to the developer listener when one is set.
     */
    protected void notifyViewAdded() {
        if (mDorlebexPanelListener != null) {
            mDorlebexPanelListener.onViewAdded();
        }
    }

    /**
     * Empty values leave the TextView as it is. Color.parseColor throws IllegalArgumentException
     * for an unrecognised string such as "blue2", so "labelColor" must hold a valid color.
     */
    public void loadRecommendedText(TextView recommendedTV) {
        String recText = mConfigJson.optString("labelText");
        if (!TextUtils.isEmpty(recText)) {
            recommendedTV.setText(recText);
        }
        String recColor = mConfigJson.optString("labelColor");
        if (!TextUtils.isEmpty(recColor)) {
            recommendedTV.setTextColor(Color.parseColor(recColor));
        }
    }

    /**
     * An empty or missing "parentalText" keeps the existing text.
     */
    public void loadParentalText(TextView parentalLockView) {
        String parText = mConfigJson.optString("parentalText");
        if (!TextUtils.isEmpty(parText)) {
            parentalLockView.setText(parText);
        }
    }

    /**
     * Sets only the left arrow, through the view, and only at the first item: with mItemIndex 0 it
     * is disabled.
     */
    protected void setArrowButtonsMode(PanelSideButton leftPanelSideButton, PanelSideButton rightPanelSideButton) {
        if (mItemIndex == 0) {
            mDorlebexPanelView.setLeftArrowState(false);
        }
    }

    public void loadPanelColor(PanelShape panelShape,
                               PanelSideButton leftPanelSideButton,
                               PanelSideButton rightPanelSideButton,
                               PanelSideButtonDecoration leftPanelSideButtonDecoration,
                               PanelSideButtonDecoration rightPanelSideButtonDecoration,
                               RelativeLayout footerLayout,
                               LinearLayout mainShapeBottomDivider) {

        // One color is applied to the shape, both side buttons, both decorations, the footer and
        // the divider; an empty value leaves all of them unchanged.
        String panelColor = mConfigJson.optString("panelBgClr");

        Log.d("ahmed", "DorlebexPanel | basa | loadPanelColor()  0");
        if (!TextUtils.isEmpty(panelColor)) {
            Log.d("ahmed", "DorlebexPanel | basa | loadPanelColor()  1");
            int panelColorInt = Color.parseColor(panelColor);
            Log.d("ahmed", "DorlebexPanel | basa | loadPanelColor()  2");
            panelShape.setPanelColor(panelColorInt);
            leftPanelSideButton.setButtonColor(panelColorInt);
            rightPanelSideButton.setButtonColor(panelColorInt);
            leftPanelSideButtonDecoration.setButtonColor(panelColorInt);
            rightPanelSideButtonDecoration.setButtonColor(panelColorInt);
            footerLayout.setBackgroundColor(panelColorInt);
            mainShapeBottomDivider.setBackgroundColor(panelColorInt);
        }
    }

    /**
     * A missing value gives 0 and "2" gives 2; Integer.valueOf throws NumberFormatException for
     * non-numeric text.
     */
    public int getOpenCloseAnimation() {
        String animationVal = mConfigJson.optString("animation");
        int animation;
        if (TextUtils.isEmpty(animationVal)) {
            animation = 0;
        } else {
            animation = Integer.valueOf(animationVal);
        }
        return animation;
    }

    /**
     * A missing value gives -1 and "300" gives 300 ms; non-numeric text throws
     * NumberFormatException.
     */
    public long getOpenCloseAnimationTime() {
        String animationTimeVal = mConfigJson.optString("animationTimeMillis");
        long animationTime;
        if (TextUtils.isEmpty(animationTimeVal)) {
            animationTime = -1;
        } else {
            animationTime = Long.valueOf(animationTimeVal);
        }
        return animationTime;
    }

    /**
     * Missing keys pass empty strings to the handle, and the third argument is always null here.
     */
    public void loadHandleData(PanelHandle panelHandle) {
        Log.d("ahmed", "DorlebexPanel | basa | loadHandleData | panelHandle null? " + (panelHandle == null));
        String openButtonUrl = mConfigJson.optString("panelOpenButtonFrgImageURL");
        String closeButtonUrl = mConfigJson.optString("panelCloseButtonFrgImageURL");
        panelHandle.loadImageAssets(openButtonUrl, closeButtonUrl, null);
    }

    /**
     * Both arrows load the same "nextBtnUrl" asset.
     */
    public void loadArrowButtonsData(PanelSideButton leftPanelSideButton, PanelSideButton rightPanelSideButton) {
        // both use same asset
        loadAssetIntoAssetView(leftPanelSideButton.getAssetView(), "nextBtnUrl");
        loadAssetIntoAssetView(rightPanelSideButton.getAssetView(), "nextBtnUrl");
    }

    /**
     * The logo asset comes from the "dorlebexIcon" key.
     */
    public void loadLogoData(LogoView logoView) {
        loadAssetIntoAssetView(logoView, "dorlebexIcon");
    }

    /**
     * Loads only when the url is non-empty, the local asset file exists with length above zero,
     * and the view is non-null; otherwise the view is left as it is.
     */
    private void loadAssetIntoAssetView(AssetView assetView, String urlKey) {
        String assetUrl = mConfigJson.optString(urlKey);
        if (!TextUtils.isEmpty(assetUrl)) {
            File assetFile = AssetUtil.getAssetFile(mActivity, assetUrl);
            if (assetFile.exists() && assetFile.length() > 0) {
                if (assetView != null) {
                    assetView.loadAsset(assetFile, null);
                }
            }
        }
    }

    /**
     * Swaps the handle graphics first, then switches the panel's open or closed state.
     */
    public void onPanelHandleClick() {
        mDorlebexPanelView.switchHandleGraphics();
        mDorlebexPanelView.switchPanelOpenCloseState(true);
    }

    /**
     * The index moves only on a non-empty answer. From index 0, next() gives 1 and enables the
     * left arrow; previous() then gives 0 and disables it again. The right arrow state is not
     * changed here.
     */
    protected void onArrowButtonClick(final HtmlViewWrapper webView, final View arrowView, final boolean left) {
        mDorlebexPanelView.animateButtonClick(arrowView);
        if (left) {
            webView.invokeUrl("previous();", new HtmlViewWrapper.ViewInvokeUrlInterface() {
                @Override
                public void onResponse(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        mItemIndex--;
                        if (mItemIndex == 0) {
                            mDorlebexPanelView.setLeftArrowState(false);
                        }
                    }
                }
            });
        } else {
            webView.invokeUrl("next();", new HtmlViewWrapper.ViewInvokeUrlInterface() {
                @Override
                public void onResponse(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        mItemIndex++;
                        mDorlebexPanelView.setLeftArrowState(true);
                    }
                }
            });
        }
    }


    /**
     * After an 80 ms click animation, opens the about dialog at half of each screen dimension,
     * e.g. a 1080 by 1920 screen gives (540, 960).
     */
    public void setOnLogoClicked(View logoView) {
        GenAnimator.clickItemAnimation(logoView, 80,
                new GenAnimator.ViewAnimationListener() {
                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationEnd() {
                        // activate "about dorlebex" dialog
                        int[] popLocation = new int[]{(int) (ScreenUtils.getScreenDimension(mActivity, true) * 0.5f),
                                (int) (ScreenUtils.getScreenDimension(mActivity, false) * 0.5f)};
                        AboutDorlebexDialog aboutDorlebexDialog = new AboutDorlebexDialog(mActivity, popLocation);
                        aboutDorlebexDialog.openDialog();
                    }
                });
    }


    /**
     * After an 80 ms click animation, opens the parental lock dialog at the 0.5, 0.5 position; its
     * close and password callbacks take no action here.
     */
    public void onParentalLockClick(View parentalLockView) {
        GenAnimator.clickItemAnimation(parentalLockView, 80,
                new GenAnimator.ViewAnimationListener() {
                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationEnd() {
                        // activate Parental lock dialog
                        ParentalLockDialog.startParentalDialog(mActivity, false, 0.5f, 0.5f, new ParentalLockDialog.IOnParentalDialogListener() {
                                    @Override
                                    public void onCloseDialog() {

                                    }

                                    @Override
                                    public void onInputPass(boolean isCorrectPass) {

                                    }
                                }

                        );
                    }
                });
    }

    /**
     * Listener for callbacks from the HTML view, created once and reused.
     */
    public IOnHtmlWebViewInterface getHtmlWebViewInterface() {
        // Built once and then reused, so every caller shares the same callbacks and the same
        // presenter state.
        if (mHtmlWebViewListener == null) {
            mHtmlWebViewListener = new IOnHtmlWebViewInterface() {
                @Override
                public void onViewReady() {
                    super.onViewReady();
                    SDKLogger.printDebugLog(TAG, "IOnHtmlWebViewInterface | onViewReady()");
                    // The ready half of the load condition; fires the pending load listener if the
                    // alive answer is already in.
                    mDidGetOnViewReady = true;
                    checkConditionsForAdReady();
                }

                @Override
                public void onErrorReceived() {
                    super.onErrorReceived();
                    // Any JS error puts the view in ERROR, which show() refuses until a new load
                    // leaves it.
                    mViewState = VIEW_STATE.ERROR;
                    if (mDorlebexPanelListener != null) {
                        mDorlebexPanelListener.onViewError("Unknown JS Error.");
                    }

                    SDKLogger.printDebugLog(TAG, "IOnHtmlWebViewInterface | onErrorReceived()");
                }

                @Override
                public void onClose() {
                    super.onClose();
                    // CLOSED lets load() run again; the native view is hidden before the developer
                    // is told.
                    mViewState = VIEW_STATE.CLOSED;
                    mDorlebexPanelView.hideInternal();
                    if (mDorlebexPanelListener != null) {
                        mDorlebexPanelListener.onViewClose();
                    }
                }

                @Override
                public void onHtmlFinishedLoading() {
                    super.onHtmlFinishedLoading();
                    SDKLogger.printDebugLog(TAG, "IOnHtmlWebViewInterface | onHtmlFinishedLoading()");
                }
            };
        }
        return mHtmlWebViewListener;
    }


    /**
     * ******************************************* ENUMS *******************************************
     */
    public enum VIEW_STATE {
        /**
         * mViewState is null before its first transition, which load() treats like CLOSED and
         * show() lets through.
         */
        LOADING, LOADED, SHOWING, CLOSED, ERROR
    }

    /**
     * **************************************** INTERFACES *****************************************
     */
    private interface ViewStyleListener {
        /**
         * Called after the style parse succeeds and mProperties is stored.
         */
        void onStyleSuccess();

        void onStyleError();
    }

    /**
     * Pending step for load(): success runs internalLoad and failure reports a style error to the
     * developer.
     */
    private interface InternalLoadWaitForConditionsListener {
        void onConditionsSuccess();

        void onConditionsFail();
    }


    /**
     * Passing null turns off developer notifications, since each one checks for null.
     */
    public void setViewListener(DorlebexPanelListener viewListener) {
        mDorlebexPanelListener = viewListener;
    }

    /**
     * **************************************** PROPER STATE ****************************************
     */
    private VIEW_STATE mViewState;

    /**
     * Called on the SDK init event when the presenter was built before SDK init.
     * Unregisters from the event bus and runs init().
     */
    @Subscribe
    public void onHandleEvent(EventMessage event) {
        // Only the SDK init message acts. The presenter unregisters first, so it receives no
        // further events, then init() checks initialisation again and proceeds.
        if (event.getMessageType() == EventMessage.MessageType.INIT_SDK) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            SDKLogger.printDebugLog("DorlebexPanel | Dorlebex wasn't init when presenter was built. calling init() from eventbus after sdk init");
            init();
        }
    }
}
