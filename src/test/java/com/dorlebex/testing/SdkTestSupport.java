package com.dorlebex.testing;

import com.dorlebex.sdk.api.DorlebexSDK;
import com.dorlebex.sdk.api.PanelView;
import com.dorlebex.sdk.api.general.database.DatabaseManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * What the tests and the example share: the SDK's static state put back, and a configuration.
 */
public final class SdkTestSupport {

    /**
     * The panel's page, answered by the stubs/ stand-in, with two items.
     */
    public static final String PAGE_URL = "http://localhost/panel.html?items=2";

    private SdkTestSupport() {
    }

    /**
     * Puts the SDK, its database and the event bus back as a new process has them, and runs
     * AsyncTasks' background work at once, so that idling the main looper finishes them.
     */
    public static void reset() {
        ReflectionHelpers.setStaticField(DorlebexSDK.class, "sInitialised", false);
        ReflectionHelpers.setStaticField(DorlebexSDK.class, "sConfigUrl", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * The panel's style with every key the README gives, its images from stubs/images.
     */
    public static JSONObject panelStyle() throws JSONException {
        return new JSONObject()
                .put("style_id", "style-7")
                .put("html_url", PAGE_URL)
                .put("labelText", "Picked for you")
                .put("labelColor", "#FFEE00")
                .put("parentalText", "Grown-ups")
                .put("panelBgClr", "#336699")
                .put("animation", "4")
                .put("animationTimeMillis", "300")
                .put("panelOpenButtonFrgImageURL", image("handle_open"))
                .put("panelCloseButtonFrgImageURL", image("handle_closed"))
                .put("nextBtnUrl", image("arrow"))
                .put("dorlebexIcon", image("logo"));
    }

    public static String image(String name) {
        return new File("stubs/images/" + name + ".png").toURI().toString();
    }

    /**
     * Writes the configuration, the panel's style under its tag, into the folder; gives its address.
     */
    public static String writeConfig(File folder, JSONObject panelStyle) throws IOException, JSONException {
        return writeFile(folder, new JSONObject().put(PanelView.TAG, panelStyle).toString());
    }

    public static String writeFile(File folder, String text) throws IOException {
        File file = File.createTempFile("config", ".json", folder);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.toURI().toString();
    }
}
