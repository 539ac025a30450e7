/*
 * A Robolectric test that runs ExampleActivity end to end. It writes a configuration into a
 * temporary folder and starts the activity with that configuration's address. It then lets the
 * main looper run for five simulated seconds and prints the listener lines ExampleActivity logged,
 * plus the panel's size and position. The page is answered by the PanelPage shadow named in
 * @Config. The only assertion is that a DorlebexPanelView sits in the content view.
 */
package com.dorlebex.example;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.DorlebexPanelView;
import com.dorlebex.stubs.PanelPage;
import com.dorlebex.testing.SdkTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Runs the example app under Robolectric, its page answered by the stubs/ stand-in, and prints
 * each listener callback and where the panel sits: mvn -B test -Dtest=PanelExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PanelPage.class)
public class PanelExample {

    /**
     * TemporaryFolder creates the folder before the test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void run() throws Exception {
        SdkTestSupport.reset();
        // The returned address reaches DorlebexSDK.init through the intent extra that
        // ExampleActivity reads.
        String configUrl = SdkTestSupport.writeConfig(folder.getRoot(), SdkTestSupport.panelStyle());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra(ExampleActivity.EXTRA_CONFIG_URL, configUrl);
        // setup() drives the activity through create, start and resume, so onCreate's init and
        // load have run.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
        // Runs every task posted or delayed on the main looper within five simulated seconds,
        // which is where callbacks posted to the UI thread are delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // ShadowLog captures android.util.Log calls, so the Log.i and Log.e lines from the
        // example's listener can be read back here.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExampleActivity.TAG)) {
            System.out.println("listener: " + item.msg);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View panel = null;
        // If several panels are present, the last one found wins; if none is, panel stays null and
        // the assertion fails.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof DorlebexPanelView) {
                panel = content.getChildAt(i);
            }
        }
        assertNotNull("The panel was not shown", panel);
        int[] place = new int[2];
        // getLocationOnScreen fills place with the panel's x and y in pixels.
        panel.getLocationOnScreen(place);
        System.out.printf("panel: %d x %d px at (%d, %d) on a %d x %d px screen%n", panel.getWidth(), panel.getHeight(),
                place[0], place[1], content.getRootView().getWidth(), content.getRootView().getHeight());
    }
}
