package com.dorlebex.stubs;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the panel's web page, which the SDK's server hosts and Robolectric cannot run.
 * Registered as a WebView shadow with @Config(shadows = PanelPage.class), it keeps the little state
 * a page keeps: alive once its address has loaded, loaded with its items by load(...), shown, and
 * the item index within the item count that the address's "items" parameter gives (1 without it).
 * It answers the SDK's calls from that state as a WebView does (JSON, posted to the UI thread, null
 * where the page has nothing to say), and calls the page bridge's onViewReady once it has loaded and
 * onClose once it is hidden.
 */
@Implements(WebView.class)
public class PanelPage extends ShadowWebView {

    private static final String BRIDGE_NAME = "DorlebexBridge";

    private final List<String> mCalls = new ArrayList<>();
    private boolean mAlive;
    private boolean mLoaded;
    private boolean mShown;
    private int mItemIndex;
    private int mItemCount;

    @Override
    @Implementation
    protected void loadUrl(String url) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadUrl(url);
        String items = Uri.parse(url).getQueryParameter("items");
        mItemCount = items == null ? 1 : Integer.parseInt(items);
        postToUiThread(new Runnable() {
            @Override
            public void run() {
                mAlive = true;
                callBridge("onViewReady");
            }
        });
    }

    @Override
    @Implementation
    protected void evaluateJavascript(String script, final ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        mCalls.add(script);
        final Object answer = run(script.substring(0, script.indexOf('(')));
        if (callback != null) {
            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onReceiveValue(String.valueOf(answer));
                }
            });
        }
    }

    private Object run(String function) {
        switch (function) {
        case "check":
            return mAlive ? true : null;
        case "load":
            if (!mAlive) {
                return null;
            }
            mLoaded = true;
            mItemIndex = 0;
            return mItemCount;
        case "show":
            mShown = mLoaded;
            return mShown ? true : null;
        case "hide":
            if (!mShown) {
                return null;
            }
            mShown = false;
            mLoaded = false;
            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    callBridge("onClose");
                }
            });
            return true;
        case "next":
            return mShown && mItemIndex + 1 < mItemCount ? ++mItemIndex : null;
        case "previous":
            return mShown && mItemIndex > 0 ? --mItemIndex : null;
        default:
            return null;
        }
    }

    /**
     * The scripts the page was asked to run, in order.
     */
    public List<String> getCalls() {
        return mCalls;
    }

    /**
     * The page calls a method of the SDK's bridge, as DorlebexBridge.method() in its script.
     */
    public void callBridge(String method) {
        Object bridge = getJavascriptInterface(BRIDGE_NAME);
        try {
            bridge.getClass().getMethod(method).invoke(bridge);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The page's bridge has no " + method + "()", e);
        }
    }

    private static void postToUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
