/*
 * Robolectric tests of DorlebexPanelView, with the PanelPage shadow answering the panel's page
 * scripts. They cover loading, showing, hiding, the look taken from the configuration, sliding the
 * handle, the arrows, the dialogs, the layout for each location, rotation and errors. Each test
 * starts from reset SDK state and a fresh activity, and every panel's listener appends events to
 * heard, so assertions check which events fired and in what order. The main looper is paused and
 * moved on by hand with idle, so what a test sees depends on how far it has idled.
 */
package com.dorlebex.sdk.api.ui_views.new_dorlebex_panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.DorlebexSDK;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.DorlebexPanelView.PANEL_LOCATION;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.internal_views.PanelShape;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.internal_views.handle.PanelHandle;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.internal_views.side_buttons.PanelSideButton;
import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;
import com.dorlebex.stubs.PanelPage;
import com.dorlebex.testing.SdkTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PanelPage.class)
public class DorlebexPanelViewTest {

    /**
     * This is the error text onViewError must carry when the panel's style cannot be parsed, as
     * with a configuration that has no PanelView entry.
     */
    private static final String STYLE_ERROR = "DorlebexPanel | Dorlebex cannot load view content. Style parsing failed.";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Records listener events in order; errors are recorded with the text they carried.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        SdkTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private DorlebexPanelView newPanel(PANEL_LOCATION location) {
        DorlebexPanelView panel = new DorlebexPanelView(activity);
        panel.setPanelLocation(location);
        panel.setDorlebexViewListener(new DorlebexPanelListener() {
            @Override
            public void onViewReady() {
                heard.add("onViewReady");
            }

            @Override
            public void onViewClose() {
                heard.add("onViewClose");
            }

            @Override
            public void onViewAdded() {
                heard.add("onViewAdded");
            }

            @Override
            public void onViewError(String error) {
                heard.add("onViewError: " + error);
            }
        });
        return panel;
    }

    private void init() throws Exception {
        // PAGE_URL in this style asks the page for two items.
        DorlebexSDK.init(SdkTestSupport.writeConfig(folder.getRoot(), SdkTestSupport.panelStyle()));
    }

    private DorlebexPanelView shownPanel(PANEL_LOCATION location) throws Exception {
        init();
        return show(newPanel(location));
    }

    /**
     * The 3000 ms idle covers the load delay that loadWaitsForTheLivePageThenReportsReady measures
     * (no script at 1000 ms, check and load by 3000 ms). The 100 ms idle after show lets the
     * page's posted answers run.
     */
    private static DorlebexPanelView show(DorlebexPanelView panel) {
        panel.load();
        idle(3000);
        panel.show();
        idle(100);
        return panel;
    }

    private static PanelPage page(DorlebexPanelView panel) {
        // Takes the PanelPage shadow of the panel's private WebView, so tests can read the scripts
        // it received and drive its bridge.
        return Shadow.extract(ReflectionHelpers.getField(panel, "mMainWebView"));
    }

    private static void idle(long millis) {
        // idleFor advances the paused looper's clock and runs every task that falls due in that
        // time, including the page's posted answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int paintColor(View view) {
        return ReflectionHelpers.<Paint>getField(view, "mPaint").getColor();
    }

