/*
 * Checks that parsing the panel style from the configuration given to DorlebexSDK.init stores the
 * style in the database's config table and copies each of its images to a local asset file. It
 * also checks that unusable configurations make the parse report failure and store nothing. setUp
 * puts the SDK's static state back before each test, and parse() runs the asynchronous parse to
 * its end and returns what its callback received.
 */
package com.dorlebex.sdk.api.general.assets_handling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dorlebex.sdk.api.DorlebexSDK;
import com.dorlebex.sdk.api.PanelView;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.testing.SdkTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AssetUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Without this reset, an init or a database left by an earlier test would carry over into
        // this one.
        SdkTestSupport.reset();
    }

    private Boolean parse() {
        // A one-element array lets the lambda hand back its result; if the callback has not run by
        // the time the looper idles, the array stays null and both tests' assertions fail.
        final Boolean[] result = new Boolean[1];
        AssetUtil.parseStyleAsync(context, AssetUtil.ParserAsyncTask.StyleType.PANEL_STYLE,
                success -> result[0] = success);
        // reset runs AsyncTask background work at once, so idling the main looper is enough to
        // deliver the completion callback.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    private JSONObject stored() {
        // Reads under PanelView.TAG, the same key writeConfig nests the style under.
        return DatabaseManager.getInstance(context).getConfigTable().loadProperties(PanelView.TAG);
    }

    @Test
    public void parseStoresTheStyleAndItsImages() throws Exception {
        JSONObject style = SdkTestSupport.panelStyle();
        DorlebexSDK.init(SdkTestSupport.writeConfig(folder.getRoot(), style));
        assertEquals(Boolean.TRUE, parse());
        assertEquals(style.toString(), stored().toString());
        // These four keys are the image URLs that panelStyle fills in.
        for (String key : new String[]{"panelOpenButtonFrgImageURL", "panelCloseButtonFrgImageURL", "nextBtnUrl", "dorlebexIcon"}) {
            String url = style.getString(key);
            // Each URL is a file: URI, so the source image is read directly and compared byte for
            // byte with its stored copy.
            assertArrayEquals(Files.readAllBytes(Paths.get(URI.create(url))),
                    Files.readAllBytes(AssetUtil.getAssetFile(context, url).toPath()));
        }
    }

    @Test
    public void parseFailsOnAnUnusableConfiguration() throws Exception {
        String missingImage = SdkTestSupport.panelStyle().put("nextBtnUrl", SdkTestSupport.image("missing")).toString();
        // There are four failure cases: a file that does not exist, text that is not JSON, JSON
        // without a PanelView entry, and a panel style whose nextBtnUrl points to an image that is
        // missing.
        String[] configUrls = {
                new File(folder.getRoot(), "absent.json").toURI().toString(),
                SdkTestSupport.writeFile(folder.getRoot(), "not json"),
                SdkTestSupport.writeFile(folder.getRoot(), "{\"OtherView\": {}}"),
                SdkTestSupport.writeFile(folder.getRoot(), "{\"PanelView\": " + missingImage + "}")};
        for (String configUrl : configUrls) {
            DorlebexSDK.init(configUrl);
            assertEquals(configUrl, Boolean.FALSE, parse());
            // Zero length means nothing was stored, even in the missing-image case where the style
            // text itself is valid.
            assertEquals(0, stored().length());
        }
    }
}
