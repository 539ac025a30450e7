/*
 * A WebView that loads the panel page and talks to it in both directions. Outward, invokeUrl
 * evaluates a script and turns its JSON-encoded result into plain text. loadView, showView,
 * hideView and the widget requests are scripts built on top of it, and loadView and showView treat
 * an empty answer as failure. Inward, the page calls PageBridge, which hops to mInFocusActivity's
 * UI thread and forwards to mHtmlWebViewListener. Page-finished events and main-frame errors reach
 * the same listener through the WebViewClient. setWidgetType should precede loadView; otherwise
 * the script carries 'null'.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlebex.sdk.api.general.utils.SDKLogger;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The WebView that shows the panel's page. The SDK calls the page's functions through invokeUrl;
 * the page calls back through the DorlebexBridge interface.
 */
@SuppressLint("ViewConstructor")
public class HtmlViewWrapper extends WebView {

    private static final String TAG = "HtmlViewWrapper";
    private static final String BRIDGE_NAME = "DorlebexBridge";

    /**
     * Bridge callbacks run on this activity's UI thread. setInFocusActivityContext replaces it,
     * and each callback reads whichever activity is set when it fires.
     */
    private Activity mInFocusActivity;
    private IOnHtmlWebViewInterface mHtmlWebViewListener;
    private String mWidgetType;

    public interface ViewInvokeUrlInterface {
        void onResponse(String response);
    }

    public interface ViewLoadJSInterface {
        void onSuccess();

        void onError(String errorMsg);
    }

    public interface ViewShowJSInterface {
        void onSuccess();

        void onError(String errorMsg);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public HtmlViewWrapper(Activity activity, boolean javaScriptEnabled) {
        super(activity);
        mInFocusActivity = activity;
        // The bridge is registered whether or not JavaScript is enabled.
        getSettings().setJavaScriptEnabled(javaScriptEnabled);
        // Only the @JavascriptInterface methods of PageBridge are visible to the page, under
        // window.DorlebexBridge.
        addJavascriptInterface(new PageBridge(), BRIDGE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Fires for each finished page load; with no listener set, the event is dropped.
                if (mHtmlWebViewListener != null) {
                    mHtmlWebViewListener.onHtmlFinishedLoading();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures are reported; a failed image or script inside the page
                // does not trigger onErrorReceived.
                if (request.isForMainFrame() && mHtmlWebViewListener != null) {
                    mHtmlWebViewListener.onErrorReceived();
                }
            }
        });
    }

    public void setInFocusActivityContext(Activity activity) {
        mInFocusActivity = activity;
    }

    public void setHtmlWebViewListener(IOnHtmlWebViewInterface htmlWebViewListener) {
        mHtmlWebViewListener = htmlWebViewListener;
    }

    public void setWidgetType(String widgetType) {
        mWidgetType = widgetType;
    }

    public void loadHtml(String url) {
        loadUrl(url);
    }

    /**
     * Evaluates the script in the page and hands its answer on; null and undefined come as "".
     */
    public void invokeUrl(String script, final ViewInvokeUrlInterface viewInvokeUrlInterface) {
        // evaluateJavascript runs asynchronously and delivers its value on the UI thread.
        evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (viewInvokeUrlInterface != null) {
                    viewInvokeUrlInterface.onResponse(toAnswer(value));
                }
            }
        });
    }

    /**
     * The page's answer comes as JSON: a string loses its quotes and null becomes "".
     */
    private static String toAnswer(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Traced results: "\"ok\"" becomes ok, "42" stays 42, "true" stays true, and "null"
            // becomes "".
            Object answer = new JSONTokener(value).nextValue();
            return answer == JSONObject.NULL ? "" : answer.toString();
        } catch (JSONException e) {
            // Text that is not valid JSON is handed on unchanged.
            return value;
        }
    }

    public void loadView(JSONObject properties, final ViewLoadJSInterface viewLoadJSInterface) {
        // JSONObject.toString yields an object literal, so the script reads like load({"a":1},
        // 'panel').
        final String script = "load(" + properties + ", '" + mWidgetType + "')";
        invokeUrl(script, new ViewInvokeUrlInterface() {
            @Override
            public void onResponse(String response) {
                // Only an empty answer counts as failure, so a page returning false still
                // succeeds, because "false" is not empty.
                if (response.isEmpty()) {
                    viewLoadJSInterface.onError("The page did not answer " + script);
                } else {
                    viewLoadJSInterface.onSuccess();
                }
            }
        });
    }

    public void showView(final ViewShowJSInterface viewShowJSInterface) {
        invokeUrl("show()", new ViewInvokeUrlInterface() {
            @Override
            public void onResponse(String response) {
                if (response.isEmpty()) {
                    viewShowJSInterface.onError("The page did not answer show()");
                } else {
                    viewShowJSInterface.onSuccess();
                }
            }
        });
    }

    public void hideView() {
        // With a null callback, invokeUrl skips the answer entirely.
        invokeUrl("hide()", null);
    }

    public void requestWidgetOpen(String widgetType) {
        // For the panel, the script reads widgetOpen('panel').
        invokeUrl("widgetOpen('" + widgetType + "')", null);
    }

    public void requestWidgetClose(String widgetType) {
        invokeUrl("widgetClose('" + widgetType + "')", null);
    }

    /**
     * The page's calls come on a background thread; they reach the listener on the activity's UI
     * thread. Public, so that the page may call it.
     */
    public class PageBridge {

        /**
         * The private constructor means only the enclosing view creates the bridge it registers.
         */
        private PageBridge() {
        }

        @JavascriptInterface
        public void onViewReady() {
            notifyListener("onViewReady");
        }

        @JavascriptInterface
        public void onError() {
            notifyListener("onError");
        }

        @JavascriptInterface
        public void onClose() {
            notifyListener("onClose");
        }

        /**
         * Each page call is logged first and then handed to the UI thread.
         */
        private void notifyListener(final String call) {
            SDKLogger.printDebugLog(TAG, "page called " + call + "()");
            // JavascriptInterface methods run on a WebView background thread, and runOnUiThread
            // moves the listener call to the activity's UI thread.
            mInFocusActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the runnable runs, so clearing it before then
                    // drops the call.
                    if (mHtmlWebViewListener == null) {
                        return;
                    }
                    // The strings match the three bridge methods. The page's onError goes to
                    // onErrorReceived, the same callback a main-frame load error uses.
                    switch (call) {
                    case "onViewReady":
                        mHtmlWebViewListener.onViewReady();
                        break;
                    case "onError":
                        mHtmlWebViewListener.onErrorReceived();
                        break;
                    case "onClose":
                        mHtmlWebViewListener.onClose();
                        break;
                    }
                }
            });
        }
    }
}