    private static int backgroundColor(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private String shownFile(AssetView view) {
        // Robolectric's bitmap shadow records the path the bitmap was decoded from, so this names
        // the image file the view shows.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromPath();
    }

    private String assetPath(String image) {
        // Gives the local asset file that parsing copied the image to, which is the file the views
        // are expected to show.
        return AssetUtil.getAssetFile(activity, SdkTestSupport.image(image)).getPath();
    }

    @Test
    public void loadWaitsForTheLivePageThenReportsReady() throws Exception {
        init();
        DorlebexPanelView panel = newPanel(PANEL_LOCATION.BOTTOM_RIGHT);
        panel.load();
        idle(1000);
        // No script is sent in the first second of loading.
        assertTrue(page(panel).getCalls().isEmpty());
        idle(2000);
        List<String> calls = page(panel).getCalls();
        // The page is asked check() first, and only then load(...) with the panel properties and
        // the 'panel' widget type.
        assertEquals("check()", calls.get(0));
        assertTrue(calls.get(1).startsWith("load({") && calls.get(1).endsWith("}, 'panel')"));
        assertEquals(Arrays.asList("onViewReady"), heard);
    }

    @Test
    public void loadReportsTheStyleErrorWhenTheConfigurationHasNoPanel() throws Exception {
        DorlebexSDK.init(SdkTestSupport.writeFile(folder.getRoot(), "{\"OtherView\": {}}"));
        DorlebexPanelView panel = newPanel(PANEL_LOCATION.BOTTOM_RIGHT);
        panel.load();
        idle(3000);
        // The style error must be the only event, and it must come without any script being sent
        // to the page.
        assertEquals(Arrays.asList("onViewError: " + STYLE_ERROR), heard);
        assertTrue(page(panel).getCalls().isEmpty());
    }

    @Test
    public void panelBuiltBeforeInitStartsLoadingOnInit() throws Exception {
        DorlebexPanelView panel = newPanel(PANEL_LOCATION.BOTTOM_RIGHT);
        panel.load();
        idle(3000);
        // Without init there is no style, so even after 3000 ms no address has been loaded.
        assertNull(page(panel).getLastLoadedUrl());
        init();
        idle(3000);
        // init alone must start the pending load; load() is not called a second time.
        assertEquals(SdkTestSupport.PAGE_URL, page(panel).getLastLoadedUrl());
        assertEquals(Arrays.asList("onViewReady"), heard);
    }

    @Test
    public void showIsRefusedWhileLoadingThenAddsThePanel() throws Exception {
        init();
        DorlebexPanelView panel = newPanel(PANEL_LOCATION.BOTTOM_RIGHT);
        idle(3000);
        panel.load();
        // This show comes before the page's answer to load has been delivered, so it must be
        // refused.
        panel.show();
        idle(100);
        assertFalse(page(panel).getCalls().contains("show()"));
        panel.show();
        idle(100);

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, panel.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panel.getLayoutParams();
        assertEquals(content.getWidth(), params.width);
        // Height is the content width divided by 1.6666666, cast to int, plus 64; for example, 320
        // px wide gives 192 + 64 = 256.
        assertEquals((int) (content.getWidth() / 1.6666666f) + 64, params.height);
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, params.gravity);
        // Bottom gravity puts the panel's top at the content height minus the panel height.
        assertEquals(content.getHeight() - params.height, panel.getTop());
        assertTrue(page(panel).getCalls().contains("widgetOpen('panel')"));
        assertEquals(Arrays.asList("onViewReady", "onViewAdded"), heard);
        // Showing logs exactly one EventManager entry, and it names the style_id from panelStyle.
        assertEquals(1, ShadowLog.getLogsForTag("EventManager").size());
        assertTrue(ShadowLog.getLogsForTag("EventManager").get(0).msg.contains("styleId = style-7"));
    }

    @Test
    public void hideRemovesThePanelAndTheClosedPageMayLoadAgain() throws Exception {
        DorlebexPanelView panel = shownPanel(PANEL_LOCATION.BOTTOM_RIGHT);
        panel.hide();
        // The panel leaves its parent at once, before the page answers.
        assertNull(panel.getParent());
        List<String> calls = page(panel).getCalls();
        assertEquals(Arrays.asList("widgetClose('panel')", "hide()"), calls.subList(calls.size() - 2, calls.size()));
        // onViewClose arrives only after idling, because the page posts its bridge onClose call to
        // the UI thread.
        idle(100);
        assertEquals(Arrays.asList("onViewReady", "onViewAdded", "onViewClose"), heard);

        // The page's hide cleared its loaded state, so a new load is accepted and becomes ready
        // within 100 ms, not the 3000 ms the first load needed.
        panel.load();
        idle(100);
        // calls is the page's live list, so it already holds the scripts sent since it was
        // fetched.
        assertTrue(calls.get(calls.size() - 1).startsWith("load("));
        assertEquals("onViewReady", heard.get(heard.size() - 1));
    }

