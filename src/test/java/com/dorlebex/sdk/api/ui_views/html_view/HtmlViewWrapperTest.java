/*
 * Checks traffic in both directions between HtmlViewWrapper and its page. Scripts that the wrapper
 * evaluates get JSON answers, and the test hands these to the callbacks of load, show and
 * invokeUrl. Calls that the page makes on the DorlebexBridge interface must reach the
 * IOnHtmlWebViewInterface listener. No page shadow is configured here, so the test answers each
 * script by hand through pageAnswers. Every callback appends to heard, so one list checks both the
 * outcomes and their order.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HtmlViewWrapperTest {

    private final List<String> heard = new ArrayList<>();
    private HtmlViewWrapper wrapper;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        wrapper = new HtmlViewWrapper(activity, true);
        // This widget type becomes the quoted second argument of the load(...) script.
        wrapper.setWidgetType("panel");
        wrapper.setHtmlWebViewListener(new IOnHtmlWebViewInterface() {
            @Override
            public void onViewReady() {
                heard.add("onViewReady");
            }

            @Override
            public void onErrorReceived() {
                heard.add("onErrorReceived");
            }

            @Override
            public void onClose() {
                heard.add("onClose");
            }
        });
    }

    /**
     * The page answers the last script, as a WebView hands it on: JSON text.
     */
    private void pageAnswers(String json) {
        // Only the callback of the most recent evaluateJavascript is reachable, so each script
        // must be answered before the next one replaces it.
        shadowOf(wrapper).getLastEvaluatedJavascriptCallback().onReceiveValue(json);
    }

    @Test
    public void pageAnswersReachTheCaller() throws Exception {
        HtmlViewWrapper.ViewLoadJSInterface load = new HtmlViewWrapper.ViewLoadJSInterface() {
            @Override
            public void onSuccess() {
                heard.add("loaded");
            }

            @Override
            public void onError(String errorMsg) {
                heard.add("load error");
            }
        };
        JSONObject properties = new JSONObject().put("style_id", "s1");
        // The number 3 must count as a successful load, while the JSON null and the empty JSON
        // string "\"\"" must each count as a load error.
        for (String answer : new String[]{"3", "null", "\"\""}) {
            wrapper.loadView(properties, load);
            // The properties are serialized as JSON, and the widget type is passed as a quoted
            // string.
            assertEquals("load({\"style_id\":\"s1\"}, 'panel')", shadowOf(wrapper).getLastEvaluatedJavascript());
            pageAnswers(answer);
        }
        wrapper.showView(new HtmlViewWrapper.ViewShowJSInterface() {
            @Override
            public void onSuccess() {
                heard.add("shown");
            }

            @Override
            public void onError(String errorMsg) {
                heard.add("show error");
            }
        });
        assertEquals("show()", shadowOf(wrapper).getLastEvaluatedJavascript());
        // A null answer to show() must reach the caller as a show error.
        pageAnswers("null");
        wrapper.invokeUrl("next();", heard::add);
        // For invokeUrl, a JSON null must reach the consumer as an empty string.
        pageAnswers("null");
        // No script has run since invokeUrl, so this answer goes to the same consumer again, and a
        // JSON string must arrive without its quotes.
        pageAnswers("\"item 2\"");
        assertEquals(Arrays.asList("loaded", "load error", "load error", "show error", "", "item 2"), heard);
    }

    @Test
    public void pageCallsOnTheBridgeReachTheListener() throws Exception {
        Object bridge = shadowOf(wrapper).getJavascriptInterface("DorlebexBridge");
        // The page-side names must map to listener methods, with onError arriving as
        // onErrorReceived.
        for (String call : new String[]{"onViewReady", "onError", "onClose"}) {
            Method method = bridge.getClass().getMethod(call);
            // WebView exposes only methods that carry @JavascriptInterface to the page, so each
            // bridge method must have it.
            assertTrue(method.isAnnotationPresent(JavascriptInterface.class));
            method.invoke(bridge);
        }
        assertEquals(Arrays.asList("onViewReady", "onErrorReceived", "onClose"), heard);
    }
}