    @Test
    public void lookComesFromTheConfiguration() throws Exception {
        DorlebexPanelView panel = shownPanel(PANEL_LOCATION.BOTTOM_RIGHT);
        // For BOTTOM_RIGHT the children are the handle (0), the shape container (1), a coloured
        // view (2) and the footer (3); the footer holds the logo (0), the label (1) and the
        // parental text (2).
        RelativeLayout container = (RelativeLayout) panel.getChildAt(1);
        RelativeLayout footer = (RelativeLayout) panel.getChildAt(3);
        TextView label = (TextView) footer.getChildAt(1);
        TextView parental = (TextView) footer.getChildAt(2);
        assertEquals("Picked for you", label.getText().toString());
        // labelColor "#FFEE00" has no alpha, so it is expected as the opaque 0xFFFFEE00.
        assertEquals(0xFFFFEE00, label.getCurrentTextColor());
        assertEquals("Grown-ups", parental.getText().toString());

        // Likewise, panelBgClr "#336699" is expected as the opaque 0xFF336699.
        int panelColor = 0xFF336699;
        assertEquals(panelColor, paintColor(container.getChildAt(0)));
        // Container children 0 and 2 to 5 are checked for the panel colour; child 1 is left out.
        for (int i = 2; i < 6; i++) {
            assertEquals(panelColor, paintColor(container.getChildAt(i)));
        }
        assertEquals(panelColor, backgroundColor(footer));
        assertEquals(panelColor, backgroundColor(panel.getChildAt(2)));

        PanelHandle handle = (PanelHandle) panel.getChildAt(0);
        // The handle's first child shows the closed image and its second the open one.
        assertEquals(assetPath("handle_closed"), shownFile((AssetView) handle.getChildAt(0)));
        assertEquals(assetPath("handle_open"), shownFile((AssetView) handle.getChildAt(1)));
        // Both side buttons show the single nextBtnUrl image.
        assertEquals(assetPath("arrow"), shownFile(((PanelSideButton) container.getChildAt(2)).getAssetView()));
        assertEquals(assetPath("arrow"), shownFile(((PanelSideButton) container.getChildAt(4)).getAssetView()));
        assertEquals(assetPath("logo"), shownFile((AssetView) footer.getChildAt(0)));
    }

    @Test
    public void handleTapsSlideThePanelBetweenOpenAndClosed() throws Exception {
        DorlebexPanelView panel = shownPanel(PANEL_LOCATION.BOTTOM_RIGHT);
        PanelHandle handle = (PanelHandle) panel.getChildAt(0);
        // When closed, the panel is translated down by its height minus the handle's height.
        int closedOffset = panel.getHeight() - handle.getHeight();

        handle.performClick();
        // The second tap comes before the first 300 ms slide ends, and the panel must still end up
        // closed.
        handle.performClick();
        idle(400);
        assertEquals(closedOffset, panel.getTranslationY(), 0.5f);
        assertEquals(View.VISIBLE, handle.getChildAt(0).getVisibility());
        assertEquals(View.GONE, handle.getChildAt(1).getVisibility());

        // Right after the tap the panel has not moved yet; 400 ms covers the configured 300 ms
        // animation.
        handle.performClick();
        assertEquals(closedOffset, panel.getTranslationY(), 0.5f);
        idle(400);
        assertEquals(0, panel.getTranslationY(), 0.5f);
        assertEquals(View.VISIBLE, handle.getChildAt(1).getVisibility());
    }

    @Test
    public void startClosedStartsAtTheClosedOffset() throws Exception {
        init();
        DorlebexPanelView panel = newPanel(PANEL_LOCATION.BOTTOM_RIGHT);
        // Called before show, so the panel first appears already at the closed offset, without a
        // tap.
        panel.startClosed();
        show(panel);
        assertEquals(panel.getHeight() - panel.getChildAt(0).getHeight(), panel.getTranslationY(), 0.5f);
    }

    @Test
    public void arrowsMoveThroughThePageItems() throws Exception {
        DorlebexPanelView panel = shownPanel(PANEL_LOCATION.BOTTOM_RIGHT);
        RelativeLayout container = (RelativeLayout) panel.getChildAt(1);
        PanelSideButton left = (PanelSideButton) container.getChildAt(2);
        PanelSideButton right = (PanelSideButton) container.getChildAt(4);
        // The page starts at item 0 of 2, so the left arrow starts disabled.
        assertFalse(left.isEnabled());

        right.performClick();
        idle(100);
        assertTrue(left.isEnabled());
        // At the last item the page answers next() with null; the left arrow stays enabled and the
        // script is still sent.
        right.performClick();
        idle(100);
        assertTrue(left.isEnabled());
        left.performClick();
        idle(100);
        assertFalse(left.isEnabled());
        // Every tap reaches the page as a script, even the one past the last item.
        assertEquals(Arrays.asList("next();", "next();", "previous();"),
                page(panel).getCalls().subList(page(panel).getCalls().size() - 3, page(panel).getCalls().size()));
    }

    @Test
    public void logoAndParentalTextOpenTheirDialogs() throws Exception {
        DorlebexPanelView panel = shownPanel(PANEL_LOCATION.BOTTOM_RIGHT);
        RelativeLayout footer = (RelativeLayout) panel.getChildAt(3);
        // Tapping the footer logo must open a dialog whose message contains "DORLEBEX".
        footer.getChildAt(0).performClick();
        idle(200);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertTrue(shadowOf(about).getMessage().toString().contains("DORLEBEX"));

        // Tapping the parental text must open a second, different dialog whose view is an
        // EditText.
        footer.getChildAt(2).performClick();
        idle(200);
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(gate != about && gate.isShowing());
        assertTrue(shadowOf(gate).getView() instanceof EditText);
    }

    @Test
    public void locationSetsOrderShapeAndGravity() throws Exception {
        DorlebexPanelView top = shownPanel(PANEL_LOCATION.TOP_LEFT);
        // TOP_LEFT reverses the child order, putting a plain RelativeLayout first and the handle
        // last.
        assertTrue(top.getChildAt(0) instanceof RelativeLayout && !(top.getChildAt(0) instanceof PanelShape));
        assertTrue(top.getChildAt(3) instanceof PanelHandle);
        PanelShape shape = (PanelShape) ((ViewGroup) top.getChildAt(2)).getChildAt(0);
        // The shape is mirrored on both axes for a top location.
        assertEquals(-1, shape.getScaleX(), 0);
        assertEquals(-1, shape.getScaleY(), 0);
        assertEquals(Gravity.LEFT | Gravity.TOP, ((FrameLayout.LayoutParams) top.getLayoutParams()).gravity);
        // Hidden so that the next panel is shown alone; the SDK is already initialised, so show is
        // called directly.
        top.hide();

        DorlebexPanelView center = show(newPanel(PANEL_LOCATION.BOTTOM_CENTER));
        PanelShape flat = (PanelShape) ((ViewGroup) center.getChildAt(1)).getChildAt(0);
        // BOTTOM_CENTER must set the shape's private flat-top flag.
        assertTrue(ReflectionHelpers.<Boolean>getField(flat, "mShouldUseFlatTop"));
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) center.getLayoutParams()).gravity);
    }

    @Test
    public void rotationResizesThePanelAndKeepsItClosed() throws Exception {
        DorlebexPanelView panel = shownPanel(PANEL_LOCATION.BOTTOM_RIGHT);
        // The panel is closed before rotating, to check that it stays closed afterwards.
        panel.getChildAt(0).performClick();
        idle(400);
        RuntimeEnvironment.setQualifiers("+land");
        // The new configuration is delivered straight to the panel.
        panel.dispatchConfigurationChanged(activity.getResources().getConfiguration());
        idle(100);
        // In landscape the height is 0.75 of the display height plus 64; for example, 480 px gives
        // 360 + 64 = 424.
        int landscapeHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.75f);
        assertEquals(landscapeHeight + 64, panel.getLayoutParams().height);
        // The panel stays closed, at the closed offset for its new height.
        assertEquals(panel.getHeight() - panel.getChildAt(0).getHeight(), panel.getTranslationY(), 0.5f);
    }

    @Test
    public void pageErrorReachesTheApp() throws Exception {
        DorlebexPanelView panel = shownPanel(PANEL_LOCATION.BOTTOM_RIGHT);
        // The page calls the bridge's onError with no message.
        page(panel).callBridge("onError");
        assertEquals("onViewError: Unknown JS Error.", heard.get(heard.size() - 1));
    }

    @Test
    public void nonActivityContextBuildsNothing() {
        // An application context is not an Activity, so the panel must build no children, create
        // no presenter and log this error.
        DorlebexPanelView panel = new DorlebexPanelView(activity.getApplicationContext());
        assertEquals(0, panel.getChildCount());
        assertNull(ReflectionHelpers.getField(panel, "mDorlebexPanelPresenter"));
        assertEquals("Dorlebex requires Activity context to show a panel.",
                ShadowLog.getLogsForTag("DorlebexPanelView").get(0).msg);
    }
}
